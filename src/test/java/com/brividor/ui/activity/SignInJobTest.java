/*
 * Robolectric tests of the sign-in paths, driving the real screens against the server: account and
 * password with the saved-accounts list and the forgotten password, SMS code, Facebook and Google
 * with binding, switching user and changing the password. Each test runs with the AccountDbManager
 * singleton cleared by reflection in setUpPhone and restored in restoreAccountDb, so the
 * saved-accounts list holds only this test's sign-ins. Screens are reached as a user would reach
 * them, while other users, SMS codes and logouts are made with direct server posts. Facebook's and
 * Google's screens are played by answering the activity-for-result the app started.
 */
package com.brividor.ui.activity;

import static com.brividor.TestSupport.awaitStarted;
import static com.brividor.TestSupport.launch;
import static com.brividor.TestSupport.post;
import static com.brividor.TestSupport.registerOtherUser;
import static com.brividor.TestSupport.startedScreen;
import static com.brividor.TestSupport.waitUntil;
import static com.brividor.ui.register.RegisterJobTest.dialog;
import static com.brividor.ui.register.RegisterJobTest.map;
import static com.brividor.ui.register.RegisterJobTest.smsCode;
import static com.brividor.ui.register.RegisterJobTest.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.TestSupport;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.AccountDbManager;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.model.db.AccountInfo;
import com.brividor.ui.register.RegisterUserActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Job 3: signing in with account and password (the saved-accounts list, the forgotten password),
 * with a phone number and SMS code, with Facebook and Google and binding them, logging out and
 * changing the password, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * The Robolectric application, used for permissions, intents, settings and the account
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The singleton in place before this test, put back in restoreAccountDb so the swap ends with
     * the test.
     */
    private AccountDbManager earlierAccountDb;

    @Before
    public void setUpPhone() throws Exception {
        // Granted through the shadow, so the app's permission checks find them granted without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The saved-accounts database of this install, not of an earlier test's.
        earlierAccountDb = swapAccountDb(null);
    }

    @After
    public void restoreAccountDb() throws Exception {
        TestSupport.closeAll();
        swapAccountDb(earlierAccountDb);
    }

    @Test
    public void signsInKeepsTheAccountLogsOutAndSignsInFromTheSavedList() {
        // A user registered on the server, not through this install; its account and password come
        // back in the response.
        JsonObject other = registerOtherUser(1).getAsJsonObject("user");
        String account = other.get("account").getAsString(), password = other.get("password").getAsString();

        UserSignInActivity signIn = openSignIn();
        type(signIn, ViewResourceIds.input_account, account);
        type(signIn, ViewResourceIds.input_password, password);
        signIn.findViewById(ViewResourceIds.btn_login).performClick();
        awaitStarted(MainTabActivity.class);
        assertEquals(other.get("id").getAsString(), TrinkApplication.getInstance().getCurrentUser().getId());
        waitUntil("the account saved", () -> savedAccountNames().contains(account));

        // Settings, "switch user", OK: the session ends and sign-in opens.
        String session = AppPreferences.getInstance().getSessionId();
        SettingActivity settings = launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(ViewResourceIds.rv_setting_switch_user).performClick();
        // In the confirm dialog btn_right is the OK button.
        dialog(settings, "dialog", null).getView().findViewById(ViewResourceIds.btn_right).performClick();
        // The intent the app started for sign-in is launched as is, keeping whatever extras the
        // app added.
        Intent back = awaitStarted(UserSignInActivity.class);
        // The old session, kept before switching, is refused by myInfo with isSucceed 0, so the
        // server ended it, not only the app.
        assertEquals(0, post("/headsetspace/headsetmyInfo", session, null).get("isSucceed").getAsInt());
        assertNull(TrinkApplication.getInstance().getCurrentUser());

        // The saved account is filled in: signing in again takes one tap.
        signIn = launch(UserSignInActivity.class, back);
        // Both fields are filled from the saved-accounts database written at the first sign-in.
        assertEquals(account, text(signIn, ViewResourceIds.input_account));
        assertEquals(password, text(signIn, ViewResourceIds.input_password));
        signIn.findViewById(ViewResourceIds.btn_login).performClick();
        awaitStarted(MainTabActivity.class);
        assertEquals(other.get("id").getAsString(), TrinkApplication.getInstance().getCurrentUser().getId());
    }

    @Test
    public void theSavedAccountsListOpensClosesAndDeletes() throws Exception {
        String first = signInOnce();
        Thread.sleep(1000); // the list is ordered by sign-in time, kept to the second
        String second = signInOnce();
        UserSignInActivity signIn = openSignIn();
        // The account signed in last is the one filled in.
        assertEquals(second, text(signIn, ViewResourceIds.input_account));

        signIn.findViewById(ViewResourceIds.edittext_down_arrow).performClick();
        View list = signIn.findViewById(ViewResourceIds.account_list_scrollview);
        LinearLayout rows = signIn.findViewById(ViewResourceIds.account_list_layout);
        // Exactly two rows, since the database was cleared in setUpPhone and only two sign-ins
        // happened.
        waitUntil("the list open", () -> list.getVisibility() == View.VISIBLE && rows.getChildCount() == 2);
        signIn.findViewById(ViewResourceIds.edittext_down_arrow).performClick();
        waitUntil("the list closed", () -> list.getVisibility() == View.GONE);

        // Reopen and delete the second account, the one filled in.
        signIn.findViewById(ViewResourceIds.edittext_down_arrow).performClick();
        waitUntil("the list open", () -> list.getVisibility() == View.VISIBLE && rows.getChildCount() == 2);
        // Row 0 is the newest account, here the second.
        View row = rows.getChildAt(0);
        assertEquals(second, ((TextView) row.findViewById(ViewResourceIds.account_name)).getText().toString());
        row.findViewById(ViewResourceIds.delete_account).performClick();
        LinearLayout buttons = dialog(signIn, "dialog", null).getView().findViewById(ViewResourceIds.button_layout);
        // Button 1 of the dialog's button row confirms; the next wait shows the account went.
        buttons.getChildAt(1).performClick();
        // The list must be exactly the first account: the deleted one gone, the other kept.
        waitUntil("the account deleted", () -> savedAccountNames().equals(Arrays.asList(first)));
        // Deleting the account that was filled in also empties both fields.
        waitUntil("the fields cleared", () -> text(signIn, ViewResourceIds.input_account).isEmpty());
        assertEquals("", text(signIn, ViewResourceIds.input_password));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheForgottenOneIsSentBack() {
        // Another install, on a phone of its own, has signed in and out before.
        String otherPhone = Settings.System.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID); // as the app reads it
        String otherAccount = signInOnce();
        // Logout is posted straight to the server with the current session, so this phone's
        // account is signed out.
        post("/headsetuser/headsetlogout", AppPreferences.getInstance().getSessionId(), null);
        // A random hex id makes the rest of the test run as a different phone.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));

        JsonObject other = registerOtherUser(0).getAsJsonObject("user");
        String account = other.get("account").getAsString(), password = other.get("password").getAsString();
        signInOnce(account, password);
        post("/headsetuser/headsetlogout", AppPreferences.getInstance().getSessionId(), null);
        UserSignInActivity signIn = openSignIn();

        // The empty-password toast is checked at once, with no wait, since the screen refuses
        // empty fields itself.
        type(signIn, ViewResourceIds.input_password, "");
        signIn.findViewById(ViewResourceIds.btn_login).performClick();
        assertTrue(toasts().contains(signIn.getString(StringRes.str_please_enter_account_pwd)));

        // A wrong password reaches the server, so its toast is awaited and no main screen may
        // start.
        type(signIn, ViewResourceIds.input_password, password + "x");
        signIn.findViewById(ViewResourceIds.btn_login).performClick();
        waitUntil("the refusal", () -> toasts().contains(signIn.getString(StringRes.str_no_user_information)));
        assertNull(startedScreen(MainTabActivity.class));

        TextView forgot = signIn.findViewById(ViewResourceIds.btn_retrieve_password);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        // The toast must carry both this phone's account and its password.
        waitUntil("the password sent back", () -> toasts().stream().anyMatch(t -> t.contains(account) && t.contains(password)));

        // Back on the other install, signed out: its own account, not the last one signed in.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, otherPhone);
        UserSignInActivity otherSignIn = openSignIn();
        type(otherSignIn, ViewResourceIds.input_account, otherAccount);
        type(otherSignIn, ViewResourceIds.input_password, "not-the-password");
        otherSignIn.findViewById(ViewResourceIds.btn_login).performClick();
        TextView otherForgot = otherSignIn.findViewById(ViewResourceIds.btn_retrieve_password);
        // The forgotten-password button appearing is the sign the wrong password was refused.
        waitUntil("the refusal", () -> otherForgot.getVisibility() == View.VISIBLE);
        otherForgot.performClick();
        // The trailing space makes the match exact: for otherAccount u12, a toast naming u123
        // would not match.
        waitUntil("the other install's own account", () -> toasts().stream().anyMatch(t -> t.contains("account is " + otherAccount + " ")));
    }

    @Test
    public void signsInWithAnSmsCodeAndRefusesAWrongOne() {
        // An 11-digit number starting 91: nextInt gives 0 to 999999998, so the sum runs from
        // 1000000000 to 1999999998 and 9 is put in front.
        String mobile = "9" + (1000000000L + new Random().nextInt(999999999));
        post("/headsetsms/headsetsendMobileLoginSmsCode", null, map("mobile", mobile));
        // The mobile login with the sent code creates the number's owner on the server before the
        // app is used.
        JsonObject owner = post("/headsetuser/headsetmobileLogin", null, map("mobile", mobile, "smsCode", smsCode(mobile), "age", 28, "gender", 0));

        openSignIn().findViewById(R.id.s10_phone_login).performClick();
        PhoneLoginActivity phone = launch(PhoneLoginActivity.class, startedScreen(PhoneLoginActivity.class));
        type(phone, ViewResourceIds.et_phone_login_phone, mobile);
        // Asking for a code from the screen sends a new one; smsCode reads the code after that
        // request.
        phone.findViewById(ViewResourceIds.tv_phone_login_getcode).performClick();
        String code = smsCode(mobile);
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so it can
        // never match by chance.
        type(phone, ViewResourceIds.et_phone_login_code, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(ViewResourceIds.btn_phone_login).performClick();
        waitUntil("the refusal", () -> toasts().contains("wrong verification code"));
        // A refused code leaves no user signed in.
        assertNull(TrinkApplication.getInstance().getCurrentUser());

        type(phone, ViewResourceIds.et_phone_login_code, code);
        phone.findViewById(ViewResourceIds.btn_phone_login).performClick();
        awaitStarted(MainTabActivity.class);
        // The phone signs in as the number's owner, not as a new user.
        assertEquals(owner.getAsJsonObject("user").get("id").getAsString(), TrinkApplication.getInstance().getCurrentUser().getId());
    }

    @Test
    public void facebookAndGoogleSignInAndBinding() throws Exception {
        // Random tokens give fresh accounts each run; nextInt(1 << 30) yields 0 to 1073741823.
        String fbToken = "fb-" + new Random().nextInt(1 << 30), ggToken = "gg-" + new Random().nextInt(1 << 30);

        // A Facebook sign-in makes an account, which then binds a Google account.
        signInFromGuide(ViewResourceIds.ll_fb_login, fbToken);
        String fbUser = TrinkApplication.getInstance().getCurrentUser().getId();
        FbGoogleBindActivity bind = launch(FbGoogleBindActivity.class, new Intent(app, FbGoogleBindActivity.class));
        bind.findViewById(ViewResourceIds.google_bind_tv).performClick();
        // The bind tap started Google's screen for a result, answered here with ggToken.
        answerAsGoogle(bind, ggToken);
        waitUntil("Google bound", () -> bind.findViewById(ViewResourceIds.google_unbind_tv).getVisibility() == View.VISIBLE);
        // The server's own myInfo confirms the link with ggLinked 1.
        assertEquals(1, post("/headsetspace/headsetmyInfo", AppPreferences.getInstance().getSessionId(), null).get("ggLinked").getAsInt());

        // That Google account signs in as the same user; another one makes a new account.
        signInFromGuide(ViewResourceIds.ll_gg_login, ggToken);
        assertEquals(fbUser, TrinkApplication.getInstance().getCurrentUser().getId());
        // The b suffix gives a Google account no user has yet.
        signInFromGuide(ViewResourceIds.ll_gg_login, ggToken + "b");
        assertFalse(fbUser.equals(TrinkApplication.getInstance().getCurrentUser().getId()));

        // The new user cannot bind the first user's Facebook account, but can bind a free one.
        FbGoogleBindActivity bind2 = launch(FbGoogleBindActivity.class, new Intent(app, FbGoogleBindActivity.class));
        bind2.findViewById(ViewResourceIds.fb_bind_tv).performClick();
        answerAsFacebook(bind2, fbToken);
        // fbToken yields the same Facebook user id as the first sign-in, since answerAsFacebook
        // builds the id from the token, so the server refuses the bind.
        waitUntil("the refusal", () -> toasts().contains("this Facebook account is bound to another user"));
        // After a refusal the bind button stays, so it can be tapped again.
        assertEquals(View.VISIBLE, bind2.findViewById(ViewResourceIds.fb_bind_tv).getVisibility());
        bind2.findViewById(ViewResourceIds.fb_bind_tv).performClick();
        answerAsFacebook(bind2, fbToken + "b");
        waitUntil("Facebook bound", () -> bind2.findViewById(ViewResourceIds.fb_unbind_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() {
        JsonObject other = registerOtherUser(1).getAsJsonObject("user");
        String account = other.get("account").getAsString(), password = other.get("password").getAsString();
        signInOnce(account, password);

        ModifyPasswordActivity modify = launch(ModifyPasswordActivity.class, new Intent(app, ModifyPasswordActivity.class));
        // The confirm field keeps the new password across both tries; only the current password
        // changes.
        type(modify, ViewResourceIds.account_manage_current_password, password + "9");
        type(modify, ViewResourceIds.account_manage_confirm_password, "s3cret-pass");
        modify.findViewById(ViewResourceIds.account_manage_btn_submit).performClick();
        waitUntil("the refusal", () -> toasts().contains("the old password is wrong"));
        // No sign-in screen started, so the refused change kept the session.
        assertNull(startedScreen(UserSignInActivity.class));

        type(modify, ViewResourceIds.account_manage_current_password, password);
        modify.findViewById(ViewResourceIds.account_manage_btn_submit).performClick();
        // A successful change ends the session and opens sign-in.
        Intent back = awaitStarted(UserSignInActivity.class);

        UserSignInActivity signIn = launch(UserSignInActivity.class, back);
        type(signIn, ViewResourceIds.input_account, account);
        type(signIn, ViewResourceIds.input_password, password);
        signIn.findViewById(ViewResourceIds.btn_login).performClick();
        // The old password no longer signs in.
        waitUntil("the old password refused", () -> toasts().contains(signIn.getString(StringRes.str_no_user_information)));
        type(signIn, ViewResourceIds.input_password, "s3cret-pass");
        signIn.findViewById(ViewResourceIds.btn_login).performClick();
        awaitStarted(MainTabActivity.class);
    }

    // ---- the user's side -----------------------------------------------------------------------

    /** Guide screen, "sign up", then "I have an account". */
    private UserSignInActivity openSignIn() {
        // ll_visitor_login leads to the register screen, where tv_old_login opens sign-in.
        UserGuideActivity guide = launch(UserGuideActivity.class, new Intent(app, UserGuideActivity.class));
        guide.findViewById(ViewResourceIds.ll_visitor_login).performClick();
        RegisterUserActivity register = launch(RegisterUserActivity.class, startedScreen(RegisterUserActivity.class));
        register.findViewById(ViewResourceIds.tv_old_login).performClick();
        // startedScreen gives the intent the app started, or null if none, which fails the test
        // here.
        Intent intent = startedScreen(UserSignInActivity.class);
        assertNotNull(intent);
        return launch(UserSignInActivity.class, intent);
    }

    /** The guide screen's Facebook or Google button, the service answering with that token. */
    private void signInFromGuide(int button, String token) throws Exception {
        // The button starts the provider's screen for a result, which the helper then answers with
        // the token.
        UserGuideActivity guide = launch(UserGuideActivity.class, new Intent(app, UserGuideActivity.class));
        guide.findViewById(button).performClick();
        if (button == ViewResourceIds.ll_fb_login) {
            answerAsFacebook(guide, token);
        } else {
            answerAsGoogle(guide, token);
        }
        // A sign-in counts as done once the main screen starts.
        awaitStarted(MainTabActivity.class);
    }

    /** A new user of another phone, signed in once on this one; returns the account. */
    private String signInOnce() {
        JsonObject other = registerOtherUser(0).getAsJsonObject("user");
        return signInOnce(other.get("account").getAsString(), other.get("password").getAsString());
    }

    private String signInOnce(String account, String password) {
        UserSignInActivity signIn = openSignIn();
        type(signIn, ViewResourceIds.input_account, account);
        type(signIn, ViewResourceIds.input_password, password);
        signIn.findViewById(ViewResourceIds.btn_login).performClick();
        awaitStarted(MainTabActivity.class);
        // Waiting here makes later reads of the saved list see this account, as the save can land
        // after the main screen starts.
        waitUntil("the account saved", () -> savedAccountNames().contains(account));
        return account;
    }

    /**
     * Plays FacebookActivity: takes the login request the SDK started it with and returns an access
     * token for it, as Facebook does after the user agrees.
     */
    private static void answerAsFacebook(Activity activity, String token) throws Exception {
        // The pending activity-for-result intent carries the SDK's login request in a bundle under
        // the LoginFragment request key.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Parcelable request = started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        // createTokenResult is not public, so it is reached by reflection and invoked with the
        // SDK's own request.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        tokenResult.setAccessible(true);
        // The user id is fbuser- plus the token, so one token always means one Facebook user; the
        // remaining arguments are left null.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "fbuser-" + token, Arrays.asList("public_profile"),
                null, null, null, null, null, null);
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, accessToken));
        // Delivers the result to the activity as RESULT_OK, as if Facebook's screen had returned.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** Plays Google's sign-in screen: the account chosen, with the ID token for the app's server. */
    private static void answerAsGoogle(Activity activity, String idToken) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The id is g plus the token and the mail address the token at gmail.example; the time
        // argument is an hour past now in epoch seconds.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g" + idToken, idToken, idToken + "@gmail.example", "Google User",
                "Google", "User", null, System.currentTimeMillis() / 1000 + 3600, "g" + idToken, new HashSet<Scope>());
        // The result carries the account and a success status under these two extras.
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    /**
     * setText fills the field directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- reading what the app keeps --------------------------------------------------------------

    private List<String> savedAccountNames() {
        // Final list and array, because the callback lambda can capture only effectively final
        // variables.
        final List<String> names = new ArrayList<String>();
        final boolean[] done = new boolean[1];
        // loadAccounts answers through a callback, so the method waits for done before returning;
        // names keep the database's order, newest first in the saved-list test.
        AccountDbManager.getInstance(app).loadAccounts(result -> {
            for (AccountInfo info : result) {
                names.add(info.getAccount());
            }
            done[0] = true;
        });
        waitUntil("the saved accounts", () -> done[0]);
        return names;
    }

    /**
     * Swaps the private static instance field by reflection and returns the previous value;
     * passing null clears it for the test.
     */
    private static AccountDbManager swapAccountDb(AccountDbManager replacement) throws Exception {
        Field field = AccountDbManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        AccountDbManager old = (AccountDbManager) field.get(null);
        field.set(null, replacement);
        return old;
    }
}
