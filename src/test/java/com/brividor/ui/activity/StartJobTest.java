/*
 * Robolectric tests that launch FlashActivity with the package's launcher intent and check which
 * screen it starts next. On a fresh install, or when the server cannot be reached, that screen is
 * the guide; with an account kept in the account database or written into data.xml, a silent
 * sign-in leads to the main tabs. Every screen is closed and the account database is drained both
 * before and after each test, so each test starts with no stored account. The helpers block
 * through waitUntil until asynchronous callbacks have delivered their results. One test also
 * drives the main tabs' unread badge, the say-hi popup and the back-key exit recall.
 */
package com.brividor.ui.activity;

import static com.brividor.TestSupport.launch;
import static com.brividor.TestSupport.nextStartedActivity;
import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brividor.AppStart;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.AccountDbManager;
import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.widget.BaseTabFragment;
import com.brividor.model.bean.UserBean;
import com.brividor.model.db.AccountInfo;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.widget.dialog.RecallBackDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Job 1: the start, from the launcher FlashActivity to the guide screen or, with a stored account,
 * a silent sign-in and the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void startProcess() throws Exception {
        AppStart.installProviders(RuntimeEnvironment.getApplication());
        forgetStoredAccounts();
    }

    /** Leaves no stored account behind: the account manager outlives each test's app. */
    @After
    public void forgetStoredAccounts() {
        TestSupport.closeAll();
        AccountDbManager db = AccountDbManager.getInstance(RuntimeEnvironment.getApplication());
        // A one-element array lets the loadAccounts callback hand its result back to the polled
        // lambda.
        boolean[] none = new boolean[1];
        // Each poll loads the accounts and deletes every one it finds. It returns true only once a
        // load reports null or empty, so the deletions are confirmed by a later load rather than
        // assumed.
        waitUntil("no stored account", () -> {
            db.loadAccounts(list -> {
                none[0] = list == null || list.isEmpty();
                // When none[0] is set, an empty list is iterated instead of the loaded one, which
                // may be null.
                for (AccountInfo account : none[0] ? new ArrayList<AccountInfo>() : list) {
                    db.deleteAccount(account.getMemberId());
                }
            });
            return none[0];
        });
    }

    @Test
    public void freshInstallShowsTheGuideAndAStoredAccountSignsInToTheMainTabs() {
        // No stored account exists here, so the first start must go to the guide.
        assertEquals(UserGuideActivity.class.getName(), startFromLauncher().getComponent().getClassName());
        UserBean me = registerAndKeepAccount();
        TrinkApplication.getInstance().logout(); // the process ends; the account stays stored
        JsonObject like = new JsonObject();
        like.addProperty("userId", me.getId());
        // The post comes from a second registered user's session and names my id as its userId.
        TestSupport.post("/headsetmatch/headsetmatchImmediately", TestSupport.registerOtherUser(1).get("sessionId").getAsString(), like);
        // These permissions are granted only for the second start; the first start above ran
        // without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Intent home = startFromLauncher();
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(me.getId(), TrinkApplication.getInstance().getCurrentUser().getId());
        // The main tabs are launched with the very intent FlashActivity produced.
        MainTabActivity main = launch(MainTabActivity.class, home);
        ViewGroup tabs = main.findViewById(ViewResourceIds.tabs_rg);
        BaseTabFragment bar = (BaseTabFragment) main.getSupportFragmentManager().findFragmentById(ViewResourceIds.tab_bar_fragment);
        // The tabs are clicked from last to first, so the final click lands on the first tab,
        // which must then be the current tab HOME_TAB_YUANFEN.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            // Exactly one page in the tab bar's child fragments may be visible after a click, so
            // the previous tab's page must be hidden.
            waitUntil("the tab's page", () -> shownPages(bar) == 1);
            assertTrue(tabs.getChildAt(i).findViewById(ViewResourceIds.tab_rb).isSelected());
        }
        assertEquals(MainTabActivity.HOME_TAB_YUANFEN, main.getCurrentTabId());
        assertEquals(me.getId(), TrinkApplication.getInstance().getCurrentUser().getId()); // still signed in
    }

    @Test
    public void aFailedInitAppStillGoesOnToTheGuide() {
        // The host is saved so the finally block can restore it for the tests that follow.
        String host = ApiConfig.serverHost;
        ApiConfig.serverHost = "http://127.0.0.1:1"; // nothing answers: initApp and every call fail
        try {
            assertEquals(UserGuideActivity.class.getName(), startFromLauncher().getComponent().getClassName());
            // The failed start must leave no user signed in.
            assertNull(TrinkApplication.getInstance().getCurrentUser());
        } finally {
            ApiConfig.serverHost = host;
        }
    }

    @Test
    public void anAccountKeptInDataXmlSignsIn() throws Exception {
        JsonObject user = TestSupport.registerOtherUser(1).getAsJsonObject("user");
        // The account database was emptied before this test, so a sign-in can only come from this
        // file, which holds the account and password inside root/data.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("data.xml", Context.MODE_PRIVATE)) {
            out.write(("<root><data><username>" + user.get("account").getAsString() + "</username><password>"
                    + user.get("password").getAsString() + "</password></data></root>").getBytes("UTF-8"));
        }
        assertEquals(MainTabActivity.class.getName(), startFromLauncher().getComponent().getClassName());
        // The signed-in user must be the one whose account was written to the file.
        assertEquals(user.get("id").getAsString(), TrinkApplication.getInstance().getCurrentUser().getId());
    }

    @Test
    public void mainTabsShowUnreadMessagesTheSayHiPopupAndTheExitRecall() {
        UserBean me = registerAndKeepAccount();
        JsonObject other = TestSupport.registerOtherUser(1);
        for (int i = 0; i < 4; i++) {
            TestSupport.registerOtherUser(1); // people for the home list; the exit recall offers one of its first five
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("toUserId", me.getId());
        msg.addProperty("content", "hello");
        // The message is sent from the other user's session to my id, giving exactly one unread
        // message, which the badge must show as "1".
        TestSupport.post("/headsetmsg/headsetsendMsg", other.get("sessionId").getAsString(), msg);
        MainTabActivity main = launch(MainTabActivity.class, new Intent());

        // The badge is looked up inside the tab titled "Messages" rather than by the tab's
        // position.
        TextView badge = tabWithTitle(main, "Messages").findViewById(ViewResourceIds.tv_msg_num_tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the message boxes load after a second
        waitUntil("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainTabActivity.class); // the host reports what is in front
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2)); // the popup is tried every two minutes
        View popup = main.findViewById(ViewResourceIds.popup_video_view);
        waitUntil("the say-hi popup", () -> popup.getVisibility() == View.VISIBLE);
        // The same popup data is fetched with my session, and the popup must show the nickName of
        // the first user in listUser.
        String first = TestSupport.post("/headsetrecommend/headsetsayHiPopupData", AppPreferences.getInstance().getSessionId(), null)
                .getAsJsonArray("listUser").get(0).getAsJsonObject().get("nickName").getAsString();
        assertEquals(first, ((TextView) main.findViewById(ViewResourceIds.tv_pop_video_name)).getText().toString());

        // This waits for more than four people, at least five, matching the five the recall picks
        // from.
        waitUntil("people to recommend", () -> TrinkApplication.getInstance().getRandomUsers() != null
                && TrinkApplication.getInstance().getRandomUsers().size() > 4);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The recall dialog is found by its fragment tag "dialog".
        waitUntil("the exit recall", () -> main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RecallBackDialog);
        RecallBackDialog recall = (RecallBackDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        recall.getView().findViewById(ViewResourceIds.tv_recall_back_dialog_cancel).performClick();
        Intent exit;
        // Started intents are consumed in order until one carries exit_flag 1; getIntExtra returns
        // the default 0 for intents that lack the extra.
        while ((exit = nextStartedActivity()).getIntExtra("exit_flag", 0) != 1) {
            // the screens and requests the main tabs opened before
        }
        assertEquals(MainTabActivity.class.getName(), exit.getComponent().getClassName());
        main.onNewIntent(exit); // how Android hands it to the running main tabs (singleTask)
        assertTrue(main.isFinishing());
    }

    /** Starts the app from its launcher and returns the screen FlashActivity opens. */
    private static Intent startFromLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        launch(FlashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = nextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Registers through the app's own call, which keeps the account for the next start. */
    private static UserBean registerAndKeepAccount() {
        TestSupport.Answer answer = new TestSupport.Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", 0, null, null, 0), UserReturnResponse.class, answer);
        UserBean me = answer.<UserReturnResponse>await().getUser();
        boolean[] kept = new boolean[1];
        // This waits until the account database reports at least one account, so a caller that
        // signs out next still finds the account stored.
        waitUntil("the stored account", () -> {
            AccountDbManager.getInstance(RuntimeEnvironment.getApplication()).loadAccounts(l -> kept[0] = l != null && !l.isEmpty());
            return kept[0];
        });
        return me;
    }

    /**
     * Counts the tab bar's child fragments that are visible; after a tab click the test expects 1.
     */
    private static int shownPages(BaseTabFragment bar) {
        int shown = 0;
        for (Fragment f : bar.getChildFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        return shown;
    }

    /**
     * Tabs are matched by the text of their tab_rb view; when no tab matches, the AssertionError
     * names the missing title.
     */
    private static View tabWithTitle(MainTabActivity main, String title) {
        ViewGroup tabs = main.findViewById(ViewResourceIds.tabs_rg);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i).findViewById(ViewResourceIds.tab_rb)).getText().toString())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
