package com.brividor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brividor.model.bean.UserBean;
import com.brividor.ui.activity.UserGuideActivity;
import com.brividor.ui.register.RegisterUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The host's part of the start command (scripts/start.sh runs it by name; `mvn test` leaves it
 * out). Like a device, it keeps the app's data (shared_prefs, databases, files) between runs in
 * start.dir/app-data, and the device's id (Settings.Secure.ANDROID_ID) in start.dir/android_id,
 * starts the app from its manifest launcher, lets the main looper and the app's background work
 * run, follows the activities the app starts and writes the screen it reached to
 * start.dir/screen.txt. With start.mode=register it taps the guide screen's register path as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStart {
    /** How long the app runs on after the last activity it started. */
    private static final long QUIET_MS = 8000;

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("start.dir", "target"));
        Path kept = new File(dir, "app-data").toPath();
        Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.brividor-dataDir");
        copy(kept, data);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19); // a device has free space
        Path deviceId = new File(dir, "android_id").toPath();
        if (Files.exists(deviceId)) { // before the app starts and reads it
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, Files.readString(deviceId));
        }
        Application app = RuntimeEnvironment.getApplication();
        installProviders(app);
        boolean register = "register".equals(System.getProperty("start.mode"));
        List<Activity> started = new ArrayList<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long end = 0;
        while (next != null || System.currentTimeMillis() < end) {
            if (next != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                    Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                    started.add(Robolectric.buildActivity(type, next).setup().get());
                    end = System.currentTimeMillis() + QUIET_MS;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Activity top = started.get(started.size() - 1);
            if (register && top instanceof UserGuideActivity) {
                top.findViewById(ViewResourceIds.ll_visitor_login).performClick(); // "Quick sign-up"
            } else if (register && top instanceof RegisterUserActivity) {
                top.findViewById(ViewResourceIds.btn_register).performClick();
                register = false;
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        report(new File(dir, "screen.txt"), started);
        delete(kept);
        copy(data, kept);
        Files.writeString(deviceId, Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * What Android does when the app's process starts and Robolectric leaves out: it creates the
     * manifest's content providers (FirebaseInitProvider sets up FirebaseApp).
     */
    public static void installProviders(Context app) throws Exception {
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
    }

    /** The activities followed, then each one still open, bottom to top, with the texts it shows. */
    private static void report(File file, List<Activity> started) throws IOException {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            StringBuilder path = new StringBuilder();
            for (Activity a : started) {
                path.append(path.length() == 0 ? "" : " > ").append(a.getClass().getSimpleName());
            }
            out.println("Started: " + path);
            UserBean user = TrinkApplication.getInstance().getCurrentUser();
            out.println("Signed in: " + (user == null ? "nobody" : user.getNickName() + " (account " + user.getAccount() + ")"));
            for (Activity a : started) {
                if (a.isFinishing() || a.isDestroyed()) {
                    continue;
                }
                out.println("Screen: " + a.getClass().getName());
                out.println("  shows: " + TestSupport.texts(a.getWindow().getDecorView()));
                if (a instanceof FragmentActivity) {
                    for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                        if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                                && ((DialogFragment) f).getDialog().isShowing()) {
                            out.println("  dialog " + f.getClass().getSimpleName() + ": "
                                    + TestSupport.texts(((DialogFragment) f).getDialog().getWindow().getDecorView()));
                        }
                    }
                }
            }
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void delete(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> paths = Files.walk(dir)) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
