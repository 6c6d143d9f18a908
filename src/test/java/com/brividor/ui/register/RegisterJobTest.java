/*
 * Drives the app's sign-up flow under Robolectric, starting from the guide screen. Each test opens
 * registration through openRegistration and taps the app's own views. It then checks the app's
 * state (current user, started screens, toasts) and the server's record read back through
 * TestSupport.post. The user-side helpers (pickFromAlbum, smsCode, map) feed input the way the
 * album, an SMS or another phone would. The readers (dialog, toasts, fetch) poll or collect what
 * the app displayed. AppUtils' static tap clock is shared by all tests: setUpPhone saves it,
 * openRegistration zeroes it before each sign-up, and restoreTapClock puts the saved value back.
 */
package com.brividor.ui.register;

import static com.brividor.TestSupport.get;
import static com.brividor.TestSupport.launch;
import static com.brividor.TestSupport.post;
import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brividor.R;
import com.brividor.TestSupport;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.wheelview.WheelItemView;
import com.brividor.model.bean.UserBean;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MyAuthenticationActivity;
import com.brividor.ui.activity.PairingLittleHelperActivity;
import com.brividor.ui.activity.PerfectInformationToLetter;
import com.brividor.ui.activity.PhoneLoginActivity;
import com.brividor.ui.activity.PhoneVerificationPayedActivity;
import com.brividor.ui.activity.UpHeadActivity;
import com.brividor.ui.activity.UserCreateActivity;
import com.brividor.ui.activity.UserGuideActivity;
import com.brividor.ui.activity.UserSignInActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

