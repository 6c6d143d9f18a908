/*
 * Tests how pushes and the loop alarm drive the app. A message sent by a second registered user
 * reaches the app as a push that opens a notice window, or through the loop alarm as a
 * notification. PushMessageHandler sends each appPushType either to a screen or to an event-bus
 * event, and drops the rest. The main tabs report a push token to the server, and boot schedules
 * the loop and keep-alive alarms. Shared state: events are collected by the onEvent methods once a
 * test registers this object on EventBusHelper, and the foreground flag read at construction is
 * restored in tearDown because one test forces the app into the background.
 */
package com.brividor.push;

import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brividor.AppStart;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.event.LevelBox;
import com.brividor.event.PushHolder;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.realcall.CallAnsweringActivity;
import com.brividor.realcall.VoiceStrategyInviteActivityBase;
import com.brividor.receiver.AlarmReceiver;
import com.brividor.service.ScreenListenerServer;
import com.brividor.ui.activity.CallChatActivityBase;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.NoticeWindowActivity;
import com.brividor.ui.activity.NoticeWindowTopActivity;
import com.brividor.util.EventBusHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    /**
     * Filled in arrival order, and tests read the events by index; it stays empty unless the test
     * registers this object on the bus.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Read when JUnit creates the instance, before the test body changes it, so tearDown can put
     * it back.
     */
    private final boolean foreground = AppPreferences.getInstance().isRunningForeground();

    public void onEvent(PushHolder e) { events.add(e); }

    public void onEvent(LevelBox e) { events.add(e); }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // Unregisters after every test, including tests that never registered, as long as the bus
        // instance exists.
        if (EventBusHelper.getInstance() != null) EventBusHelper.getInstance().unregister(this);
        AppPreferences.getInstance().saveRunningForeground(foreground);
    }

    /** Registers a fresh user through the app, as the register screen does; returns its id. */
    static String signUp() {
        TestSupport.Answer a = new TestSupport.Answer();
        // Blocks on the register answer; the id is then read from the application's current user,
        // which the register call set.
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", 0, null, "", 1), UserReturnResponse.class, a);
        assertNotNull(a.<UserReturnResponse>await());
        return TrinkApplication.getInstance().getCurrentUser().getId();
    }

    /** Waits for the app to start an activity of the given class and returns its intent. */
    static Intent started(Class<?> c) {
        Intent[] found = new Intent[1];
        waitUntil("start of " + c.getSimpleName(), () -> {
            // Drains every started intent and keeps the last one of the wanted class; starts of
            // other classes are used up and lost.
            for (Intent i; (i = TestSupport.nextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static List<String> startedNow() {
        // Runs pending main-looper work first, so starts posted by a handler are recorded before
        // the queue is drained.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> l = new ArrayList<>();
        // Unlike started, this assumes every intent names a component.
        for (Intent i; (i = TestSupport.nextStartedActivity()) != null; ) l.add(i.getComponent().getClassName());
        return l;
    }

    static void sendMessage(String sessionId, String to, String text) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", to);
        d.addProperty("content", text);
        // Posts as the sender through their session, addressed to the uid given.
        TestSupport.post("/headsetmsg/headsetsendMsg", sessionId, d);
    }

    @Test
    public void messageFromAnotherUserArrivesAsPushAndShowsTheNoticeWindow() {
        String me = signUp();
        JsonObject other = TestSupport.registerOtherUser(1);
        String nick = other.getAsJsonObject("user").get("nickName").getAsString();
        sendMessage(other.get("sessionId").getAsString(), me, "hello through push");

        // The push makes the app start the top notice window; the test launches it with that
        // intent to read the text shown.
        Intent notice = started(NoticeWindowTopActivity.class);
        NoticeWindowTopActivity shown = TestSupport.launch(NoticeWindowTopActivity.class, notice);
        List<String> texts = TestSupport.texts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(nick));
        assertTrue(texts.toString(), texts.contains("hello through push"));
    }

    @Test
    public void loopMessageFromTheAlarmShowsAsNotification() throws Exception {
        String me = signUp();
        JsonObject other = TestSupport.registerOtherUser(1);
        sendMessage(other.get("sessionId").getAsString(), me, "hello through the loop");

        // No screen is open: the app is in the background. As FlashActivity does, the loop alarm is
        // set; it then fires the receiver, which polls getLoopMsg.
        AppPreferences.getInstance().saveRunningForeground(false);
        // Arms the same loop alarm the start screen would set, while the app counts as being in
        // the background.
        AlarmReceiver.scheduleLoopAlarm();
        Context app = TrinkApplication.getInstance();
        // Fires the scheduled alarm's PendingIntent directly instead of moving the clock forward.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The loop message is expected as the notification with id 1.
        waitUntil("the loop notification", () -> shadowOf(nm).getNotification(1) != null);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("hello through the loop", n.tickerText.toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's tap intent marks its origin in the from_key extra.
        assertEquals("pushNewMessage", open.getStringExtra("from_key"));
    }

    @Test
    public void eachPushTypeReachesItsHandlerAndOthersAreDropped() {
        String me = signUp();
        Context app = TrinkApplication.getInstance();
        EventBusHelper.getInstance().register(this);
        PushMessageHandler h = PushMessageHandler.getInstance();
        String sender = "\"sendUser\":{\"id\":\"42\",\"nickName\":\"Sam\"}";
        // Drains starts left over from sign-up, so each later get(0) sees only what the handler
        // started.
        startedNow();

        // The same chat push starts NoticeWindowTopActivity while the keyguard is unlocked, and
        // NoticeWindowActivity once it is locked; the second push also omits vibrationFlag.
        h.handleMessage(app, "{\"appPushType\":1,\"msgType\":1,\"receiUserId\":\"" + me + "\",\"vibrationFlag\":1,\"pushContent\":\"hi\"," + sender + "}");
        assertEquals(NoticeWindowTopActivity.class.getName(), startedNow().get(0));
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        h.handleMessage(app, "{\"appPushType\":1,\"msgType\":1,\"receiUserId\":\"" + me + "\",\"pushContent\":\"hi\"," + sender + "}");
        assertEquals(NoticeWindowActivity.class.getName(), startedNow().get(0));
        // Unlocked again, so the lock state does not carry into the pushes that follow.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);

        // msgType 32 within a chat push opens the incoming call chat screen.
        h.handleMessage(app, "{\"appPushType\":1,\"msgType\":32,\"receiUserId\":\"" + me + "\"," + sender + "}");
        assertEquals(CallChatActivityBase.class.getName(), startedNow().get(0));
        h.handleMessage(app, "{\"appPushType\":6,\"receiUserId\":\"" + me + "\"," + sender + "}");
        // Read directly instead of through startedNow, so the inviteType extra can be checked; it
        // is 2 for appPushType 6.
        Intent invite = TestSupport.nextStartedActivity();
        assertEquals(VoiceStrategyInviteActivityBase.class.getName(), invite.getComponent().getClassName());
        assertEquals(2, invite.getIntExtra("inviteType", 0));
        // appPushType 2 carries its details in videoMsg; pushType 1 there opens the answering
        // screen.
        h.handleMessage(app, "{\"appPushType\":2,\"receiUserId\":\"" + me + "\",\"videoMsg\":{\"pushType\":1," + sender + "}}");
        assertEquals(CallAnsweringActivity.class.getName(), startedNow().get(0));

        h.handleMessage(app, "{\"appPushType\":4,\"receiUserId\":\"" + me + "\"," + sender + "}");
        h.handleMessage(app, "{\"appPushType\":18,\"receiUserId\":\"" + me + "\"}");
        // Types 4 and 18 start no screen but post bus events, which may arrive later, so the count
        // is polled.
        waitUntil("bus events", () -> events.size() == 2);
        assertEquals(4, ((PushHolder) events.get(0)).getPush().getAppPushType());
        assertEquals(18, ((LevelBox) events.get(1)).getLevel());

        // An unknown type, a push for another user and an invite during a call are all ignored.
        h.handleMessage(app, "{\"appPushType\":99,\"msgType\":1,\"receiUserId\":\"" + me + "\"," + sender + "}");
        h.handleMessage(app, "{\"appPushType\":1,\"msgType\":1,\"receiUserId\":\"1\",\"vibrationFlag\":1," + sender + "}");
        // The page count is raised only around the invite and reset right after, so later pushes
        // and tests see 0.
        TrinkApplication.getInstance().setPageCount(1);
        h.handleMessage(app, "{\"appPushType\":6,\"receiUserId\":\"" + me + "\"," + sender + "}");
        TrinkApplication.getInstance().setPageCount(0);
        // Nothing started and still only two events shows that all three pushes were dropped.
        assertEquals(new ArrayList<String>(), startedNow());
        assertEquals(2, events.size());
    }

    @Test
    public void theMainTabsHandTheServerTheAppsPushToken() throws Exception {
        String me = signUp();
        // Installs the providers that the app's start installs, before the tabs open.
        AppStart.installProviders(TrinkApplication.getInstance());
        TestSupport.launch(MainTabActivity.class, new Intent());
        JsonObject[] held = new JsonObject[1];
        // Polls the admin endpoint until it reports a token for this user; held keeps the last
        // answer for the next step.
        waitUntil("the server to hold the push token", () -> (held[0] = TestSupport.get("/_admin/pushToken?uid=" + me).getAsJsonObject()).has("token"));
        // A push address that the server's push side gave out.
        assertNotNull(TestSupport.get("/push/poll?clientId=" + held[0].get("token").getAsString()));
    }

    @Test
    public void bootStartsTheLoopAlarmsAndTheKeepAliveServices() {
        Context app = TrinkApplication.getInstance();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The broadcast is dispatched and then the looper is idled, so the receivers have run
        // before the alarms are read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> targets = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Each alarm is named by the target class and action of its saved intent.
            targets.add(i.getComponent().getClassName() + " " + i.getAction());
        }
        assertTrue(targets.toString(), targets.contains("com.brividor.receiver.AlarmReceiver com.trinkulite.LOOP_NOTIFICATION"));
        assertTrue(targets.toString(), targets.contains("com.brividor.service.DfService org.alw.dfreceiver.restart"));

        // The screen listener re-arms the loop alarm when the clock is changed.
        Robolectric.buildService(ScreenListenerServer.class).create();
        // The loop alarm is cancelled first, so only the time-change handling can add it back.
        AlarmReceiver.cancelNotificationAlarm();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean rearmed = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // Any alarm with the loop action counts as re-armed.
            rearmed |= "com.trinkulite.LOOP_NOTIFICATION".equals(shadowOf(a.operation).getSavedIntent().getAction());
        }
        assertTrue(rearmed);
    }
}
