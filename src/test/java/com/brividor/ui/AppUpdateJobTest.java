package com.brividor.ui;

import static com.brividor.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brividor.AppStart;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.widget.NotificationDialog;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.service.DownloadService;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.widget.dialog.DownloadProgressDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 17: the main tabs check the version with stubs/server, offer a newer one, download it with
 * progress and prompt its install.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {
    private JsonObject published;

    @Before
    public void signIn() throws Exception {
        AppStart.installProviders(RuntimeEnvironment.getApplication());
        published = TestSupport.get("/_admin/version").getAsJsonObject();
        TestSupport.Answer answer = new TestSupport.Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", 0, null, null, 0), UserReturnResponse.class, answer);
        answer.await();
    }

    @After
    public void restoreTheServersVersion() {
        TestSupport.closeAll();
        TestSupport.get("/_admin/version?latest=" + published.get("latestVersion").getAsString()
                + "&type=" + published.get("updateType").getAsString());
    }

    @Test
    public void aForcedUpdateIsDownloadedWithProgressAndItsInstallPrompted() throws Exception {
        TestSupport.get("/_admin/version?latest=2.0&type=1");
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        NotificationDialog offer = await(() -> shown(main, NotificationDialog.class));
        assertTrue(TestSupport.texts(offer.getView()).contains("Version 2.0 is available"));
        ViewGroup buttons = offer.getView().findViewById(ViewResourceIds.button_layout);
        assertEquals(1, buttons.getChildCount()); // forced: "Upgrade" only, and it cannot be put off
        assertFalse(offer.isCancelable());
        buttons.getChildAt(0).performClick();

        DownloadProgressDialog progress = await(() -> shown(main, DownloadProgressDialog.class));
        TextView count = progress.getView().findViewById(ViewResourceIds.download_count);
        List<String> shown = new ArrayList<>();
        Intent install = await(() -> {
            shown.add(count.getText().toString());
            return installPrompt();
        });
        assertTrue(shown.toString(), shown.contains("10%") && shown.indexOf("10%") < shown.indexOf("100%"));
        assertEquals(apkSize(), new File(install.getData().getPath()).length());
    }

    @Test
    public void anOptionalUpdateDownloadsInTheBackgroundWithANotification() throws Exception {
        TestSupport.get("/_admin/version?latest=2.0&type=0");
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        NotificationDialog offer = await(() -> shown(main, NotificationDialog.class));
        ViewGroup buttons = offer.getView().findViewById(ViewResourceIds.button_layout);
        assertEquals("Not now", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(1).performClick();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // What Android does with it; called directly, as startCommand would also run the main
        // looper, and with it a fast download's notice and its removal, before the loop below looks.
        Robolectric.buildService(DownloadService.class, start).create().get().onStartCommand(start, 0, 1);
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean[] notified = new boolean[1];
        Intent install = await(() -> {
            notified[0] |= !shadowOf(notices).getAllNotifications().isEmpty();
            return installPrompt();
        });
        assertTrue(notified[0]);
        assertEquals(apkSize(), new File(install.getData().getPath()).length());
    }

    @Test
    public void theSameVersionOffersNothing() {
        TestSupport.get("/_admin/version?latest=1.0");
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        TestSupport.waitUntil("the version check", () -> TrinkApplication.getInstance().getVersionResponse() != null);
        assertNull(shown(main, NotificationDialog.class));
    }

    private static <T extends Fragment> T shown(MainTabActivity main, Class<T> type) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("dialog");
        return type.isInstance(dialog) ? type.cast(dialog) : null;
    }

    /** Runs the main looper one task at a time, so each step of the download can be seen. */
    private static <T> T await(Callable<T> step) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T value;
        while ((value = step.call()) == null) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        return value;
    }

    private static Intent installPrompt() {
        Intent next;
        while ((next = TestSupport.nextStartedActivity()) != null) {
            if ("application/vnd.android.package-archive".equals(next.getType())) {
                return next;
            }
        }
        return null;
    }

    private static long apkSize() throws Exception {
        return new URL(ApiConfig.serverHost + "/download/app.apk").openConnection().getContentLengthLong();
    }
}
