package com.brividor.ui.activity;

import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brividor.TestSupport;
import com.brividor.ViewResourceIds;
import com.brividor.model.response.GetCharmResponse;
import com.brividor.ui.adapter.VisitorMeNewAdapter2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12: who visited me, who follows me, the charm ranking and my red packets. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsJobTest {
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    private String myId;

    @Before
    public void signUp() {
        myId = TestSupport.registerInApp(0, 35).getUser().getId();
    }

    @Test
    public void aVisitAndAFollowShowInMyLists() {
        JsonObject other = TestSupport.registerOtherUser(1);
        String sid = other.get("sessionId").getAsString(), name = other.getAsJsonObject("user").get("nickName").getAsString();
        visit(sid);
        TestSupport.post("/headsetspace/headsetfollow", sid, uid(myId));

        VisitorMeActivity visitors = TestSupport.launch(VisitorMeActivity.class, new Intent());
        assertEquals(Arrays.asList(other.getAsJsonObject("user").get("id").getAsString()), visitorIds(visitors));

        AttentionMeActivity followers = TestSupport.launch(AttentionMeActivity.class, new Intent());
        waitUntil("the follower", () -> TestSupport.texts(followers.getWindow().getDecorView()).contains(name));

        // Every new account holds the welcome coupon.
        RedWrapMyselfActivity packets = TestSupport.launch(RedWrapMyselfActivity.class, new Intent());
        waitUntil("the red packet", () -> TestSupport.texts(packets.getWindow().getDecorView())
                .contains("Welcome coupon: 2 USD off your first purchase"));
    }

    @Test
    public void visitorsNewestFirstAndRankingByGiftsReceived() {
        JsonObject a = TestSupport.registerOtherUser(1), b = TestSupport.registerOtherUser(1);
        visit(a.get("sessionId").getAsString());
        visit(b.get("sessionId").getAsString());
        visit(a.get("sessionId").getAsString());
        VisitorMeActivity visitors = TestSupport.launch(VisitorMeActivity.class, new Intent());
        assertEquals(Arrays.asList(id(a), id(b)), visitorIds(visitors));

        // Two new men: the one registered later receives more, so he must rank above the other.
        JsonObject low = TestSupport.registerOtherUser(0), high = TestSupport.registerOtherUser(0);
        String hafiz = TestSupport.post("/headsetuser/headsetlogin", null, login("seed10006", "hafiz123")).get("sessionId").getAsString();
        gift(hafiz, id(low), "4");
        gift(hafiz, id(high), "4");
        gift(hafiz, id(high), "4");
        MyRankingActivity ranking = TestSupport.launch(MyRankingActivity.class, new Intent());
        ranking.findViewById(ViewResourceIds.charm_fr_week_ly).performClick();
        waitUntil("the men's ranking", () -> ranking(ranking).contains(nick(low)));
        List<String> names = ranking(ranking);
        assertTrue(names.indexOf(nick(high)) < names.indexOf(nick(low)));
        assertEquals("200", names.get(names.indexOf(nick(high)) + 1));
        assertTrue(TestSupport.texts(ranking.getWindow().getDecorView()).containsAll(Arrays.asList("Charm ranking", "Women", "Men")));

        // A list of one: the empty places of the podium hide the names and clear the scores of the list before.
        ranking.onSuccess("/headsetcharm/headsetgetCharmList", new Gson().fromJson(
                "{\"charmViews\":[{\"nickName\":\"Solo\",\"charmScore\":5}]}", GetCharmResponse.class));
        List<String> podium = ranking(ranking);
        assertEquals(Arrays.asList("Solo", "5", "", ""), Arrays.asList(podium.get(0), podium.get(1), podium.get(3), podium.get(5)));
    }

    @Test
    public void unpaidSeesFourBlurredVisitorsAndTheVipGate() {
        for (int i = 0; i < 5; i++) {
            visit(TestSupport.registerOtherUser(1).get("sessionId").getAsString());
        }
        VisitorMeActivity visitors = TestSupport.launch(VisitorMeActivity.class, new Intent());
        assertEquals(4, visitorIds(visitors).size());
        assertEquals(View.VISIBLE, visitors.findViewById(ViewResourceIds.ll_visit_me_vip).getVisibility());
        assertEquals(View.GONE, visitors.findViewById(ViewResourceIds.visitor_me_all_layout).getVisibility());
        RecyclerView strip = visitors.findViewById(ViewResourceIds.visitor_me_grid_rv);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewResourceIds.item).performClick();
        waitUntil("the purchase page", () -> TestSupport.startedScreen(BuyVipServiceActivity.class) != null);

        MyRankingActivity ranking = TestSupport.launch(MyRankingActivity.class, new Intent());
        waitUntil("the ranking", () -> ranking.findViewById(ViewResourceIds.img_head_one).hasOnClickListeners());
        ranking.findViewById(ViewResourceIds.img_head_one).performClick();
        waitUntil("the purchase page", () -> TestSupport.startedScreen(BuyVipServiceActivity.class) != null);
    }

    private void visit(String sid) {
        JsonObject q = uid(myId);
        q.addProperty("whereType", 0);
        TestSupport.post("/headsetspace/headsetuserInfo", sid, q);
    }

    /** The visitors the screen shows, in order, once getSeeMeList has answered. */
    private static List<String> visitorIds(VisitorMeActivity act) {
        RecyclerView strip = act.findViewById(ViewResourceIds.visitor_me_grid_rv);
        waitUntil("the visitors", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 400);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            ids.add(((VisitorMeNewAdapter2.MyViewhorder) strip.findViewHolderForAdapterPosition(i)).seeMe.getUserBase().getId());
        }
        return ids;
    }

    /** Every text of the ranking, top three first, then each row laid out. */
    private static List<String> ranking(MyRankingActivity act) {
        RecyclerView rows = act.findViewById(ViewResourceIds.rv_charm);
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

    private static void gift(String sid, String to, String giftId) {
        JsonObject q = new JsonObject();
        q.addProperty("womanId", to);
        q.addProperty("giftId", giftId);
        assertEquals(1, TestSupport.post("/headsetgift/headsetsendGift", sid, q).get("isSucceed").getAsInt());
    }

    private static String id(JsonObject registered) {
        return registered.getAsJsonObject("user").get("id").getAsString();
    }

    private static String nick(JsonObject registered) {
        return registered.getAsJsonObject("user").get("nickName").getAsString();
    }

    private static JsonObject uid(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", id);
        return o;
    }

    private static JsonObject login(String account, String password) {
        JsonObject o = new JsonObject();
        o.addProperty("account", account);
        o.addProperty("password", password);
        return o;
    }
}
