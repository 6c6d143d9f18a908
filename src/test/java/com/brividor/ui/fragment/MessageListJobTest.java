/*
 * Checks the messages tab and the screens around it against a test server. Before each test a new
 * user signs up through the app, and other users registered on the server send messages, follow,
 * view or match through raw API posts addressed to that user's id. The tests then open the main
 * tabs and read the conversation and notice lists through their adapter items and visible texts,
 * or through the started activities. Server answers arrive asynchronously, so the helpers pause
 * for fixed times after each tap, and the home screen is relaunched to make the list load again
 * from the server.
 */
package com.brividor.ui.fragment;

import static com.brividor.TestSupport.texts;
import static org.junit.Assert.*;
import static com.brividor.TestSupport.pause;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brividor.AppStart;
import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.bus.dispatch.core.MessageBus;
import com.brividor.event.FinishActivityEvent;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.NoticeBean;
import com.brividor.model.request.MatchLikeRequest;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MatchMsgBoxActivity;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.MyInformActivity;
import com.brividor.ui.activity.PairingLittleHelperActivity;
import com.brividor.ui.activity.WhoLoveMeActivity;
import com.brividor.util.EventBusHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 6: the messages tab lists the conversations stubs/server derives from what others sent, with
 * their unread counts; reading a conversation clears its count, deleting it removes it; the
 * notifications page and the system notices list and delete notices; the match box and the
 * pairing helper show theirs; the server offers to mark unread messages of some kinds read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobTest {
    @After
    public void closeScreens() {
        // Closes the screens each test opened, so the next test starts a single home screen.
        TestSupport.closeAll();
    }


    /**
     * Id of the user signed up before each test; the other users' messages and notices are
     * addressed to it.
     */
    private String me;

    @Before
    public void signUp() throws Exception {
        AppStart.installProviders(TrinkApplication.getInstance());
        TestSupport.Answer answer = new TestSupport.Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", 0, null, "", 35), UserReturnResponse.class, answer);
        UserReturnResponse response = answer.await();
        // If registration yields null, the failure text held by answer becomes the assertion
        // message.
        assertNotNull(answer.message, response);
        me = TrinkApplication.getInstance().getCurrentUser().getId();
    }


    /** Another user on their own phone: [sessionId, id, nickName]. */
    private static String[] other() {
        // The array's order fixes the indexes the tests use: 0 is the session to act as that user,
        // 1 the id to find their row, 2 the nickname the rows show.
        JsonObject user = TestSupport.registerOtherUser(1);
        JsonObject base = user.getAsJsonObject("user");
        return new String[]{user.get("sessionId").getAsString(), base.get("id").getAsString(), base.get("nickName").getAsString()};
    }

    private static JsonObject call(String api, String sessionId, String uid, String content) {
        // uid is the target user; content is added only when given, so the follow, profile and
        // match calls send uid alone.
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        if (content != null) {
            data.addProperty("content", content);
        }
        return TestSupport.post(api, sessionId, data);
    }

    private static void say(String[] from, String to, String text) {
        // Asserting the success flag stops the test at a failed send rather than later at a
        // missing row.
        assertEquals(1, call("/headsetmsg/headsetsendMsg", from[0], to, text).get("isSucceed").getAsInt());
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        // Depth-first over every fragment and its children, since the list fragments sit inside
        // the tab's own fragments; returns the first match found, or null.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Starts the main tabs and taps the messages tab. The home screen is singleTask, so the one
     * opened before is closed first: two list screens would share the list call.
     */
    private static MainTabActivity openMessages() {
        TestSupport.closeAll();
        MainTabActivity home = TestSupport.launch(MainTabActivity.class, new Intent());
        // Gives the tabs time to be built before they are searched.
        pause(300);
        ViewGroup tabs = home.findViewById(ViewResourceIds.tabs_rg);
        String title = home.getString(StringRes.str_box_title);
        // The tab is found by its title text rather than by index; every child whose texts contain
        // the title is clicked.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(title)) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Time for the conversation list to arrive from the server.
        pause(2500);
        return home;
    }

    private static ListView conversations(FragmentActivity home) {
        // Assumes the list fragment is already attached; if it is not, find returns null and this
        // call throws.
        return find(home.getSupportFragmentManager(), PersonalLetterListFragment.class).getView().findViewById(ViewResourceIds.list_view);
    }

    /** The position of the conversation with that user, or -1. */
    private static int row(ListView list, String uid) {
        // Positions include header rows, so the index returned is a list position usable with
        // performItemClick and child.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MsgBoxBean && uid.equals(((MsgBoxBean) item).getUid())) {
                return i;
            }
        }
        return -1;
    }

    private static View child(ListView list, int position) {
        // getChildAt counts only the views on screen, so the first visible position is subtracted:
        // with position 3 at the top, position 5 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** What the messages tab's badge shows ("" when hidden). */
    private static String tabBadge(MainTabActivity home) {
        ViewGroup tabs = home.findViewById(ViewResourceIds.tabs_rg);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(home.getString(StringRes.str_box_title))) {
                TextView badge = tabs.getChildAt(i).findViewById(ViewResourceIds.tv_msg_num_tab);
                // A hidden badge reads as "", whatever text it still holds.
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        throw new AssertionError("no messages tab");
    }

    /** Opens the conversation at that row as a tap does, shows it, then leaves it. */
    private static void read(ListView list, int position) {
        // The same value is passed as position and id.
        list.performItemClick(child(list, position), position, position);
        Intent chat = TestSupport.nextStartedActivity();
        // Other screens the tap starts are skipped until the chat's Intent; null means the queue
        // ran out without one.
        while (chat != null && !MessageContentActivity.class.getName().equals(chat.getComponent().getClassName())) {
            chat = TestSupport.nextStartedActivity();
        }
        assertNotNull("a tap on a conversation opens the chat", chat);
        // The chat is created, then paused, stopped and destroyed, as leaving it would; the pauses
        // give the server time to mark it read and the list time to refresh.
        ActivityController<MessageContentActivity> screen = TestSupport.start(MessageContentActivity.class, chat);
        pause(1500);
        screen.pause().stop().destroy();
        pause(2500);
    }

    /** Long-presses the row and confirms the delete dialog. */
    private static void delete(FragmentActivity home, ListView list, int position) {
        // The long-press listener is called directly with the row's view, as a long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, child(list, position), position, position);
        pause(300);
        // The delete dialog is found by its tag on the home screen's manager.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("msgDelDialog");
        dialog.getView().findViewById(ViewResourceIds.tv_msg_del_dialog_del).performClick();
        pause(2000);
    }

    @Test
    public void aMessageIsListedWithItsUnreadCountClearedByReadingAndRemovedByDeleting() {
        String[] she = other();
        say(she, me, "hi there");
        say(she, me, "are you there?");

        MainTabActivity home = openMessages();
        ListView list = conversations(home);
        int position = row(list, she[1]);
        assertTrue("the conversation is listed", position >= 0);
        List<String> shown = texts(child(list, position));
        // Two messages from her: the row shows her nickname, the latest text and the count "2".
        assertTrue(shown.toString(), shown.containsAll(List.of(she[2], "are you there?", "2")));
        // The tab badge shows the total unread, here her 2.
        assertEquals("2", tabBadge(home));

        read(list, position);
        position = row(list, she[1]);
        shown = texts(child(list, position));
        assertTrue(shown.toString(), shown.containsAll(List.of(she[2], "are you there?")));
        assertFalse("the count is gone once read: " + shown, shown.contains("2"));
        assertEquals("", tabBadge(home));

        delete(home, list, position);
        assertEquals("the deleted conversation left the list", -1, row(list, she[1]));
    }

    @Test
    public void readAndDeletedConversationsStaySoWhenTheListComesBackFromTheServer() {
        // Two other users, so one conversation can be read and the other deleted in the same run.
        String[] she = other(), he = other();
        say(she, me, "one");
        say(she, me, "two");
        say(he, me, "hello");
        MainTabActivity home = openMessages();
        ListView list = conversations(home);
        read(list, row(list, she[1]));
        delete(home, list, row(list, he[1]));

        // Opening the tab anew reloads the list, which must keep her count at 0 and leave his row
        // out.
        home = openMessages();
        list = conversations(home);
        assertEquals("deleted stays deleted", -1, row(list, he[1]));
        MsgBoxBean hers = (MsgBoxBean) list.getItemAtPosition(row(list, she[1]));
        assertEquals("read stays read", 0, hers.getUnReadCount());

        say(she, me, "three");
        say(he, me, "back again");
        home = openMessages();
        list = conversations(home);
        hers = (MsgBoxBean) list.getItemAtPosition(row(list, she[1]));
        assertEquals("only the new message is unread", 1, hers.getUnReadCount());
        MsgBoxBean his = (MsgBoxBean) list.getItemAtPosition(row(list, he[1]));
        assertEquals("a new message starts the deleted conversation afresh", 1, his.getUnReadCount());
        assertEquals("back again", his.getMsg());
        // The badge adds her 1 new message to his 1, giving "2".
        assertEquals("2", tabBadge(home));
    }

    @Test
    public void noticesAreListedAndADeletedNoticeStaysGone() {
        String[] she = other();
        String followed = she[2] + " followed you", visited = she[2] + " viewed your profile";
        // Following creates one notice; fetching the user's info as her creates the "viewed your
        // profile" one.
        assertEquals(1, call("/headsetspace/headsetfollow", she[0], me, null).get("isSucceed").getAsInt());
        call("/headsetspace/headsetuserInfo", she[0], me, null);

        MainTabActivity home = openMessages();
        ViewPager pager = home.findViewById(ViewResourceIds.messgae_pager);
        // Page 1 of the messages pager is the notifications list.
        pager.setCurrentItem(1);
        pause(2500);
        NotificationFragment page = find(home.getSupportFragmentManager(), NotificationFragment.class);
        ListView list = page.getView().findViewById(ViewResourceIds.list_view);
        List<String> notices = notices(list);
        // Three notices: the two from her and one starting "Welcome", which comes last.
        assertEquals(3, notices.size());
        assertTrue(notices.toString(), notices.containsAll(List.of(followed, visited)));
        assertTrue("newest first: " + notices, notices.get(2).startsWith("Welcome"));

        // indexOf counts notices only, so the header rows are added to get the list position.
        int position = list.getHeaderViewsCount() + notices.indexOf(followed);
        list.getOnItemLongClickListener().onItemLongClick(list, child(list, position), position, position);
        pause(300);
        // The confirm dialog is on the notifications fragment's own manager, under the tag
        // "dialog".
        DialogFragment confirm = (DialogFragment) page.getFragmentManager().findFragmentByTag("dialog");
        confirm.getView().findViewById(ViewResourceIds.btn_right).performClick();
        pause(1500);
        // The followed notice is gone and the other two keep their order.
        assertEquals(List.of(visited, notices.get(2)), notices(list));

        // The system notices screen loads its list from the server, so the delete must have
        // reached the server.
        MyInformActivity system = TestSupport.launch(MyInformActivity.class, new Intent());
        pause(2500);
        List<String> shown = texts(system.findViewById(ViewResourceIds.rv_me_inform));
        assertTrue(shown.toString(), shown.contains(visited));
        assertFalse("deleted on the server too: " + shown, shown.contains(followed));

        // Posting the event must finish the page at once, before closeAll.
        EventBusHelper.getInstance().post(new FinishActivityEvent());
        assertTrue("the finish event closes the page", system.isFinishing());
        TestSupport.closeAll();
        assertFalse("the closed page leaves the event bus", MessageBus.getInstance().isRegistered(system));
    }

    private static List<String> notices(ListView list) {
        // Collects the content of the NoticeBean items in list order, skipping headers and other
        // items.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof NoticeBean) {
                out.add(((NoticeBean) list.getItemAtPosition(i)).getContent());
            }
        }
        return out;
    }

    @Test
    public void theMatchBoxListsMatchesAndThePairingHelperShowsItsMessages() {
        String[] she = other(), he = other();
        // He only writes; she asks to match and this user accepts through the app's client, then
        // she writes, so only she is a match.
        say(he, me, "not a match");
        call("/headsetmatch/headsetmatchImmediately", she[0], me, null);
        TestSupport.Answer like = new TestSupport.Answer();
        ApiClient.getInstance().matchImmediately(new MatchLikeRequest(she[1]), ReturnMsgResponse.class, like);
        like.await();
        say(she, me, "we match!");

        MainTabActivity home = openMessages();
        // The match box row sits on the conversation list fragment.
        find(home.getSupportFragmentManager(), PersonalLetterListFragment.class).getView().findViewById(R.id.match_msg_box_layout).performClick();
        MatchMsgBoxActivity box = TestSupport.launch(MatchMsgBoxActivity.class, TestSupport.awaitStarted(MatchMsgBoxActivity.class));
        pause(2500);
        List<String> shown = texts(box.findViewById(ViewResourceIds.lv_match_msgbox_list_view));
        // The helper's line for a new match, naming her.
        String helper = "You and " + she[2] + " like each other. Say hello!";
        assertTrue(shown.toString(), shown.containsAll(List.of(helper, she[2], "we match!")));
        assertFalse("only matches are in the match box: " + shown, shown.contains(he[2]));

        box.findViewById(ViewResourceIds.rv_match_msg_helper).performClick();
        Intent next = TestSupport.nextStartedActivity();
        // Started screens are skipped until the pairing helper's Intent.
        while (next != null && !PairingLittleHelperActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = TestSupport.nextStartedActivity();
        }
        assertNotNull(next);
        // openHelper gives the helper screen whose list is checked.
        RecyclerView notes = TestSupport.openHelper(helper).findViewById(ViewResourceIds.rv_little_helper_inform); // below the helper's earlier notes
        for (int i = 0; i < notes.getChildCount(); i++) {
            // Each note is marked for a new layout so the measure below sizes it again.
            notes.getChildAt(i).requestLayout();
        }
        // An exact 480 by 4000 measure and layout give the list a known width; every note must
        // then take all 480 pixels.
        notes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        notes.layout(0, 0, 480, 4000);
        for (int i = 0; i < notes.getChildCount(); i++) {
            assertEquals("each note as wide as the list", 480, notes.getChildAt(i).getWidth());
        }
        box.findViewById(ViewResourceIds.rv_match_msg_love).performClick();
        // The love row must start WhoLoveMeActivity.
        TestSupport.awaitStarted(WhoLoveMeActivity.class);
    }

    @Test
    public void unreadMessagesOfPeopleWithoutAPhotoAreMarkedReadWhenTheOfferIsTaken() {
        String[] she = other();
        say(she, me, "hi there");
        say(she, me, "are you there?");

        // My info brings the server's offer (an advert) to hide them; taking it marks them read
        // here and on the server.
        MainTabActivity home = openMessages();
        // A one-slot array lets the polling lambda keep the dialog it found.
        DialogFragment[] offer = new DialogFragment[1];
        TestSupport.waitUntil("the offer", () -> (offer[0] = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog")) != null
                && offer[0].getView() != null);
        // Of her two unread messages, the offer counts 1 as coming from people without a profile
        // photo.
        assertTrue(texts(offer[0].getView()).toString(), texts(offer[0].getView()).contains(
                "You have 2 unread messages; 1 of them come from people without a profile photo. Hide them?"));
        offer[0].getView().findViewById(ViewResourceIds.btn_right).performClick();
        // The follow-up uses the same tag, so the wait is for a different dialog under it.
        TestSupport.waitUntil("the follow-up choice", () -> home.getSupportFragmentManager().findFragmentByTag("dialog") != offer[0]
                && home.getSupportFragmentManager().findFragmentByTag("dialog") != null);

        MainTabActivity again = openMessages();
        ListView list = conversations(again);
        // After the offer is taken, a fresh list shows her count as 0 and hides the badge.
        assertEquals(0, ((MsgBoxBean) list.getItemAtPosition(row(list, she[1]))).getUnReadCount());
        assertEquals("", tabBadge(again));
    }
}
