/*
 * Robolectric tests that drive MainTabActivity's home grid and Nearby list against the stub
 * server. Other people are registered by posting straight to the server, while the app's own user
 * signs up through ApiClient so that the session stays in the app. Each test registers the other
 * users before signUp and then launches the tabs. It finds a person's item with awaitCard, which
 * repeatedly calls card to scroll the RecyclerView and idle the main looper until the nickname
 * appears. Server-side results are checked by posting as the other user with her session id,
 * through sid and box.
 */
package com.brividor.ui.fragment;

import static com.brividor.TestSupport.nextStartedActivity;
import static com.brividor.TestSupport.texts;
import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brividor.AppStart;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.NearbyUserBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.DragBlackListRequest;
import com.brividor.model.request.GetMsgBoxListRequest;
import com.brividor.model.request.GetNearbyUserRequest;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.DragBlackListResponse;
import com.brividor.model.response.GetMsgBoxListResponse;
import com.brividor.model.response.GetNearbyUserResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.MutuallyActivity;
import com.brividor.ui.activity.UserSpaceCentreActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 4: the home list and the nearby list of MainTabActivity show the people stubs/server holds,
 * and a hello sent from them lands in the other user's messages. The app's user registers in a
 * country of their own (32, Qatar) so seeded people and other tests' users stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobTest {
    /**
     * Installs the manifest's content providers on the Robolectric application before each test,
     * the way Android would at process start, so the tabs find them when launched.
     */
    @Before
    public void startProcess() throws Exception {
        AppStart.installProviders(RuntimeEnvironment.getApplication());
    }

    /**
     * Ends the screens a test opened, so the next test does not see activities or toasts left over
     * from this one.
     */
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    /**
     * Used for every registration in this class and for the Nearby request in the blocking test.
     */
    private static final int COUNTRY = 32;

    @Test
    public void twoUsersSeeEachOtherAndAHelloArrives() {
        // She must exist before signUp, because the app's lists are loaded as the app's user signs
        // in and launches the tabs.
        JsonObject she = otherUser(COUNTRY);
        String me = signUp(COUNTRY);
        MainTabActivity home = TestSupport.launch(MainTabActivity.class, new Intent());
        RecyclerView grid = home.findViewById(ViewResourceIds.yuanfen_grid_grid_view);
        String name = nick(she);
        // awaitCard gives the enclosing grid item, not the name TextView, so the clicks below land
        // on the card and its icons.
        View card = awaitCard(grid, ViewResourceIds.tv_grid_item_nick_1, name, ViewResourceIds.yf_grid_item_layout_1);

        card.performClick();
        // The profile intent carries the tapped person as a UserBaseBean under "userBase_key";
        // matching its id proves the card opened her, not a neighbour.
        Intent profile = TestSupport.startedScreen(UserSpaceCentreActivity.class);
        assertNotNull("UserSpaceCentreActivity was not started", profile);
        assertEquals(id(she), ((UserBaseBean) profile.getSerializableExtra("userBase_key")).getId());

        // The hello icon lives inside the same card, so finding it through card keeps it tied to
        // her.
        card.findViewById(ViewResourceIds.iv_grid_item_sayhello_icon_1).performClick();
        waitUntil("the hello answer", () -> "Hello sent".equals(TestSupport.lastToast()));
        // The card is looked up again because the list may rebind its item views after the hello;
        // the old reference could then show someone else.
        card = awaitCard(grid, ViewResourceIds.tv_grid_item_nick_1, name, ViewResourceIds.yf_grid_item_layout_1);
        assertEquals("the card now offers a message", View.VISIBLE, card.findViewById(ViewResourceIds.iv_grid_item_sendmsg_icon_1).getVisibility());

        // Checked from her side: her first message-box page must hold a conversation with my id,
        // with exactly one hello counted.
        JsonObject box = box(she, me);
        assertNotNull("her messages hold a conversation with me", box);
        assertEquals(1, box.get("sayHelloMsgCount").getAsInt());
        // Posted as her, page 1 of up to 100, so the nearby relation is checked in both
        // directions.
        JsonObject nearby = TestSupport.post("/headsetnearby/headsetgetNearbyUser", sid(she), paging(1, 100));
        assertTrue("she sees me nearby", ids(nearby.getAsJsonArray("listUser")).contains(me));
    }

    @Test
    public void aSecondHelloOpensTheChatAndTheServerKeepsOne() {
        JsonObject she = otherUser(COUNTRY);
        String me = signUp(COUNTRY);
        MainTabActivity home = TestSupport.launch(MainTabActivity.class, new Intent());
        RecyclerView grid = home.findViewById(ViewResourceIds.yuanfen_grid_grid_view);
        String name = nick(she);
        awaitCard(grid, ViewResourceIds.tv_grid_item_nick_1, name, ViewResourceIds.yf_grid_item_layout_1);

        // tab finds the tab-bar child by its visible title, so this depends on the English label
        // "Nearby".
        tab(home, "Nearby").performClick();
        // The nearby RecyclerView only exists once the Nearby tab has been shown, so findViewById
        // returns null until then.
        waitUntil("the nearby list", () -> home.findViewById(ViewResourceIds.recycler_view_nearby) != null);
        RecyclerView list = home.findViewById(ViewResourceIds.recycler_view_nearby);
        View row = awaitCard(list, ViewResourceIds.tv_nearby_person_item_nickname, name, ViewResourceIds.rv_nearby_person_item);
        row.findViewById(ViewResourceIds.iv_nearby_person_item_hi).performClick();
        waitUntil("the hello answer", () -> "Hello sent".equals(TestSupport.lastToast()));
        while (nextStartedActivity() != null) {
            // what the start showed before
        }
        // After a successful hello the same button opens the chat instead of greeting again; the
        // earlier loop has drained older starts, so this is the first intent on the queue.
        row.findViewById(ViewResourceIds.iv_nearby_person_item_hi).performClick();
        Intent chat = nextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(she), ((UserBaseBean) chat.getSerializableExtra("userBase_key")).getId());

        // The home list was loaded before the hello: its button still offers one, and the server refuses it.
        tab(home, "Home").performClick();
        // grid is the home RecyclerView found at launch; its items were bound before the hello,
        // which is why the button below still shows.
        View card = awaitCard(grid, ViewResourceIds.tv_grid_item_nick_1, name, ViewResourceIds.yf_grid_item_layout_1);
        card.findViewById(ViewResourceIds.iv_grid_item_sayhello_icon_1).performClick();
        waitUntil("the refusal", () -> ("you already said hello to " + name).equals(TestSupport.lastToast()));
        card = awaitCard(grid, ViewResourceIds.tv_grid_item_nick_1, name, ViewResourceIds.yf_grid_item_layout_1);
        assertEquals(View.VISIBLE, card.findViewById(ViewResourceIds.iv_grid_item_sayhello_icon_1).getVisibility());
        // The refused second hello left the server's count at one.
        assertEquals(1, box(she, me).get("sayHelloMsgCount").getAsInt());

        // Back to Nearby: the list shows her again.
        tab(home, "Nearby").performClick();
        // Reuses the list reference taken before switching away, so the same RecyclerView must
        // come back with her row.
        awaitCard(list, ViewResourceIds.tv_nearby_person_item_nickname, name, ViewResourceIds.rv_nearby_person_item);
    }

    @Test
    public void refreshFindsNewcomersAndAnEmptyPageEndsTheList() {
        // One other person makes the first page non-empty, so the wait below can finish.
        otherUser(COUNTRY);
        signUp(COUNTRY);
        MainTabActivity home = TestSupport.launch(MainTabActivity.class, new Intent());
        RecyclerView grid = home.findViewById(ViewResourceIds.yuanfen_grid_grid_view);
        RefreshLayout refresh = home.findViewById(ViewResourceIds.yuanfen_grid_sr_layout);
        waitUntil("the first page", () -> texts(grid).size() > 0);

        // Registered after the grid has loaded, so she can only appear through the refresh that
        // follows.
        String newcomer = nick(otherUser(COUNTRY));
        refresh.autoRefresh();
        awaitCard(grid, ViewResourceIds.tv_grid_item_nick_1, newcomer, ViewResourceIds.yf_grid_item_layout_1);
        // Loading more starts once the refresh has finished settling.
        waitUntil("the end of the list", () -> {
            // Each poll advances the main looper by 100 ms before asking again, so repeated
            // autoLoadMore calls keep coming until one is taken and answered with an empty page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            refresh.autoLoadMore();
            return "No more".equals(TestSupport.lastToast());
        });
        // The empty page ends the list without clearing it; the newcomer found by the refresh must
        // still be there.
        assertNotNull("the first page stays", card(grid, ViewResourceIds.tv_grid_item_nick_1, newcomer, ViewResourceIds.yf_grid_item_layout_1));
    }

    @Test
    public void blockedPeopleStayOutAndAnEmptyListSaysSo() {
        JsonObject she = otherUser(COUNTRY);
        String me = signUp(COUNTRY);
        // She blocks me from her own session, with my id as "uid".
        TestSupport.post("/headsetspace/headsetdragBlackList", sid(she), uid(me));
        // Anyone else left in this country from earlier runs is blocked from here.
        TestSupport.Answer near = new TestSupport.Answer();
        // As the app's user: page 1 of up to 200 nearby people in COUNTRY. She must be missing,
        // and everyone who is listed is blocked in turn, so the Nearby tab loads an empty list.
        ApiClient.getInstance().sendRequest(new GetNearbyUserRequest(COUNTRY, 1, 200, null), GetNearbyUserResponse.class, near);
        for (NearbyUserBean other : near.<GetNearbyUserResponse>await().getListUser()) {
            assertFalse("someone who blocked me is listed", other.getUserBase().getId().equals(id(she)));
            TestSupport.Answer blocked = new TestSupport.Answer();
            ApiClient.getInstance().dragBlackList(new DragBlackListRequest(other.getUserBase().getId()), DragBlackListResponse.class, blocked);
            // Each block is awaited before the next request, so all of them are done before the
            // tabs are launched.
            blocked.await();
        }

        MainTabActivity home = TestSupport.launch(MainTabActivity.class, new Intent());
        tab(home, "Nearby").performClick();
        // The hint view is null until the Nearby tab is inflated, so both the null check and the
        // visibility are needed.
        waitUntil("the empty hint", () -> home.findViewById(ViewResourceIds.tv_nearby_hint) != null
                && home.findViewById(ViewResourceIds.tv_nearby_hint).getVisibility() == View.VISIBLE);
        TextView hint = home.findViewById(ViewResourceIds.tv_nearby_hint);
        assertEquals("No data", hint.getText().toString());
        assertEquals(View.GONE, home.findViewById(ViewResourceIds.recycler_view_nearby).getVisibility());
    }

    @Test
    public void oneClickHelloGreetsEveryoneShown() {
        // Four people, matching the four avatars the one-click screen is expected to show.
        for (int i = 0; i < 4; i++) {
            otherUser(COUNTRY);
        }
        signUp(COUNTRY);
        List<String> shown = new ArrayList<String>();
        // A snapshot of the people the app holds after signing up; these ids must all be greeted
        // later.
        for (UserBaseBean user : TrinkApplication.getInstance().getNearbyUsers()) {
            shown.add(user.getId());
        }
        TestSupport.launch(MainTabActivity.class, new Intent());
        // Launching the tabs starts MutuallyActivity; the test launches it itself from that
        // recorded intent.
        Intent pk = TestSupport.startedScreen(MutuallyActivity.class);
        assertNotNull("MutuallyActivity was not started", pk);
        MutuallyActivity dialog = TestSupport.launch(MutuallyActivity.class, pk);
        assertEquals(4, ((ViewGroup) dialog.findViewById(ViewResourceIds.grid_onkey_image)).getChildCount());

        // The greet button finishes the screen once it is done, so isFinishing marks the end of
        // the batch.
        dialog.findViewById(ViewResourceIds.tv_new_pk_greet).performClick();
        waitUntil("the screen closing", dialog::isFinishing);
        assertEquals("Said hello to everyone", TestSupport.lastToast());
        TestSupport.Answer boxes = new TestSupport.Answer();
        // As the app's user: page 1 of up to 200 message boxes with category 0. The partner ids
        // collected must cover every snapshotted id.
        ApiClient.getInstance().getMsgBoxList(new GetMsgBoxListRequest(1, 200, 0), GetMsgBoxListResponse.class, boxes);
        List<String> greeted = new ArrayList<String>();
        for (MsgBoxBean box : boxes.<GetMsgBoxListResponse>await().getListMsgBox()) {
            greeted.add(box.getUserBase().getId());
        }
        assertTrue(greeted + " holds " + shown, greeted.containsAll(shown));
    }

    /** Registers the app's user the way UserCreateActivity does; the session stays in the app. */
    private static String signUp(int country) {
        TestSupport.Answer answer = new TestSupport.Answer();
        // Fixed birthday, gender 0, no photo and an empty string, with the given country; await
        // blocks until the answer arrives, and the returned id is the app user's.
        ApiClient.getInstance().register(new RegisterRequest("1996-06-06", 0, null, "", country), UserReturnResponse.class, answer);
        return answer.<UserReturnResponse>await().getUser().getId();
    }

    /** A woman registered from another phone in the given country. */
    private static JsonObject otherUser(int country) {
        // Posted without a session. The reply carries "sessionId" at the top and the user under
        // "user", which is the shape that sid, id and nick read.
        JsonObject data = new JsonObject();
        data.addProperty("birthday", "1997-07-07");
        data.addProperty("gender", 1);
        data.addProperty("testCountryId", country);
        return TestSupport.post("/headsetuser/headsetregister", null, data);
    }

    private static String sid(JsonObject user) {
        return user.get("sessionId").getAsString();
    }

    private static String id(JsonObject user) {
        return user.getAsJsonObject("user").get("id").getAsString();
    }

    private static String nick(JsonObject user) {
        return user.getAsJsonObject("user").get("nickName").getAsString();
    }

    /**
     * Request body with the server's paging keys; page numbers start at 1 in every call here.
     */
    private static JsonObject paging(int page, int size) {
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", size);
        return data;
    }

    /**
     * Body naming the person to act on, as used for blocking.
     */
    private static JsonObject uid(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", id);
        return data;
    }

    /**
     * Reads each nearby entry's userBase.id; entries without it would throw.
     */
    private static List<String> ids(Iterable<JsonElement> cards) {
        List<String> out = new ArrayList<String>();
        for (JsonElement card : cards) {
            out.add(card.getAsJsonObject().getAsJsonObject("userBase").get("id").getAsString());
        }
        return out;
    }

    /** The user's conversation with partnerId in their own message boxes, or null. */
    private static JsonObject box(JsonObject user, String partnerId) {
        // Only the first page of up to 200 boxes in category 0 is searched; a conversation beyond
        // it reads as null.
        JsonObject data = paging(1, 200);
        data.addProperty("category", 0);
        for (JsonElement box : TestSupport.post("/headsetmsg/headsetgetMsgBoxList", sid(user), data).getAsJsonArray("listMsgBox")) {
            if (partnerId.equals(box.getAsJsonObject().get("uid").getAsString())) {
                return box.getAsJsonObject();
            }
        }
        return null;
    }

    /** The tab of MainTabActivity's tab bar with this title. */
    private static View tab(MainTabActivity home, String title) {
        // Each tab matches if any text inside it equals the title; if no tab matches, the
        // AssertionError fails the test with the title named.
        ViewGroup bar = home.findViewById(ViewResourceIds.tabs_rg);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).contains(title)) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * The list item (cardId) whose name view (nameId) shows name, scrolling the list through, or
     * null when the list does not hold it.
     */
    private static View card(RecyclerView list, int nameId, String name, int cardId) {
        // Starts from the top each call, so repeated calls rescan the whole list rather than
        // resuming where the last one stopped.
        list.scrollToPosition(0);
        for (int i = 0; i < 200; i++) {
            // Idling runs pending layout and binding after each scroll, so the views found next
            // show the current position.
            shadowOf(Looper.getMainLooper()).idle();
            List<View> found = new ArrayList<View>();
            find(list, nameId, found);
            for (View view : found) {
                if (name.equals(((TextView) view).getText().toString())) {
                    // Climbs from the name view to its item; the name view is expected to sit
                    // inside an ancestor whose id is cardId.
                    while (view.getId() != cardId) {
                        view = (View) view.getParent();
                    }
                    return view;
                }
            }
            // Stops once the list cannot move further down; up to 200 passes are made otherwise.
            if (!list.canScrollVertically(1)) {
                break;
            }
            // Half a screen per step makes successive passes overlap, so a row cut off at one edge
            // is whole in the next pass; for example, a 1000 px list moves 500 px each time.
            list.scrollBy(0, list.getHeight() / 2);
        }
        return null;
    }

    /** Waits until the list shows name, and gives its item. */
    private static View awaitCard(RecyclerView list, int nameId, String name, int cardId) {
        // The one-element array lets the lambda hand the found view out, since it can only capture
        // effectively final locals.
        View[] card = new View[1];
        waitUntil(name + " in the list", () -> (card[0] = card(list, nameId, name, cardId)) != null);
        return card[0];
    }

    /**
     * Depth-first, and it includes the starting view itself, so a list holding several rows can
     * add many matches.
     */
    private static void find(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