/**
 * Job 2: from the guide screen a new user registers, completes the profile and sets an avatar,
 * against stubs/server; the form's checks and the server's refusals as the app shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /** A 1x1 PNG, the picture the album hands over. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * The Robolectric application, used to build every launch intent and to grant the permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Value of AppUtils.lastCheckTime before the test. It is restored afterwards so the static
     * field does not carry one test's taps into the next test run in the same JVM.
     */
    private long tapClock;

    @Before
    public void setUpPhone() throws Exception {
        // The field is private and static, so it is read by reflection with a null receiver.
        Field clock = AppUtils.class.getDeclaredField("lastCheckTime");
        clock.setAccessible(true);
        tapClock = clock.getLong(null);
        // The phone's user allows what the screens ask for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The register button ignores a tap within 3 s of the last one (a static clock): set it back. */
    @After
    public void restoreTapClock() throws Exception {
        TestSupport.closeAll();
        Field clock = AppUtils.class.getDeclaredField("lastCheckTime");
        clock.setAccessible(true);
        clock.setLong(null, tapClock);
    }

    @Test
    public void twoNewUsersRegisterCompleteTheProfileAndSetAnAvatar() throws Exception {
        // Two sign-ups in one test. The second passes only because openRegistration zeroes the tap
        // clock again. With educationSteps 2 and 4 the server should report diploma "3" and "5".
        signUp(0, "Arjun", 2);
        signUp(1, "Meera", 4);
    }

    private void signUp(int genderIndex, String nickName, int educationSteps) throws Exception {
        RegisterUserActivity register = openRegistration();
        ((RadioGroup) register.findViewById(ViewResourceIds.r_group)).getChildAt(genderIndex).performClick();
        register.findViewById(ViewResourceIds.btn_register).performClick();
        // Registration counts as done once MainTabActivity has been started; only then is there a
        // current user.
        TestSupport.awaitStarted(MainTabActivity.class);
        UserBean user = TrinkApplication.getInstance().getCurrentUser();
        assertEquals(genderIndex, user.getGender());

        // My space's "complete your profile" entry.
        PerfectInformationToLetter profile = launch(PerfectInformationToLetter.class, new Intent(app, PerfectInformationToLetter.class));
        profile.findViewById(ViewResourceIds.nick_name_item_view).performClick();
        // The nickname, education and height dialogs all use the tag "dialog". Passing the
        // previous dialog as the one to skip makes the wait hold until the new fragment replaces
        // it, instead of returning the stale one.
        DialogFragment nick = dialog(profile, "dialog", null);
        ((EditText) nick.getView().findViewById(ViewResourceIds.et_input_dialog_content)).setText(nickName);
        nick.getView().findViewById(ViewResourceIds.btn_ok).performClick();
        profile.findViewById(ViewResourceIds.education_item_view).performClick();
        DialogFragment education = dialog(profile, "dialog", nick);
        // Each num_down_1 press moves the education picker one step. The server's diploma is
        // expected to be steps + 1, so 2 presses give "3".
        for (int i = 0; i < educationSteps; i++) {
            education.getView().findViewById(ViewResourceIds.num_down_1).performClick();
        }
        education.getView().findViewById(ViewResourceIds.btn_ok).performClick();
        // The man picks 182 cm (the picker opens at 170); the woman picks none and gets the default.
        if (genderIndex == 0) {
            profile.findViewById(ViewResourceIds.height_item_view).performClick();
            DialogFragment height = dialog(profile, "dialog", education);
            // Twelve presses from the picker's opening 170 give 182, the height asserted for
            // gender 0. Gender 1 skips the picker and expects the default 165.
            for (int i = 0; i < 12; i++) {
                height.getView().findViewById(ViewResourceIds.num_down_1).performClick();
            }
            height.getView().findViewById(ViewResourceIds.btn_ok).performClick();
        }
        profile.findViewById(ViewResourceIds.save).performClick();
        // The profile screen finishes only after a successful save, so the poll waits for the
        // server's answer.
        waitUntil("the profile saved", profile::isFinishing);

        // My space's avatar entry; the picture comes from the album.
        UpHeadActivity head = launch(UpHeadActivity.class, new Intent(app, UpHeadActivity.class));
        head.findViewById(ViewResourceIds.tv_up_head_yes).performClick();
        // The picture dialog's secondary button starts the album for a result; pickFromAlbum
        // answers that pending request.
        dialog(head, "InsertPicDialog", null).getView().findViewById(ViewResourceIds.secondary_button).performClick();
        pickFromAlbum(head, nickName);
        waitUntil("the avatar uploaded", head::isFinishing);
        user = TrinkApplication.getInstance().getCurrentUser();
        assertNotNull(user.getImage());

        // The server's own view of the account, read with the session the app stored at
        // registration.
        JsonObject me = post("/headsetspace/headsetmyInfo", AppPreferences.getInstance().getSessionId(), null).getAsJsonObject("user");
        assertEquals(user.getId(), me.get("id").getAsString());
        assertEquals(nickName, me.get("nickName").getAsString());
        assertEquals(String.valueOf(educationSteps + 1), me.get("diploma").getAsString());
        assertEquals(genderIndex == 0 ? "182" : "165", me.get("height").getAsString());
        assertEquals(user.getImage().getImageUrl(), me.getAsJsonObject("image").get("imageUrl").getAsString());
        // Downloads the uploaded avatar and compares it byte for byte with what the album handed
        // over. Arrays.toString makes a failure show both byte lists.
        assertEquals(Arrays.toString(PNG), Arrays.toString(fetch(user.getImage().getImageUrl())));
    }

    @Test
    public void theHelpersWelcomeNotesLeadToTheirScreens() {
        RegisterUserActivity register = openRegistration();
        register.findViewById(ViewResourceIds.btn_register).performClick();
        TestSupport.awaitStarted(MainTabActivity.class);

        PairingLittleHelperActivity helper = TestSupport.openHelper("Verify your identity");
        // Each row pairs a helper link's text with the screen it should start. The loop taps them
        // in order and waits for each screen.
        Object[][] links = {{"Complete your profile", PerfectInformationToLetter.class},
                {"Verify your phone", PhoneVerificationPayedActivity.class}, {"Verify your identity", MyAuthenticationActivity.class}};
        for (Object[] link : links) {
            TestSupport.tapHelperLink(helper, (String) link[0]);
            TestSupport.awaitStarted((Class<?>) link[1]);
        }
        // This link opens the picture dialog rather than a screen, so it is checked by its
        // fragment tag.
        TestSupport.tapHelperLink(helper, "Upload a photo");
        dialog(helper, "InsertPicDialog", null);
    }

    @Test
    public void theProfileFormKeepsItsChecks() {
        RegisterUserActivity register = openRegistration();
        register.findViewById(ViewResourceIds.btn_register).performClick();
        TestSupport.awaitStarted(MainTabActivity.class);
        String sessionId = AppPreferences.getInstance().getSessionId();
        String nickBefore = TrinkApplication.getInstance().getCurrentUser().getNickName();

        PerfectInformationToLetter profile = launch(PerfectInformationToLetter.class, new Intent(app, PerfectInformationToLetter.class));
        // Saving with nothing edited must toast, keep the screen open and leave the server's
        // nickname unchanged.
        profile.findViewById(ViewResourceIds.save).performClick();
        assertTrue(toasts().contains(profile.getString(StringRes.str_nothing_was_edited)));
        assertFalse(profile.isFinishing());
        assertEquals(nickBefore, post("/headsetspace/headsetmyInfo", sessionId, null).getAsJsonObject("user").get("nickName").getAsString());

        // A nickname is cut to 15 characters, with the app's message.
        profile.findViewById(ViewResourceIds.nick_name_item_view).performClick();
        DialogFragment nick = dialog(profile, "dialog", null);
        ((EditText) nick.getView().findViewById(ViewResourceIds.et_input_dialog_content)).setText("Alexandrina Maria");
        // The too-long message appears as the text is entered, before OK is pressed.
        assertTrue(toasts().contains(profile.getString(StringRes.str_entered_is_too_long)));
        nick.getView().findViewById(ViewResourceIds.btn_ok).performClick();
        profile.findViewById(ViewResourceIds.save).performClick();
        waitUntil("the profile saved", profile::isFinishing);
        // "Alexandrina Maria" has 17 characters. Keeping the first 15 gives "Alexandrina Mar" (11
        // letters, a space, then "Mar").
        assertEquals("Alexandrina Mar", post("/headsetspace/headsetmyInfo", sessionId, null).getAsJsonObject("user").get("nickName").getAsString());
    }

    @Test
    public void anUnderAgeBirthdayIsRefusedByTheServer() {
        RegisterUserActivity register = openRegistration();
        // The year wheel starts at this year.
        ((WheelItemView) register.findViewById(ViewResourceIds.wheel_left)).setCurrentIndex(0, false);
        register.findViewById(ViewResourceIds.btn_register).performClick();
        // This text comes from the server, so it is matched literally rather than through a string
        // resource.
        waitUntil("the refusal", () -> toasts().contains("you must be at least 18 years old"));
        assertNull(TrinkApplication.getInstance().getCurrentUser());
        assertNull(TestSupport.startedScreen(MainTabActivity.class));
        // After the refusal there is no user and no main screen, and the registration screen stays
        // open for another try.
        assertFalse(register.isFinishing());
    }

    @Test
    public void aPhoneNumberThatGotAnAccountMeanwhileIsRefused() {
        // nextInt(999999999) gives 0 to 999999998. The number is therefore "9" followed by
        // 1000000000 to 1999999998, an 11-digit string, drawn at random so it has no account yet.
        String mobile = "9" + (1000000000L + new Random().nextInt(999999999));
        // Sign-up, "I have an account", then the sign-in screen's phone entry.
        openRegistration().findViewById(ViewResourceIds.tv_old_login).performClick();
        // startedScreen gives the intent the previous screen started; launching it opens that
        // screen for real.
        launch(UserSignInActivity.class, TestSupport.startedScreen(UserSignInActivity.class)).findViewById(R.id.s10_phone_login).performClick();
        PhoneLoginActivity phoneLogin = launch(PhoneLoginActivity.class, TestSupport.startedScreen(PhoneLoginActivity.class));
        ((EditText) phoneLogin.findViewById(ViewResourceIds.et_phone_login_phone)).setText(mobile);
        // Asking for a code makes the server create one; smsCode then polls for it.
        phoneLogin.findViewById(ViewResourceIds.tv_phone_login_getcode).performClick();
        ((EditText) phoneLogin.findViewById(ViewResourceIds.et_phone_login_code)).setText(smsCode(mobile));
        phoneLogin.findViewById(ViewResourceIds.btn_phone_login).performClick();
        // The number has no account yet: the app opens account creation for it.
        Intent create = TestSupport.awaitStarted(UserCreateActivity.class);
        // The creation screen must be started for the same number, passed as the "mobile" extra.
        assertEquals(mobile, create.getStringExtra("mobile"));

        // Meanwhile that number signs up on another phone.
        post("/headsetsms/headsetsendMobileLoginSmsCode", null, map("mobile", mobile));
        // The direct API sign-up creates the account for that number while the app's creation
        // screen is still pending. isSucceed 1 confirms the account now exists.
        JsonObject other = post("/headsetuser/headsetmobileLogin", null, map("mobile", mobile, "smsCode", smsCode(mobile), "age", 30, "gender", 1));
        assertEquals(1, other.get("isSucceed").getAsInt());

        // The pending intent is launched only now, so the number is already taken when register is
        // tapped.
        UserCreateActivity userCreate = launch(UserCreateActivity.class, create);
        userCreate.findViewById(ViewResourceIds.btn_register).performClick();
        waitUntil("the refusal", () -> toasts().contains(userCreate.getString(StringRes.str_registration_failed)));
        assertNull(TrinkApplication.getInstance().getCurrentUser());
        assertNull(TestSupport.startedScreen(MainTabActivity.class));
    }

    // ---- the user's side of the screens ------------------------------------------------------

    /** The guide screen as FlashActivity opens it, then its "sign up" entry. */
    private RegisterUserActivity openRegistration() {
        try {
            Field clock = AppUtils.class.getDeclaredField("lastCheckTime");
            clock.setAccessible(true);
            clock.setLong(null, 0L); // each sign-up on a phone of its own: no earlier tap counts
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserGuideActivity guide = launch(UserGuideActivity.class, new Intent(app, UserGuideActivity.class));
        // The visitor entry starts registration. startedScreen returns null when no such screen
        // was started, hence the assert.
        guide.findViewById(ViewResourceIds.ll_visitor_login).performClick();
        Intent intent = TestSupport.startedScreen(RegisterUserActivity.class);
        assertNotNull(intent);
        return launch(RegisterUserActivity.class, intent);
    }

    /** The album returns the chosen file to the picker, as ImageSelectorActivity does. */
    private static void pickFromAlbum(Activity activity, String name) throws Exception {
        // Takes the album request the dialog started. receiveResult matches the result back to it
        // by this intent and delivers it with the request's own code.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The file is named after the nickname, so the two sign-ups in one test write separate
        // files.
        File photo = new File(activity.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        // The picker reads the chosen pictures as a list of absolute paths under "listImage".
        Intent chosen = new Intent().putExtra("listImage", new ArrayList<String>(Arrays.asList(photo.getAbsolutePath())));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, chosen);
    }

    /** The code the phone received by SMS, once it has arrived. */
    public static String smsCode(String mobile) {
        // A one-element array lets the lambda store the code, since it cannot assign a local
        // variable.
        final String[] code = new String[1];
        waitUntil("an SMS code", () -> {
            try {
                // While no code exists, get fails with an AssertionError. code[0] stays null and
                // waitUntil polls again.
                code[0] = get("/_admin/smsCode?mobile=" + mobile).getAsJsonObject().get("code").getAsString();
            } catch (AssertionError notYet) {
                // 404 until the code is made
            }
            return code[0] != null;
        });
        return code[0];
    }

    public static JsonObject map(Object... pairs) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value, and keys must be Strings. Each value is stored as
        // String.valueOf, so 30 becomes "30". An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return o;
    }

    // ---- reading what the app did ------------------------------------------------------------

    /** The dialog shown under that tag, other than the one given. */
    public static DialogFragment dialog(FragmentActivity activity, String tag, Fragment not) {
        waitUntil(tag + " shown", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment counts only once its view exists; a dialog found before onCreateView
            // would have no view to search.
            return f != null && f != not && f.getView() != null;
        });
        // Looked up again after the wait, which returns only a boolean.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Every toast shown so far: the app's own (drawn in a window) and the system's. */
    public static List<String> toasts() {
        List<String> out = new ArrayList<String>();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The app's own toasts are views added to the window manager with id yy_toast_id; the
        // shadow lists every view added so far.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.getId() == ViewResourceIds.yy_toast_id) {
                out.add(((TextView) view).getText().toString());
            }
        }
        // ShadowToast keeps only the latest system toast, so earlier system toasts are not in the
        // list.
        if (ShadowToast.getLatestToast() != null) {
            out.add(ShadowToast.getTextOfLatestToast());
        }
        return out;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // InputStream.transferTo needs Java 9 or later.
            in.transferTo(bytes);
            return bytes.toByteArray();
        }
    }
}
