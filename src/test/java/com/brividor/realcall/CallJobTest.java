/*
 * Drives calls between the app's user and a second user who acts directly on the test server's
 * call endpoints, reading each step back from the server's call record and from the other side's
 * pushes. Before each test, camera and microphone are granted, MediaPlayer reports a long length
 * for any source, leftover calls of the seeded man are hung up (again after each test), and his
 * diamonds are topped up when they run low. The app side signs in or registers through ApiClient,
 * and connectPush binds a fresh push client id; pushes to it are delivered on demand with
 * deliverPushes, while the other side's pushes are polled through pushTypes. The tests cover
 * accepted video and voice calls, refusal, hang-up by the caller, cancel and timeout, running out
 * of diamonds, and the pay checks for a man without balance.
 */
package com.brividor.realcall;

import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.LoginRequest;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.service.GeTuiIntentService;
import com.brividor.ui.activity.BuyVipServiceActivity;
import com.brividor.ui.activity.CallChatActivityBase;
import com.brividor.ui.activity.CallChatCameraActivityBase;
import com.brividor.ui.activity.CallEndActivity;
import com.brividor.ui.activity.MyDiamondActivity;
import com.brividor.ui.matching.MatchingSuccessActivity;
import com.brividor.widget.dialog.VideoHistoryDialog;
import com.brividor.widget.dialog.VideoWaitDialog;
import com.brividor.widget.dialog.VoiceChatEndDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Job 9: a call between the app's user and another user whose phone acts straight on stubs/server,
 * with each step's state read back from the server (/_admin/calls).
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {

    /** A seeded man (stubs/server seed-users.json), who buys his diamonds in the app. */
    private static final String RICH = "seed10006", RICH_ID = "10006", RICH_PASSWORD = "hafiz123";
    /**
     * appClientId changes on every connectPush and is the id whose pushes the tests deliver;
     * registeredSid is set only by registerInApp.
     */
    private String appClientId, registeredSid;

    @Before
    public void grantCameraAndMicrophone() {
        // Granted before any screen opens, so the call screens can use the camera and microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    /** The device plays the tone the match and call screens load (asset live_call_sound.mp3), on through each test. */
    @Before
    public void decodeSounds() {
        // Every data source reports a length of 600000 ms, so the tone cannot finish during a
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** Ends whatever call of the seeded man a failed or interrupted test left ringing or running. */
    @Before
    @After
    public void hangUpLeftoverCalls() {
        // Closes the app's screens, then signs the seeded man in on the server directly to get a
        // session for the cleanup posts.
        TestSupport.closeAll();
        JsonObject signedIn = TestSupport.post("/headsetuser/headsetlogin", null, login(RICH, RICH_PASSWORD));
        String sid = signedIn.get("sessionId").getAsString();
        // Both cancel and end are posted for every listed call, so a call is cleared whether it is
        // still ringing or already running; the answers are not checked.
        for (JsonElement e : calls(id(signedIn)).getAsJsonArray("calls")) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("channelId", e.getAsJsonObject().get("channelId").getAsString());
            TestSupport.post("/headsetmsg/headsetcancelVideoChat", sid, data);
            TestSupport.post("/headsetmsg/headsetendVideoChat", sid, data);
        }
    }

    /** Whenever too few are left for the calls ahead, the seeded man buys diamonds in the app (Google Play). */
    @Before
    public void richHasDiamonds() {
        JsonObject rich = TestSupport.post("/headsetuser/headsetlogin", null, login(RICH, RICH_PASSWORD));
        // When he has fewer than 300 diamonds he signs in through the app and buys through
        // TestSupport.buyDiamonds, and the screens are then closed so the test itself starts
        // clean.
        if (rich.getAsJsonObject("user").get("diamondCount").getAsInt() < 300) {
            signIn(RICH, RICH_PASSWORD);
            TestSupport.buyDiamonds(2);
            TestSupport.closeAll();
        }
    }

    @Test
    public void callGoesFromInvitationThroughAcceptAndEndToRating() throws Exception {
        UserBean me = signIn(RICH, RICH_PASSWORD);
        JsonObject callee = TestSupport.registerOtherUser(1);
        String calleeSid = callee.get("sessionId").getAsString(), calleeId = id(callee);

        // The matched user's screen offers a video call; it goes through TrinkBaseActivity.sendVideoChat.
        MatchingSuccessActivity matched = TestSupport.launch(MatchingSuccessActivity.class,
                new Intent().putExtra("userBase", bean(callee)));
        // The click sends the invitation; the app's start of the call screen is captured as an
        // intent and then launched here.
        matched.findViewById(ViewResourceIds.rv_video_chat).performClick();
        VideoChatActivityBase call = TestSupport.launch(VideoChatActivityBase.class, TestSupport.awaitNextStarted(VideoChatActivityBase.class));
        // The last entry in the callee's calls is the one just placed.
        JsonObject c = lastCall(calleeId);
        assertEquals("invited", c.get("state").getAsString());
        assertEquals(me.getId(), c.get("caller").getAsString());
        String channelId = c.get("channelId").getAsString();
        // pushTypes binds the callee's push client on its first call and returns the call pushes
        // seen, the first being pushType 1.
        assertEquals(1, pushTypes(calleeSid).get(0).intValue());

        // The callee's phone answers and its engine joins the channel.
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("channelId", channelId);
        answer.put("sendUserId", me.getId());
        answer.put("type", 1);
        // respCode 1 shows the server accepted the answer of this video call.
        assertEquals(1, TestSupport.post("/headsetmsg/headsetacceptVideoChat", calleeSid, answer).get("respCode").getAsInt());
        // Joining the RTC channel as the callee's engine is what adds the remote view the wait
        // below looks for.
        TestSupport.get("/rtc/join?channel=" + channelId + "&uid=4242");
        FrameLayout remote = call.findViewById(ViewResourceIds.remote_video_view_container);
        waitUntil("the callee's video", () -> remote.getChildCount() == 1);
        assertEquals("accepted", lastCall(calleeId).get("state").getAsString());
        assertEquals(View.VISIBLE, call.findViewById(ViewResourceIds.rv_video_answer_after).getVisibility());

        // Two seconds of real time plus four seconds of looper time leave the call timer at 00:03,
        // and the server later records talkTime and cost of 3 as well.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("00:03", ((TextView) call.findViewById(ViewResourceIds.tv_video_time)).getText().toString());

        // On an accepted call the refuse button hangs up; the callee is then told with pushType 6.
        call.findViewById(ViewResourceIds.iv_video_refuse).performClick();
        waitUntil("the call to end", call::isFinishing);
        c = lastCall(calleeId);
        assertEquals("ended", c.get("state").getAsString());
        assertEquals(3, c.get("talkTime").getAsInt());
        assertEquals(3, c.get("cost").getAsInt());
        assertEquals(6, pushTypes(calleeSid).get(1).intValue());

        // The caller rates the call on the end screen.
        CallEndActivity end = TestSupport.launch(CallEndActivity.class, TestSupport.awaitNextStarted(CallEndActivity.class));
        assertEquals("00:03", ((TextView) end.findViewById(ViewResourceIds.tv_call_end_num)).getText().toString());
        GridView tags = end.findViewById(ViewResourceIds.gridview_calle_end_tags);
        waitUntil("the tags", () -> tags.getChildCount() > 0);
        // Selects the first tag; the rating sent then has exactly one tag and score 5.
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        end.findViewById(ViewResourceIds.tv_call_end_yes).performClick();
        waitUntil("the rating to be sent", end::isFinishing);
        JsonObject rating = lastCall(calleeId).getAsJsonArray("ratings").get(0).getAsJsonObject();
        assertEquals(5, rating.get("score").getAsInt());
        assertEquals(me.getId(), rating.get("by").getAsString());
        assertEquals(1, rating.getAsJsonArray("tags").size());
    }

    @Test
    public void voiceInvitationAnsweredByCallingBackRunsAVoiceCallThatMinimizesToTheFloatingWindow() {
        signIn(RICH, RICH_PASSWORD);
        JsonObject woman = TestSupport.registerOtherUser(1);
        String womanSid = woman.get("sessionId").getAsString(), womanId = id(woman);
        // The server answers this voice invitation from her with respCode 3, the same as in the
        // pay-check test.
        assertEquals(3, TestSupport.post("/headsetmsg/headsetsendVideoChat", womanSid, callTo(RICH_ID, 2)).get("respCode").getAsInt());
        VoiceStrategyInviteActivityBase invite = TestSupport.launch(VoiceStrategyInviteActivityBase.class,
                pushedActivity(VoiceStrategyInviteActivityBase.class));
        // Listening calls her back: the server shows her invitation as answered, plus a new call
        // of type 2.
        invite.findViewById(ViewResourceIds.tv_voice_strategy_listen).performClick();
        VoiceChatActivityBase call = TestSupport.launch(VoiceChatActivityBase.class, TestSupport.awaitNextStarted(VoiceChatActivityBase.class));
        waitUntil("the invitation screen to close", invite::isFinishing);
        JsonObject state = calls(womanId);
        assertEquals("answered", state.getAsJsonArray("invites").get(0).getAsJsonObject().get("state").getAsString());
        JsonObject c = state.getAsJsonArray("calls").get(0).getAsJsonObject();
        assertEquals(2, c.get("type").getAsInt());
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("channelId", c.get("channelId").getAsString());
        answer.put("sendUserId", RICH_ID);
        answer.put("type", 2);
        // She accepts as the callee of the new call and joins the channel, so the app's remote
        // view fills.
        TestSupport.post("/headsetmsg/headsetacceptVideoChat", womanSid, answer);
        TestSupport.get("/rtc/join?channel=" + c.get("channelId").getAsString() + "&uid=555");
        FrameLayout remote = call.findViewById(ViewResourceIds.remote_video_view_container);
        waitUntil("her side to join", () -> remote.getChildCount() == 1);

        // Minimizing moves the call to the floating window; a tap on it brings the call back.
        ShadowSettings.setCanDrawOverlays(true);
        call.findViewById(ViewResourceIds.iv_voice_minimize).performClick();
        assertTrue(shadowOf(call).isTaskMovedToBack());
        WindowManager windows = (WindowManager) call.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWindows = Shadow.extract(windows);
        // The floating call view is the last view added to the window manager.
        View floating = shadowWindows.getViews().get(shadowWindows.getViews().size() - 1);
        assertTrue(floating instanceof AVCallFloatView);
        // A tap on the floating view starts the voice call screen again.
        floating.findViewById(ViewResourceIds.chat_float_layout).performClick();
        assertEquals(VoiceChatActivityBase.class.getName(), TestSupport.awaitNextStarted(VoiceChatActivityBase.class).getComponent().getClassName());

        call.findViewById(ViewResourceIds.iv_video_refuse).performClick();
        waitUntil("the call to end", call::isFinishing);
        // Ending the call removes the floating view from the window manager.
        assertFalse(shadowWindows.getViews().contains(floating));
        assertEquals("ended", lastCall(womanId).get("state").getAsString());
        // The end screen is still started for the app's user, who placed the call back.
        TestSupport.awaitNextStarted(CallEndActivity.class);
    }

    @Test
    public void refusedCallEndsOnBothSides() {
        // The app's user is called and refuses: her screen closes and the caller is told (push 4).
        UserBean woman = registerInApp(1);
        // Copied right away, because registeredSid always holds the session of the last
        // registerInApp.
        String womanSid = registeredSid;
        JsonObject caller = TestSupport.post("/headsetuser/headsetlogin", null, login(RICH, RICH_PASSWORD));
        String callerSid = caller.get("sessionId").getAsString(), callerId = id(caller);
        pushTypes(callerSid); // the caller's phone binds its push client
        assertEquals(1, TestSupport.post("/headsetmsg/headsetsendVideoChat", callerSid, callTo(woman.getId(), 1)).get("respCode").getAsInt());
        // Launches the ringing screen that the pushed video call started.
        CallAnsweringActivity ringing = TestSupport.launch(CallAnsweringActivity.class, pushedActivity(CallAnsweringActivity.class));
        ringing.findViewById(ViewResourceIds.tv_video_refuse).performClick();
        waitUntil("the refusal", ringing::isFinishing);
        // The caller's call record shows the refusal.
        assertEquals("refused", lastCall(callerId).get("state").getAsString());
        assertTrue(pushTypes(callerSid).contains(4));

        // The app's user calls and is refused: the call screen closes when the refusal is pushed.
        UserBean me = signIn(RICH, RICH_PASSWORD);
        VideoChatActivityBase call = callFromApp(woman);
        String channelId = lastCall(woman.getId()).get("channelId").getAsString();
        Map<String, Object> refuse = new HashMap<String, Object>();
        refuse.put("channelId", channelId);
        refuse.put("sendUserId", me.getId());
        refuse.put("type", 1);
        // She refuses with the session from her registration, as her phone would.
        JsonObject refused = TestSupport.post("/headsetmsg/headsetrefuseVideoChat", womanSid, refuse);
        assertEquals(refused.toString(), 1, refused.get("isSucceed").getAsInt());
        // The refusal reaches the app only as a push, so each round delivers pushes before
        // checking whether the screen has finished.
        waitUntil("the caller's screen to close", () -> {
            TestSupport.deliverPushes(appClientId);
            return call.isFinishing();
        });
        assertEquals("refused", lastCall(woman.getId()).get("state").getAsString());
    }

    @Test
    public void answeredCallEndsForTheCalleeWhenTheCallerHangsUp() throws Exception {
        UserBean woman = registerInApp(1);
        JsonObject caller = TestSupport.post("/headsetuser/headsetlogin", null, login(RICH, RICH_PASSWORD));
        String callerSid = caller.get("sessionId").getAsString();
        // Placed directly on the server by the seeded man; the answer carries the channel id.
        JsonObject placed = TestSupport.post("/headsetmsg/headsetsendVideoChat", callerSid, callTo(woman.getId(), 1));
        String channelId = placed.get("channelId").getAsString();
        // The caller joins first, so the remote view appears once the callee's call screen opens.
        TestSupport.get("/rtc/join?channel=" + channelId + "&uid=777");
        // Started through a controller instead of launched, so the test can later take the ringing
        // screen through to destroy.
        ActivityController<CallAnsweringActivity> ringingScreen = TestSupport.start(CallAnsweringActivity.class, pushedActivity(CallAnsweringActivity.class));
        CallAnsweringActivity ringing = ringingScreen.get();
        // The ringing screen shows the caller's nick name.
        assertTrue(TestSupport.texts(ringing.getWindow().getDecorView()).contains("Hafiz"));
        ringing.findViewById(ViewResourceIds.tv_video_listen).performClick();
        VideoChatActivityBase call = TestSupport.launch(VideoChatActivityBase.class, TestSupport.awaitNextStarted(VideoChatActivityBase.class));
        assertTrue(ringing.isFinishing());
        assertEquals("accepted", lastCall(woman.getId()).get("state").getAsString());
        FrameLayout remote = call.findViewById(ViewResourceIds.remote_video_view_container);
        waitUntil("the caller's video", () -> remote.getChildCount() == 1);
        // The finished ringing screen is destroyed; the call stays in the channel.
        ringingScreen.pause().stop().destroy();
        Thread.sleep(1000);
        // Two members after the ringing screen is destroyed show that the answered call stayed in
        // the channel.
        assertEquals(2, TestSupport.get("/rtc/members?channel=" + channelId + "&uid=777").getAsJsonArray().size());

        // The caller hangs up; the push makes the callee's app end its side too (end type 3).
        Thread.sleep(1000);
        Map<String, Object> end = new HashMap<String, Object>();
        end.put("channelId", channelId);
        // talkTime 1 and endType 1 are the values the caller reports when hanging up; the server
        // keeps that talkTime.
        end.put("talkTime", 1);
        end.put("endType", 1);
        assertEquals(1, TestSupport.post("/headsetmsg/headsetendVideoChat", callerSid, end).get("isSucceed").getAsInt());
        waitUntil("the callee's screen to close", () -> {
            TestSupport.deliverPushes(appClientId);
            return call.isFinishing();
        });
        // No other screen starts after the hang-up, so the callee gets no end screen.
        assertNull("only the caller rates a call", TestSupport.nextStartedActivity());
        JsonObject c = lastCall(woman.getId());
        assertEquals("ended", c.get("state").getAsString());
        assertEquals(1, c.get("talkTime").getAsInt());

        // The call history lists the caller.
        VideoHistoryDialog history = new VideoHistoryDialog(TestSupport.launch(MatchingSuccessActivity.class, new Intent()));
        history.requestHistory();
        history.showPopupWindow();
        waitUntil("the history", () -> TestSupport.texts(history.getContentView()).contains("Hafiz"));
    }

    @Test
    public void cancelledCallsEndAsTheCodeSays() {
        signIn(RICH, RICH_PASSWORD);
        JsonObject callee = TestSupport.registerOtherUser(1);
        String calleeSid = callee.get("sessionId").getAsString(), calleeId = id(callee);

        // The caller cancels while it rings: cancel type 1, the callee is told (push 2).
        VideoChatActivityBase call = callFromApp(bean(callee));
        // The cancel button is pressed while the call is still ringing.
        call.findViewById(ViewResourceIds.iv_video_cancel).performClick();
        waitUntil("the cancel", call::isFinishing);
        JsonObject c = lastCall(calleeId);
        assertEquals("cancelled", c.get("state").getAsString());
        assertEquals(1, c.get("cancelType").getAsInt());
        // The second call push to the callee has pushType 2; the first was the invitation.
        assertEquals(2, pushTypes(calleeSid).get(1).intValue());

        // Nobody answers within the timeout: the screen hangs up first, then cancels with type 2.
        VideoChatActivityBase unanswered = callFromApp(bean(callee));
        // 31 seconds of looper time take the ringing call past its timeout, and the screen
        // finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(unanswered.isFinishing());
        // The cancel can reach the server after the screen has finished, so its state is polled.
        waitUntil("the timeout cancel", () -> "cancelled".equals(lastCall(calleeId).get("state").getAsString()));
        assertEquals(2, lastCall(calleeId).get("cancelType").getAsInt());
    }

    @Test
    public void voiceCallEndsWhenTheCallersDiamondsRunOutBehindTheRechargeHint() {
        UserBean me = registerInApp(0);
        // buyDiamonds returns the new balance, which has to exceed 180 for the renewal query to
        // happen, as the message says.
        assertTrue("the balance must allow a renewal query", TestSupport.buyDiamonds(1) > 180);
        TestSupport.closeAll();
        JsonObject woman = TestSupport.registerOtherUser(1);
        String womanSid = woman.get("sessionId").getAsString(), womanId = id(woman);
        // Her voice invitation to the newly registered man.
        TestSupport.post("/headsetmsg/headsetsendVideoChat", womanSid, callTo(me.getId(), 2));
        VoiceStrategyInviteActivityBase invite = TestSupport.launch(VoiceStrategyInviteActivityBase.class,
                pushedActivity(VoiceStrategyInviteActivityBase.class));
        invite.findViewById(ViewResourceIds.tv_voice_strategy_listen).performClick();
        VoiceChatActivityBase call = TestSupport.launch(VoiceChatActivityBase.class, TestSupport.awaitNextStarted(VoiceChatActivityBase.class));
        String channelId = lastCall(womanId).get("channelId").getAsString();
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("channelId", channelId);
        answer.put("sendUserId", me.getId());
        answer.put("type", 2);
        TestSupport.post("/headsetmsg/headsetacceptVideoChat", womanSid, answer);
        TestSupport.get("/rtc/join?channel=" + channelId + "&uid=31337");
        FrameLayout remote = call.findViewById(ViewResourceIds.remote_video_view_container);
        waitUntil("her side to join", () -> remote.getChildCount() == 1);

        // Two minutes before the allowance is used up the app offers diamonds; then it ends the call
        // and the screen waits behind the end hint.
        List<String> opened = new ArrayList<String>();
        // Each round moves the looper one second forward and records any started screen with its
        // fromSrc extra, until the end-hint fragment is attached.
        waitUntil("the end hint", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = TestSupport.nextStartedActivity();
            if (next != null) {
                opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("fromSrc"));
            }
            return call.getSupportFragmentManager().findFragmentByTag("voiceChatEndDialog") != null;
        });
        // The first screen opened is the diamond page with fromSrc 5, the recharge offer.
        assertEquals(".ui.activity.MyDiamondActivity 5", opened.get(0));
        JsonObject c = lastCall(womanId);
        assertEquals("ended", c.get("state").getAsString());
        assertEquals("ended because the diamonds ran out", 2, c.get("endType").getAsInt());
        // The last screen opened before the hint is the end screen, with no fromSrc.
        assertEquals("the caller rates the call first", ".ui.activity.CallEndActivity null", opened.get(opened.size() - 1));
        // The call screen stays open behind the hint until its button is pressed.
        assertFalse(call.isFinishing());
        VoiceChatEndDialog hint = (VoiceChatEndDialog) call.getSupportFragmentManager().findFragmentByTag("voiceChatEndDialog");
        // The hint's button finishes the call screen and opens the diamond page with fromSrc 5.
        hint.getView().findViewById(ViewResourceIds.tv_voice_end_dialog_open).performClick();
        assertTrue(call.isFinishing());
        assertEquals("5", TestSupport.awaitNextStarted(MyDiamondActivity.class).getStringExtra("fromSrc"));
    }

    @Test
    public void callWithoutBalanceStaysBehindThePayCheck() {
        UserBean man = registerInApp(0);
        JsonObject woman = TestSupport.registerOtherUser(1);
        String womanSid = woman.get("sessionId").getAsString(), womanId = id(woman);

        MatchingSuccessActivity matched = TestSupport.launch(MatchingSuccessActivity.class,
                new Intent().putExtra("userBase", bean(woman)));
        // Without diamonds, the video call button leads to the diamond page with fromSrc 3, and no
        // call is created.
        matched.findViewById(ViewResourceIds.rv_video_chat).performClick();
        assertEquals("3", TestSupport.awaitNextStarted(MyDiamondActivity.class).getStringExtra("fromSrc"));
        assertEquals(0, calls(womanId).getAsJsonArray("calls").size());

        // Her voice call reaches him as an invitation; answering it is his own call, so it needs
        // diamonds as well.
        assertEquals(3, TestSupport.post("/headsetmsg/headsetsendVideoChat", womanSid, callTo(man.getId(), 2)).get("respCode").getAsInt());
        VoiceStrategyInviteActivityBase invite = TestSupport.launch(VoiceStrategyInviteActivityBase.class,
                pushedActivity(VoiceStrategyInviteActivityBase.class));
        invite.findViewById(ViewResourceIds.tv_voice_strategy_listen).performClick();
        // Listening to her invitation also leads to the diamond page; no call is created and her
        // invitation stays invited.
        TestSupport.awaitNextStarted(MyDiamondActivity.class);
        JsonObject state = calls(womanId);
        assertEquals(0, state.getAsJsonArray("calls").size());
        assertEquals("invited", state.getAsJsonArray("invites").get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void aWomansInvitationsAreAnsweredThroughThePayPageOrDeclined() {
        UserBean man = registerInApp(0);
        JsonObject woman = TestSupport.registerOtherUser(1);
        String womanSid = woman.get("sessionId").getAsString(), womanId = id(woman);

        // A video invitation rings as an incoming call whose answer is the VIP page.
        TestSupport.post("/headsetmsg/headsetsendVideoChat", womanSid, callTo(man.getId(), 1));
        CallChatActivityBase ringing = TestSupport.launch(CallChatActivityBase.class, pushedActivity(CallChatActivityBase.class));
        // Answering the video invitation opens the VIP page instead of a call.
        ringing.findViewById(ViewResourceIds.tv_listen).performClick();
        TestSupport.awaitNextStarted(BuyVipServiceActivity.class);

        // Hanging up on the next one declines it, as refusing a voice invitation does.
        TestSupport.post("/headsetmsg/headsetsendVideoChat", womanSid, callTo(man.getId(), 1));
        CallChatActivityBase again = TestSupport.launch(CallChatActivityBase.class, pushedActivity(CallChatActivityBase.class));
        // Hanging up declines this second invitation.
        again.findViewById(ViewResourceIds.tv_hangup).performClick();
        TestSupport.post("/headsetmsg/headsetsendVideoChat", womanSid, callTo(man.getId(), 2));
        VoiceStrategyInviteActivityBase voice = TestSupport.launch(VoiceStrategyInviteActivityBase.class,
                pushedActivity(VoiceStrategyInviteActivityBase.class));
        // Refusing the voice invitation declines it and closes the screen at once.
        voice.findViewById(ViewResourceIds.tv_voice_strategy_refuse).performClick();
        assertTrue(voice.isFinishing());
        // The declines reach the server asynchronously; the second and third invitations must both
        // be declined.
        waitUntil("both declines", () -> {
            JsonArray invites = calls(womanId).getAsJsonArray("invites");
            return invites.get(1).getAsJsonObject().get("state").getAsString().equals("declined")
                    && invites.get(2).getAsJsonObject().get("state").getAsString().equals("declined");
        });
        // The first invitation, answered through the VIP page, stays invited.
        assertEquals("invited", calls(womanId).getAsJsonArray("invites").get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void aWomansVideoInvitationAnsweredWithTheCameraWaitsBehindThePayDialog() {
        UserBean man = registerInApp(0);
        JsonObject woman = TestSupport.registerOtherUser(1);
        String womanSid = woman.get("sessionId").getAsString(), womanId = id(woman);
        TestSupport.post("/headsetmsg/headsetsendVideoChat", womanSid, callTo(man.getId(), 1));
        CallChatActivityBase ringing = TestSupport.launch(CallChatActivityBase.class, pushedActivity(CallChatActivityBase.class));
        // Answering with the camera closes the ringing screen and opens the camera answer screen.
        ringing.findViewById(R.id.tv_camera_answer).performClick();
        assertTrue(ringing.isFinishing());
        CallChatCameraActivityBase camera = TestSupport.launch(CallChatCameraActivityBase.class,
                TestSupport.awaitNextStarted(CallChatCameraActivityBase.class));

        // Without membership she soon shows as waiting and the VIP page is offered; cancelling
        // ends the answer and tells her server.
        waitUntil("the pay dialog", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return camera.getSupportFragmentManager().findFragmentByTag("videoWaitDialog") != null;
        });
        assertEquals(camera.getString(R.string.str_accepted_and_waiting),
                ((TextView) camera.findViewById(ViewResourceIds.tv_call_camera_desc)).getText().toString());
        VideoWaitDialog wait = (VideoWaitDialog) camera.getSupportFragmentManager().findFragmentByTag("videoWaitDialog");
        // The pay button opens the VIP page with fromSrc 3.
        wait.getView().findViewById(ViewResourceIds.tv_video_wait_dialog_pay).performClick();
        assertEquals("3", TestSupport.awaitNextStarted(BuyVipServiceActivity.class).getStringExtra("fromSrc"));
        // Closing the camera screen ends the answer, and her invitation is then shown as declined.
        camera.findViewById(ViewResourceIds.iv_call_camera_finish).performClick();
        assertTrue(camera.isFinishing());
        waitUntil("her invitation declined", () -> "declined".equals(calls(womanId).getAsJsonArray("invites")
                .get(0).getAsJsonObject().get("state").getAsString()));
    }

    // ---- helpers ---------------------------------------------------------------------------
    /** Places a video call from the matched-user screen and opens the call screen it starts. */
    private VideoChatActivityBase callFromApp(UserBean callee) {
        MatchingSuccessActivity matched = TestSupport.launch(MatchingSuccessActivity.class,
                new Intent().putExtra("userBase", callee));
        // The click sends the invitation, and the captured start of the call screen is launched.
        matched.findViewById(ViewResourceIds.rv_video_chat).performClick();
        return TestSupport.launch(VideoChatActivityBase.class, TestSupport.awaitNextStarted(VideoChatActivityBase.class));
    }

    /**
     * Body for the server's login endpoint, used when a test acts as a user without going through
     * the app.
     */
    private static Map<String, Object> login(String account, String password) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("account", account);
        data.put("password", password);
        return data;
    }

    /** A sendVideoChat request as a phone sends it: type 1 video, 2 voice. */
    private static Map<String, Object> callTo(String uid, int type) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("receiUserId", uid);
        data.put("type", type);
        data.put("source", 2);
        data.put("authVoiceFlag", 2);
        return data;
    }

    /** The screen a push made the app start, delivering pushes until one is started. */
    private Intent pushedActivity(Class<?> activity) {
        // Each round delivers pushes and then takes the next started activity; the first start
        // found must be of the class asked for, or the assertion fails.
        Intent[] found = new Intent[1];
        waitUntil(activity.getSimpleName() + " from a push", () -> {
            TestSupport.deliverPushes(appClientId);
            found[0] = TestSupport.nextStartedActivity();
            return found[0] != null;
        });
        assertEquals(activity.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** Signs in through the app, which then connects its push client. */
    private UserBean signIn(String account, String password) {
        TestSupport.Answer a = new TestSupport.Answer();
        ApiClient.getInstance().login(new LoginRequest(account, password, 0, ""), UserReturnResponse.class, a);
        UserReturnResponse r = a.await();
        // a.message explains a null answer in the failure report.
        assertNotNull(a.message, r);
        // The push client is bound after sign-in, so pushes for this user reach the new client id.
        connectPush();
        return TrinkApplication.getInstance().getCurrentUser();
    }

    /** Registers a new account through the app; its session id is kept in registeredSid. */
    private UserBean registerInApp(int gender) {
        TestSupport.Answer a = new TestSupport.Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", gender, null, "", 35), UserReturnResponse.class, a);
        UserReturnResponse r = a.await();
        assertNotNull(a.message, r);
        // Kept from the answer so a test can act as this user on the server directly.
        registeredSid = r.getSessionId();
        connectPush();
        return TrinkApplication.getInstance().getCurrentUser();
    }

    private static String id(JsonObject signedIn) {
        return signedIn.getAsJsonObject("user").get("id").getAsString();
    }

    private static UserBean bean(JsonObject signedIn) {
        // Turns the server's user object into the app's bean, as passed in the userBase extra.
        return new Gson().fromJson(signedIn.get("user"), UserBean.class);
    }

    /** The server's record of a user's calls and invitations. */
    private static JsonObject calls(String uid) {
        return TestSupport.get("/_admin/calls?uid=" + uid).getAsJsonObject();
    }

    private static JsonObject lastCall(String uid) {
        JsonArray calls = calls(uid).getAsJsonArray("calls");
        // Takes the last entry; a user with no calls makes get throw.
        return calls.get(calls.size() - 1).getAsJsonObject();
    }

    /**
     * Push types per client id, kept across calls, so an index such as get(1) counts from the
     * first push this test saw.
     */
    private static final Map<String, List<Integer>> pushed = new HashMap<String, List<Integer>>();

    /**
     * The call push types (videoMsg.pushType) that reached so far a user acting on the server, whose
     * phone binds its push client on the first call.
     */
    private static List<Integer> pushTypes(String sid) {
        // The client id comes from the session, so every call binds the same id again before
        // polling.
        String client = "job9-" + sid;
        Map<String, Object> bind = new HashMap<String, Object>();
        bind.put("clientId", client);
        TestSupport.post("/headsetsys/headsetuploadClientId", sid, bind);
        List<Integer> types = pushed.computeIfAbsent(client, k -> new ArrayList<Integer>());
        for (JsonElement p : TestSupport.get("/push/poll?clientId=" + client).getAsJsonArray()) {
            // Each polled element is a JSON string that is parsed again; only pushes with videoMsg
            // are counted.
            JsonObject push = JsonParser.parseString(p.getAsString()).getAsJsonObject();
            if (push.has("videoMsg")) {
                types.add(push.getAsJsonObject("videoMsg").get("pushType").getAsInt());
            }
        }
        return types;
    }

    /** The push stand-in's start: a new client id, bound to the user through the app's GeTuiIntentService. */
    private void connectPush() {
        // A new random id for each connection, so pushes bound to an earlier id are not picked up
        // by this one.
        appClientId = "job9-app-" + UUID.randomUUID();
        new GeTuiIntentService().onReceiveClientId(RuntimeEnvironment.getApplication(), appClientId);
        // Keeps delivering pushes until deliverPushes reports true for the new id.
        waitUntil("the push client to be bound", () -> TestSupport.deliverPushes(appClientId));
    }
}
