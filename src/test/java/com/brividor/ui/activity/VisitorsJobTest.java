/*
 * Robolectric tests of four screens opened from rows of the Me tab: visitors, followers, the charm
 * ranking and red packets. Before each test a fresh user registers in the app, and its id and
 * session are kept in fields. The server data each test needs (visits, follows and gifts) is
 * produced by direct posts from the sessions of other registered users, and only then is a screen
 * opened through openRow. The reading helpers lay out each RecyclerView at a fixed large size so
 * every row is bound and can be read in adapter order. Every screen is closed after each test.
 */
package com.brividor.ui.activity;

import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brividor.R;
import com.brividor.TestSupport;
import com.brividor.ViewResourceIds;
import com.brividor.api.ApiConfig;
import com.brividor.bus.dispatch.core.MessageBus;
import com.brividor.model.response.GetCharmResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.ui.adapter.VisitorMeNewAdapter2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12: who visited me, who follows me, the charm ranking and my red packets, each a row of the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsJobTest {
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    /**
     * Both fields are set by signUp before each test; mySid sends gifts as the app's own user.
     */
    private String myId, mySid;

    @Before
    public void signUp() {
        UserReturnResponse me = TestSupport.registerInApp(0, 35);
        myId = me.getUser().getId();
        mySid = me.getSessionId();
    }

    /** Taps that row of the Me tab and opens the screen it starts. */
    private static <T extends Activity> T openRow(View mySpace, int row, Class<T> screen) {
        waitUntil("the row", () -> mySpace.findViewById(row) != null);
        mySpace.findViewById(row).performClick();
        // awaitStarted yields the intent the click started, and launch then creates that screen
        // from it.
        return TestSupport.launch(screen, TestSupport.awaitStarted(screen));
    }

    @Test
    public void aVisitAndAFollowShowInMyLists() throws Exception {
        JsonObject other = TestSupport.registerOtherUser(1);
        String sid = other.get("sessionId").getAsString(), name = other.getAsJsonObject("user").get("nickName").getAsString();
        View mySpace = TestSupport.openMySpace();
        VisitorMeActivity visitors = openRow(mySpace, R.id.rv_my_tab_item_visitors, VisitorMeActivity.class);
        // No visitors yet: a pull to refresh or to load more ends its spinner, and the next refresh brings her visit.
        View empty = visitors.findViewById(ViewResourceIds.visitor_no_data_all_layout);
        waitUntil("the empty list", () -> empty.getVisibility() == View.VISIBLE);
        SmartRefreshLayout pull = visitors.findViewById(ViewResourceIds.visitor_me_sr_layout);
        // With nothing to load, a refresh and a load-more must each return to RefreshState.None
        // once their pause is over.
        pull.autoRefresh();
        TestSupport.pause(1500);
        assertEquals(RefreshState.None, pull.getState());
        pull.autoLoadMore();
        TestSupport.pause(1500);
        assertEquals(RefreshState.None, pull.getState());
        // The visit and the follow are made from her session, so only the refresh that follows can
        // show her.
        visit(sid);
        TestSupport.post("/headsetspace/headsetfollow", sid, uid(myId));
        pull.autoRefresh();
        // visitorIds waits for the adapter to hold items, so this checks that the refresh brings
        // exactly her.
        assertEquals(Arrays.asList(other.getAsJsonObject("user").get("id").getAsString()), visitorIds(visitors));
        // Loading more starts once the refresh has settled.
        waitUntil("the refresh's end", () -> {
            TestSupport.pause(50);
            return pull.getState() == RefreshState.None;
        });
        // A load-more that fails (the server out of reach) ends its spinner; the list stays without the empty hint.
        String host = ApiConfig.serverHost;
        ApiConfig.serverHost = "http://127.0.0.1:1";
        try {
            pull.autoLoadMore();
            waitUntil("the failure", () -> {
                TestSupport.pause(50);
                return "No network connection".equals(TestSupport.lastToast());
            });
        } finally {
            ApiConfig.serverHost = host;
        }
        // The pause lets the failed load-more settle before its spinner state and the empty hint
        // are checked.
        TestSupport.pause(1000);
        assertEquals(RefreshState.None, pull.getState());
        assertEquals(View.GONE, empty.getVisibility());
        // An empty last page ends the list, and the hint stays hidden under her.
        pull.autoLoadMore();
        waitUntil("the end of the list", () -> {
            TestSupport.pause(50);
            return "No more".equals(TestSupport.lastToast());
        });
        assertEquals(View.GONE, empty.getVisibility());

        AttentionMeActivity followers = openRow(mySpace, R.id.rv_my_tab_item_attention, AttentionMeActivity.class);
        waitUntil("the follower", () -> TestSupport.texts(followers.getWindow().getDecorView()).contains(name));
        // Greeting her from the row: the row stays greeted when the list is redrawn.
        followers.findViewById(ViewResourceIds.search_list_item_user_hello).performClick();
        waitUntil("the greeting", () -> "Hello sent".equals(TestSupport.lastToast()));
        // The pause gives the list time to redraw before the greeted label is read.
        TestSupport.pause(500);
        assertTrue("the row stays greeted", TestSupport.texts(followers.findViewById(ViewResourceIds.search_list_item_user_hello)).contains("Greeted"));

        // Every new account holds the welcome coupon.
        RedWrapMyselfActivity packets = openRow(mySpace, R.id.rv_my_tab_item_red_wrap, RedWrapMyselfActivity.class);
        waitUntil("the red packet", () -> TestSupport.texts(packets.getWindow().getDecorView())
                .containsAll(Arrays.asList("₹2", "Welcome coupon: ₹2 off your first purchase")));

        TestSupport.closeAll();
        // Closing the screens must unregister the visitors screen from MessageBus.
        assertFalse("closed screens leave the event bus", MessageBus.getInstance().isRegistered(visitors));
    }

    @Test
    public void visitorsNewestFirstAndRankingByGiftsReceived() throws Exception {
        JsonObject a = TestSupport.registerOtherUser(1), b = TestSupport.registerOtherUser(1);
        // She visits, then he does, then she visits again; the expected order [her, him] shows
        // that her later visit puts her first and that her two visits make a single row.
        visit(a.get("sessionId").getAsString());
        visit(b.get("sessionId").getAsString());
        visit(a.get("sessionId").getAsString());
        View mySpace = TestSupport.openMySpace();
        VisitorMeActivity visitors = openRow(mySpace, R.id.rv_my_tab_item_visitors, VisitorMeActivity.class);
        assertEquals(Arrays.asList(id(a), id(b)), visitorIds(visitors));

        // Two new men: the one registered later receives more, so he must rank above the other. The
        // gifts come from the diamonds the app's user buys.
        JsonObject low = TestSupport.registerOtherUser(0), high = TestSupport.registerOtherUser(0);
        TestSupport.buyDiamonds(1);
        // Gift "4" is sent once to the low man and twice to the high man, so the high man has
        // received more.
        gift(mySid, id(low), "4");
        gift(mySid, id(high), "4");
        gift(mySid, id(high), "4");
        MyRankingActivity ranking = openRow(mySpace, R.id.rv_my_tab_item_ranking, MyRankingActivity.class);
        // Tapping this tab switches to the list the two men appear on; the wait then looks for the
        // low man's name.
        ranking.findViewById(ViewResourceIds.charm_fr_week_ly).performClick();
        waitUntil("the men's ranking", () -> ranking(ranking).contains(nick(low)));
        List<String> names = ranking(ranking);
        assertTrue(names.indexOf(nick(high)) < names.indexOf(nick(low)));
        // In the podium part of ranking(), every name is followed by its score, so the entry just
        // after his name is his score.
        assertEquals("200", names.get(names.indexOf(nick(high)) + 1));
        assertTrue(TestSupport.texts(ranking.getWindow().getDecorView()).containsAll(Arrays.asList("Charm ranking", "Women", "Men")));
        assertEquals("a man's badge is on the men's list", View.VISIBLE, ranking.findViewById(ViewResourceIds.img_charm_me_pai).getVisibility());

        // A list of one: the empty places of the podium hide the names and clear the scores of the list before.
        ranking.onSuccess("/headsetcharm/headsetgetCharmList", new Gson().fromJson(
                "{\"charmViews\":[{\"nickName\":\"Solo\",\"charmScore\":5}]}", GetCharmResponse.class));
        List<String> podium = ranking(ranking);
        // Podium entries 0 and 1 are the first name and its score, and entries 3 and 5 are the
        // second and third scores, which must be cleared to "".
        assertEquals(Arrays.asList("Solo", "5", "", ""), Arrays.asList(podium.get(0), podium.get(1), podium.get(3), podium.get(5)));

        // A woman's badge is on the women's list, which opens first.
        TestSupport.registerInApp(1, 35);
        // The user registered just above is now the app's user, and a fresh ranking screen opens
        // on the women's list.
        MyRankingActivity hers = TestSupport.launch(MyRankingActivity.class, new Intent());
        assertEquals(View.VISIBLE, hers.findViewById(ViewResourceIds.img_charm_me_pai).getVisibility());
    }

    @Test
    public void unpaidSeesFourBlurredVisitorsAndTheVipGate() throws Exception {
        for (int i = 0; i < 5; i++) {
            visit(TestSupport.registerOtherUser(1).get("sessionId").getAsString());
        }
        View mySpace = TestSupport.openMySpace();
        VisitorMeActivity visitors = openRow(mySpace, R.id.rv_my_tab_item_visitors, VisitorMeActivity.class);
        // Five visits were made, but an unpaid user is shown only four visitors, with the VIP gate
        // visible and the full list hidden.
        assertEquals(4, visitorIds(visitors).size());
        assertEquals(View.VISIBLE, visitors.findViewById(ViewResourceIds.ll_visit_me_vip).getVisibility());
        assertEquals(View.GONE, visitors.findViewById(ViewResourceIds.visitor_me_all_layout).getVisibility());
        RecyclerView strip = visitors.findViewById(ViewResourceIds.visitor_me_grid_rv);
        // Tapping the first blurred visitor must open the purchase page.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewResourceIds.item).performClick();
        waitUntil("the purchase page", () -> TestSupport.startedScreen(BuyVipServiceActivity.class) != null);

        MyRankingActivity ranking = openRow(mySpace, R.id.rv_my_tab_item_ranking, MyRankingActivity.class);
        // The tap waits until the top entry has its click listener, which is in place only after
        // the ranking has loaded.
        waitUntil("the ranking", () -> ranking.findViewById(ViewResourceIds.img_head_one).hasOnClickListeners());
        ranking.findViewById(ViewResourceIds.img_head_one).performClick();
        waitUntil("the purchase page", () -> TestSupport.startedScreen(BuyVipServiceActivity.class) != null);
    }

    /**
     * Fetching my profile from another user's session with whereType 0 is what these tests count
     * as a visit.
     */
    private void visit(String sid) {
        JsonObject q = uid(myId);
        q.addProperty("whereType", 0);
        TestSupport.post("/headsetspace/headsetuserInfo", sid, q);
    }

    /** The visitors the screen shows, in order, once getSeeMeList has answered. */
    private static List<String> visitorIds(VisitorMeActivity act) {
        RecyclerView strip = act.findViewById(ViewResourceIds.visitor_me_grid_rv);
        waitUntil("the visitors", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        // At 4000 by 400 pixels every item is laid out, so findViewHolderForAdapterPosition
        // returns a holder for each position.
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 400);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Each holder is cast to the adapter's MyViewhorder, and the id is read from the user
            // it is bound to.
            ids.add(((VisitorMeNewAdapter2.MyViewhorder) strip.findViewHolderForAdapterPosition(i)).seeMe.getUserBase().getId());
        }
        return ids;
    }

    /** Every text of the ranking, top three first, then each row laid out. */
    private static List<String> ranking(MyRankingActivity act) {
        RecyclerView rows = act.findViewById(ViewResourceIds.rv_charm);
        // A height of 20000 lays out every row, so TestSupport.texts can read them all.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 20000);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{ViewResourceIds.tv_one_name, ViewResourceIds.charm_new_one_tv, ViewResourceIds.tv_two_name,
                ViewResourceIds.charm_new_diamonds_tv, ViewResourceIds.tv_three_name, ViewResourceIds.charm_new_three_tv}) {
            texts.add(((TextView) act.findViewById(id)).getText().toString());
        }
        texts.addAll(TestSupport.texts(rows));
        return texts;
    }

    /**
     * The receiver goes in the womanId field even when the receiver is a man.
     */
    private static void gift(String sid, String to, String giftId) {
        JsonObject q = new JsonObject();
        q.addProperty("womanId", to);
        q.addProperty("giftId", giftId);
        // A gift the server does not accept with isSucceed 1 fails the test at the point where it
        // is sent.
        assertEquals(1, TestSupport.post("/headsetgift/headsetsendGift", sid, q).get("isSucceed").getAsInt());
    }

    private static String id(JsonObject registered) {
        return registered.getAsJsonObject("user").get("id").getAsString();
    }

    private static String nick(JsonObject registered) {
        return registered.getAsJsonObject("user").get("nickName").getAsString();
    }

    /**
     * Builds the uid body that the visit and follow posts send.
     */
    private static JsonObject uid(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", id);
        return o;
    }
}
