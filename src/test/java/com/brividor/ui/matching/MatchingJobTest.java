/*
 * Robolectric tests for matching: the instant-match button, likes from another user that arrive by
 * push and can become matches, the who-likes-me list with its VIP lock, and greeting everyone in
 * one batch. Other users act straight on the server through TestSupport.post with their session
 * id. The app's user registers through ApiClient in registerInApp, which also stores mySid and
 * binds a fresh push client id. pushedDialog and the floating-banner test use that id to deliver
 * pushes, so registerInApp must run first in any test that reads those fields. ShadowMediaPlayer
 * is configured before each test so that the match tone can be seen playing.
 */
package com.brividor.ui.matching;

import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brividor.AppStart;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.LoginRequest;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.service.GeTuiIntentService;
import com.brividor.ui.activity.BuyVipServiceActivity;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MatchSuccessActivity;
import com.brividor.ui.activity.MutuallyActivity;
import com.brividor.ui.activity.UserSpaceCentreActivity;
import com.brividor.ui.activity.WhoLoveMeActivity;
import com.brividor.util.AppUtils;
import com.brividor.widget.dialog.LoveYouDialog;
import com.brividor.widget.dialog.SuperLikeMatchDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Job 10: instant matching on the matching tab, and likes that become matches, against
 * stubs/server; the other user's phone acts straight on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchingJobTest {
    /**
     * Closes the screens a test opened, so the next test does not see leftover activities or
     * started intents.
     */
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }


    /**
     * Set by registerInApp and read by like-related helpers and checks; they hold nothing until it
     * runs in the current test.
     */
    private String appClientId, mySid;
    /**
     * Every media player shadow created during the test, kept so that the tone check can look for
     * one that has started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    /** The device plays the tone the match screen loads (asset live_call_sound.mp3). */
    @Before
    public void decodeSounds() {
        // Gives every data source media info with a 1000 ms duration and no preparation delay, so
        // players the app creates can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void instantMatchThenALikeReturnedBecomesAMatch() throws Exception {
        // The app's user is gender 0, so the instant match below is expected to offer gender 1.
        UserBean me = registerInApp(0);
        MainTabActivity main = launchMain();
        main.showSpeedDating();
        // The button only counts once it is actually shown, not merely inflated.
        waitUntil("the matching tab", () -> main.findViewById(ViewResourceIds.tv_match_now) != null
                && main.findViewById(ViewResourceIds.tv_match_now).isShown());

        // Instant match: a candidate of the other sex, shown by the match-success dialog, then its screen.
        main.findViewById(ViewResourceIds.tv_match_now).performClick();
        Intent[] found = new Intent[1];
        // Each poll advances the main looper by 500 ms, so delayed steps of the matching flow can
        // run until a screen is started.
        waitUntil("the match-success screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (found[0] = TestSupport.nextStartedActivity()) != null;
        });
        // MatchingSuccessActivity comes from this test's own package, which is why it has no
        // import.
        assertEquals(MatchingSuccessActivity.class.getName(), found[0].getComponent().getClassName());
        UserBaseBean candidate = (UserBaseBean) found[0].getSerializableExtra("userBase");
        assertEquals(1, candidate.getGender());
        MatchingSuccessActivity matched = TestSupport.launch(MatchingSuccessActivity.class, found[0]);
        assertTrue(TestSupport.texts(matched.getWindow().getDecorView()).contains(candidate.getNickName()));
        // Any recorded player in the STARTED state counts as the tone playing.
        assertTrue("the match tone plays", players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        // She likes me: the app offers to like her back, and doing so is a match for both.
        JsonObject her = TestSupport.registerOtherUser(1);
        String herSid = her.get("sessionId").getAsString(), herId = her.getAsJsonObject("user").get("id").getAsString();
        // Her first like is answered with isSucceed 2; the server also records it so the app is
        // pushed an offer.
        assertEquals(2, like(herSid, me.getId()).get("isSucceed").getAsInt());
        SuperLikeMatchDialog offer = pushedDialog(main);
        offer.getView().findViewById(ViewResourceIds.tv_super_like_dialog_ok).performClick();
        // Accepting the offer likes her back; successType 2 and her id in the started intent
        // identify the match screen for her.
        Intent success = TestSupport.awaitNextStarted(MatchSuccessActivity.class);
        assertEquals(2, success.getIntExtra("successType", 0));
        assertEquals(herId, ((UserBaseBean) success.getSerializableExtra("userBase_key")).getId());
        // Both who-likes-me lists, read from each side's session, now label the first entry
        // "matched".
        assertEquals("matched", likesOf(herSid).get(0).getAsJsonObject().get("label").getAsString());
        assertEquals("matched", likesOf(mySid).get(0).getAsJsonObject().get("label").getAsString());
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("pageNum", 1);
        assertTrue(TestSupport.post("/headsetmsg/headsetgetMsgBoxList", herSid, page).toString().contains("like each other"));
        // Uses this class's texts(Activity) on the launched match screen to find her nickname.
        assertTrue(texts(TestSupport.launch(MatchSuccessActivity.class, success)).toString().contains(
                her.getAsJsonObject("user").get("nickName").getAsString()));
    }

    @Test
    public void theMatchingTabShowsPeopleWithoutAPhoto() throws Exception {
        JsonObject newcomer = new JsonObject();
        newcomer.addProperty("birthday", "1996-06-06");
        newcomer.addProperty("gender", 1);
        newcomer.addProperty("testCountryId", 35);
        // Posted without a session; the user in the reply is not kept.
        TestSupport.post("/headsetuser/headsetregister", null, newcomer); // of the app user's country, without a photo
        registerInApp(0);
        MainTabActivity main = launchMain();
        UserBaseBean[] plain = new UserBaseBean[1];
        waitUntil("someone without a photo among the home list's people", () -> {
            List<UserBaseBean> people = TrinkApplication.getInstance().getRandomUsers();
            for (int i = 0; people != null && i < people.size(); i++) {
                UserBaseBean u = people.get(i);
                // Keeps the last person in the list whose image is missing or whose thumbnail is
                // not a custom avatar.
                plain[0] = u.getImage() == null || !AppUtils.hasCustomAvatar(u.getImage().getThumbnailUrl()) ? u : plain[0];
            }
            return plain[0] != null;
        });

        // The tab puts their pictures on its avatars a second after it shows.
        main.showSpeedDating();
        waitUntil("the matching tab", () -> main.findViewById(ViewResourceIds.tv_match_now) != null
                && main.findViewById(ViewResourceIds.tv_match_now).isShown());
        // The avatar only becomes visible once the tab has set the pictures, so it is polled in
        // 100 ms steps.
        View avatar = main.findViewById(ViewResourceIds.iv_head_one);
        waitUntil("the avatars", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getVisibility() == View.VISIBLE;
        });
        try (InputStream in = new URL(plain[0].getImage().getThumbnailUrl()).openStream()) {
            // Reads the first byte of the thumbnail served for her; 0x89 is expected, and an empty
            // body would give -1.
            assertEquals("the default picture is served", 0x89, in.read());
        }
    }

    @Test
    public void aLikeNotReturnedIsNoMatchAndWhoLikesMeStaysLockedWithoutVip() throws Exception {
        UserBean me = registerInApp(0);
        MainTabActivity main = launchMain();
        JsonObject her = TestSupport.registerOtherUser(1);
        String herSid = her.get("sessionId").getAsString();
        String herName = her.getAsJsonObject("user").get("nickName").getAsString();
        assertEquals(2, like(herSid, me.getId()).get("isSucceed").getAsInt());
        // A second like from the same user is answered with isSucceed 0.
        assertEquals("she cannot like twice", 0, like(herSid, me.getId()).get("isSucceed").getAsInt());
        pushedDialog(main).getView().findViewById(ViewResourceIds.tv_super_like_dialog_close).performClick();
        waitUntil("the dialog to close", () -> true);
        assertNull(TestSupport.nextStartedActivity());
        assertEquals(0, likesOf(herSid).size());
        assertNotEquals("matched", likesOf(mySid).get(0).getAsJsonObject().get("label").getAsString());

        // The matching helper's note about her leads to who likes me, which lists her, locked behind the VIP check.
        TestSupport.tapHelperLink(TestSupport.openHelper(herName + " likes you"), "See who likes you");
        WhoLoveMeActivity whoLikesMe = TestSupport.launch(WhoLoveMeActivity.class, TestSupport.awaitStarted(WhoLoveMeActivity.class));
        RecyclerView list = whoLikesMe.findViewById(ViewResourceIds.rv_who_love_me);
        // Laid out by the screen itself, below its title bar.
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // getGlobalVisibleRect returns true only if part of the list is visible in the window.
        assertTrue("the list is on screen", list.getGlobalVisibleRect(new Rect()));
        assertTrue(TestSupport.texts(list).contains(herName));
        assertEquals(View.VISIBLE, whoLikesMe.findViewById(ViewResourceIds.lin_hint_onlock_love).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(ViewResourceIds.img_lock).getVisibility());

        // Signed in again, the main tabs tell of her like in a while, as a dialog and as a floating
        // banner with a face from the home list; each leads to who likes me.
        TestSupport.Answer login = new TestSupport.Answer();
        // Signs in again with the account and password from the registered user; login.message
        // becomes the failure text if the answer is null.
        ApiClient.getInstance().login(new LoginRequest(me.getAccount(), me.getPassword(), 0, ""), UserReturnResponse.class, login);
        assertNotNull(login.message, login.await());
        MainTabActivity again = launchMain();
        // More than four home-list people are awaited first, since the banner takes a face from
        // that list.
        waitUntil("the home list", () -> TrinkApplication.getInstance().getRandomUsers() != null
                && TrinkApplication.getInstance().getRandomUsers().size() > 4);
        // Advances the clock by six seconds so the delayed notice and banner have time to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        LoveYouDialog notice = (LoveYouDialog) again.getSupportFragmentManager().findFragmentByTag("loveYouDialog");
        assertTrue(TestSupport.texts(notice.getView()).contains("1 person likes you"));
        notice.getView().findViewById(ViewResourceIds.tv_some_love_you_yes).performClick();
        TestSupport.awaitStarted(WhoLoveMeActivity.class);
        View banner = again.findViewById(ViewResourceIds.who_like_you_view);
        assertTrue(TestSupport.texts(banner).contains("1 person likes you"));
        banner.performClick();
        TestSupport.awaitStarted(WhoLoveMeActivity.class);
    }

    @Test
    public void whoLikesMeOpensTheVipPageAndOnceBoughtALikeBackMakesAMatch() {
        // Registers through TestSupport, so mySid and appClientId are not set in this test; her
        // session is used instead.
        String myId = TestSupport.registerInApp(0, 35).getUser().getId();
        String herSid = TestSupport.registerOtherUser(1).get("sessionId").getAsString();
        like(herSid, myId);
        // Started through a controller so the screen can be paused, stopped and restarted around
        // the purchase.
        ActivityController<WhoLoveMeActivity> screen = TestSupport.start(WhoLoveMeActivity.class, new Intent());
        WhoLoveMeActivity whoLikesMe = screen.get();
        RecyclerView list = whoLikesMe.findViewById(ViewResourceIds.rv_who_love_me);
        waitUntil("her locked row", () -> list.getChildCount() == 1);

        // "Become VIP" and the locked row both open the VIP page.
        whoLikesMe.findViewById(ViewResourceIds.tv_buy_who_love).performClick();
        TestSupport.awaitStarted(BuyVipServiceActivity.class);
        list.getChildAt(0).findViewById(ViewResourceIds.tv_who_love_rv_pair).performClick();
        Intent vipPage = TestSupport.awaitStarted(BuyVipServiceActivity.class);
        // The screen is stopped while the VIP page is used and restarted afterwards, as happens
        // when returning to it, so it reloads the list as a VIP.
        screen.pause().stop();
        TestSupport.buyVip(vipPage);
        screen.restart().resume();
        waitUntil("her row unlocked", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(ViewResourceIds.img_lock).getVisibility() != View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, whoLikesMe.findViewById(ViewResourceIds.lin_hint_onlock_love).getVisibility());

        // Once unlocked, the pair button likes her back, and her list is polled until its only
        // entry reads "matched".
        list.getChildAt(0).findViewById(ViewResourceIds.tv_who_love_rv_pair).performClick();
        waitUntil("the match", () -> likesOf(herSid).size() == 1
                && "matched".equals(likesOf(herSid).get(0).getAsJsonObject().get("label").getAsString()));
    }

    @Test
    public void aLikeToAWomanFloatsInAndOpensHisProfile() throws Exception {
        // Here the app's user is gender 1 and the liker is gender 0.
        registerInApp(1);
        MainTabActivity main = launchMain();
        JsonObject him = TestSupport.registerOtherUser(0);
        String hisName = him.getAsJsonObject("user").get("nickName").getAsString();
        assertEquals(2, like(him.get("sessionId").getAsString(), TrinkApplication.getInstance().getCurrentUser().getId()).get("isSucceed").getAsInt());
        View banner = main.findViewById(ViewResourceIds.spuer_like_View);
        // Pushes are delivered on each poll until the floating banner becomes visible.
        waitUntil("the floating like", () -> TestSupport.deliverPushes(appClientId) && banner.getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.texts(banner).contains(hisName + " likes you"));
        banner.performClick();
        Intent profile = TestSupport.awaitStarted(UserSpaceCentreActivity.class);
        assertEquals(him.getAsJsonObject("user").get("id").getAsString(), ((UserBaseBean) profile.getSerializableExtra("userBase_key")).getId());
    }

    @Test
    public void mutuallyScreenGreetsEveryoneItListsInOneBatch() {
        JsonObject newcomer = new JsonObject();
        newcomer.addProperty("birthday", "1997-07-07");
        newcomer.addProperty("gender", 1);
        newcomer.addProperty("testCountryId", 35);
        // The same body is posted four times, so four separate users are registered.
        for (int i = 0; i < 4; i++) {
            TestSupport.post("/headsetuser/headsetregister", null, newcomer); // of the app user's country, to be listed
        }
        registerInApp(0);
        // Snapshot taken right after registering, before the screen greets them.
        List<UserBaseBean> listed = TrinkApplication.getInstance().getNearbyUsers();
        assertTrue(listed.size() >= 4);
        MutuallyActivity mutually = TestSupport.launch(MutuallyActivity.class, new Intent());
        mutually.findViewById(ViewResourceIds.tv_new_pk_greet).performClick();
        waitUntil("the greetings", mutually::isFinishing);
        // After the batch the app no longer holds nearby users.
        assertNull(TrinkApplication.getInstance().getNearbyUsers());
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("pageNum", 1);
        page.put("pageSize", 50);
        // Page 1 of 50 boxes, read as raw JSON text; each listed id must appear as a quoted string
        // in it.
        String boxes = TestSupport.post("/headsetmsg/headsetgetMsgBoxList", mySid, page).toString();
        for (UserBaseBean u : listed) {
            assertTrue(u.getNickName() + " was greeted", boxes.contains("\"" + u.getId() + "\""));
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Registers through the app, which then connects its push client. */
    private UserBean registerInApp(int gender) {
        TestSupport.Answer a = new TestSupport.Answer();
        // Registers in country 35 with the given gender; the session id goes into mySid for later
        // server calls as the app's user.
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", gender, null, "", 35), UserReturnResponse.class, a);
        UserReturnResponse r = a.await();
        assertNotNull(a.message, r);
        mySid = r.getSessionId();
        // A random client id per registration keeps pushes meant for other tests' clients away
        // from this one.
        appClientId = "job10-app-" + UUID.randomUUID();
        new GeTuiIntentService().onReceiveClientId(RuntimeEnvironment.getApplication(), appClientId);
        // Polls until deliverPushes reports that the client id is bound.
        waitUntil("the push client to be bound", () -> TestSupport.deliverPushes(appClientId));
        return TrinkApplication.getInstance().getCurrentUser();
    }


    /**
     * The main tabs (after the manifest's providers, as Android creates them at process start), past
     * whatever screens their start opens on top (e.g. MutuallyActivity).
     */
    private static MainTabActivity launchMain() throws Exception {
        // Providers are installed on every call, so a second launch within a test also starts from
        // a fresh setup.
        AppStart.installProviders(RuntimeEnvironment.getApplication());
        MainTabActivity main = TestSupport.launch(MainTabActivity.class, new Intent());
        waitUntil("the main tabs", () -> true);
        // Drains every started intent so that later nextStartedActivity and awaitStarted calls see
        // only what the test itself triggers.
        while (TestSupport.nextStartedActivity() != null) {
            // opened over the tabs; not part of these tests
        }
        return main;
    }

    /** The like-back offer that a push makes the main screen show. */
    private SuperLikeMatchDialog pushedDialog(MainTabActivity main) {
        // Pushes are delivered on each poll until the dialog fragment exists and has created its
        // view, so callers can find its buttons right away.
        waitUntil("the like-back offer", () -> TestSupport.deliverPushes(appClientId)
                && main.getSupportFragmentManager().findFragmentByTag("superLikeMatchDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("superLikeMatchDialog").getView() != null);
        return (SuperLikeMatchDialog) main.getSupportFragmentManager().findFragmentByTag("superLikeMatchDialog");
    }

    /** matchImmediately as the other user's phone sends it. */
    private static JsonObject like(String sid, String uid) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uid", uid);
        // Posted with the liker's session; uid names the person being liked, and the reply's
        // isSucceed is read by the tests.
        return TestSupport.post("/headsetmatch/headsetmatchImmediately", sid, data);
    }

    /** The user's who-likes-me list as the server answers it. */
    private static JsonArray likesOf(String sid) {
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("pageNum", 1);
        page.put("pageSize", 20);
        // Only page 1 with up to 20 entries is read, and the userLikeMeViews array is returned.
        return TestSupport.post("/headsetuserLike/headsetgetUserLikeMeList", sid, page).getAsJsonArray("userLikeMeViews");
    }


    /**
     * Collects the texts in the whole window of the activity, dialogs drawn in it excluded.
     */
    private static List<String> texts(android.app.Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }
}
