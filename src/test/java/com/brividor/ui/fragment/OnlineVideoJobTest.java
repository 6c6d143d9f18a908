/*
 * Robolectric tests drive the home tab's video pages and a post's details screen. They confirm
 * through server calls, made as another freshly registered user, that comments and praises were
 * stored and that a locked private video took none. Before each test the app's providers are
 * installed, after each one TestSupport.closeAll runs, and each test first registers the app's own
 * user with signUp. The page helper switches strip tabs by visible title, while post, otherSession
 * and privatePraises register a new user per call to read server state from outside the app's
 * session.
 */
package com.brividor.ui.fragment;

import static com.brividor.TestSupport.nextStartedActivity;
import static com.brividor.TestSupport.texts;
import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.brividor.AppStart;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.OnlinePrivateBean;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.OnlinePlayDetailsActivity;
import com.brividor.ui.activity.VideoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 5: the video pages of the home tab list what stubs/server holds, a post's details take a
 * comment and a praise that the server keeps, private videos stay locked for a user who has not
 * paid, and videos play.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideoJobTest {
    @Before
    public void startProcess() throws Exception {
        // Runs AppStart.installProviders on the application before each test.
        AppStart.installProviders(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }


    /** A seeded post: Priya's "Sunset at Marine Drive". */
    private static final String POST = "501";

    @Test
    public void aCommentAndAPraiseFromThePostsPageReachTheServer() {
        signUp();
        // The controller is kept so home can be paused, stopped and restarted around the details
        // screen.
        ActivityController<MainTabActivity> main = TestSupport.start(MainTabActivity.class, new Intent());
        MainTabActivity home = main.get();
        // Home strip to Videos, then the Videos strip to Posts; each page call waits for its tab
        // title first.
        page(home, ViewResourceIds.home_pager_mytab, "Videos");
        page(home, ViewResourceIds.video_pager_mytab, "Posts");
        waitUntil("the posts", () -> home.findViewById(ViewResourceIds.ll_online_play_item) != null);
        // Tapping the first listed post starts the details screen; home is then paused and stopped
        // as leaving it would.
        home.findViewById(ViewResourceIds.ll_online_play_item).performClick();
        main.pause().stop();
        Intent open = nextStartedActivity();
        assertEquals(OnlinePlayDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The post id comes from the started intent, so the test follows whatever post is listed
        // first.
        String post = open.getStringExtra("trendsId");
        // The praise count before any tap, read as another user.
        int praised = post(post).get("praiseCount").getAsInt();
        OnlinePlayDetailsActivity details = TestSupport.launch(OnlinePlayDetailsActivity.class, open);
        waitUntil("the details", () -> details.findViewById(ViewResourceIds.ll_online_play_details_content).getVisibility() == View.VISIBLE);
        waitUntil("the comment field on screen", () -> details.findViewById(ViewResourceIds.et_online_play_details_comment).getGlobalVisibleRect(new Rect()));

        // nanoTime makes the comment unique, so comments from earlier runs on the same post cannot
        // satisfy the checks.
        String comment = "What a sunset " + System.nanoTime();
        ((EditText) details.findViewById(ViewResourceIds.et_online_play_details_comment)).setText(comment);
        details.findViewById(ViewResourceIds.tv_online_play_details_comment_send).performClick();
        waitUntil("my comment shown", () -> texts(details.findViewById(ViewResourceIds.online_play_details_comment_self)).contains(comment));
        details.findViewById(ViewResourceIds.iv_online_play_details_praise).performClick();
        TextView count = details.findViewById(ViewResourceIds.tv_online_play_details_praise_count);
        // The shown count must rise by exactly one, e.g. 7 becomes 8.
        waitUntil("the praise counted", () -> String.valueOf(praised + 1).equals(count.getText().toString()));

        // Read back under yet another new user's session, so only stored data can pass.
        JsonObject seen = TestSupport.post("/headsettrends/headsetgetTrendsById", otherSession(), byId(post));
        assertEquals(praised + 1, seen.getAsJsonObject("trendsView").get("praiseCount").getAsInt());
        assertTrue("another user reads my comment", comments(seen.getAsJsonArray("trendsCommentList")).contains(comment));

        // Back from the post to the Videos page: the videos play again.
        details.finish();
        // Home comes back through restart and resume, then the Videos page is picked to check
        // playback again.
        main.restart().resume();
        page(home, ViewResourceIds.video_pager_mytab, "Videos");
        waitUntil("a video playing", () -> home.findViewById(ViewResourceIds.exo_video_playview) != null
                && home.findViewById(ViewResourceIds.exo_video_playview).isShown());
    }

    @Test
    public void aSecondPraiseTakesTheFirstBack() {
        signUp();
        // Starts from the seeded post; each read registers a new user.
        int praised = post(POST).get("praiseCount").getAsInt();
        OnlinePlayDetailsActivity details = TestSupport.launch(OnlinePlayDetailsActivity.class, detailsIntent());
        TextView count = details.findViewById(ViewResourceIds.tv_online_play_details_praise_count);
        // The screen first shows the server's count unchanged.
        waitUntil("the details", () -> String.valueOf(praised).equals(count.getText().toString()));

        details.findViewById(ViewResourceIds.iv_online_play_details_praise).performClick();
        waitUntil("the praise counted", () -> String.valueOf(praised + 1).equals(count.getText().toString()));
        details.findViewById(ViewResourceIds.iv_online_play_details_praise).performClick();
        // A second tap removes the praise, back to the starting count on screen and on the server.
        waitUntil("the praise taken back", () -> String.valueOf(praised).equals(count.getText().toString()));
        assertEquals(praised, post(POST).get("praiseCount").getAsInt());
    }

    @Test
    public void aPrivateVideoStaysLockedWhileUnpaid() {
        signUp();
        MainTabActivity home = TestSupport.launch(MainTabActivity.class, new Intent());
        page(home, ViewResourceIds.home_pager_mytab, "Videos");
        // Leaving Videos for Popular and returning makes the Videos page show again; the assertion
        // after the wait checks it still has three pages.
        page(home, ViewResourceIds.home_pager_mytab, "Popular");
        page(home, ViewResourceIds.home_pager_mytab, "Videos");
        page(home, ViewResourceIds.video_pager_mytab, "Private videos");
        waitUntil("the private videos", () -> home.findViewById(ViewResourceIds.rv_online_private_item) != null);
        assertEquals("shown again, Videos keeps its three pages", 3,
                ((ViewPager) home.findViewById(ViewResourceIds.video_pager_viewpager)).getAdapter().getCount());
        View item = home.findViewById(ViewResourceIds.rv_online_private_item);
        assertEquals("the cover is veiled", View.VISIBLE, item.findViewById(ViewResourceIds.iv_online_private_item_layer).getVisibility());
        // The item's tag carries its bean, from which the owner's id is read.
        String owner = ((OnlinePrivateBean) item.getTag()).getUserView().getId();
        int praises = privatePraises(owner);
        // Drains every intent started so far, so the null check after the tap sees only what the
        // tap itself started.
        while (nextStartedActivity() != null) {
            // what the start showed before
        }

        item.performClick();
        // The pay hint is a fragment found by its tag in the home activity's manager.
        waitUntil("the pay hint", () -> home.getSupportFragmentManager().findFragmentByTag("vipOpenHintDialog") != null);
        assertNull("no video opened", nextStartedActivity());
        // Praising the locked item must leave the count another user sees unchanged.
        item.findViewById(ViewResourceIds.iv_online_private_item_praise).performClick();
        assertEquals("a locked video takes no praise", praises, privatePraises(owner));
    }

    @Test
    public void videosPlay() {
        signUp();
        MainTabActivity home = TestSupport.launch(MainTabActivity.class, new Intent());
        page(home, ViewResourceIds.home_pager_mytab, "Videos");
        // The player's view shows once the player reports it is ready.
        waitUntil("the first video playing", () -> home.findViewById(ViewResourceIds.exo_video_playview) != null
                && home.findViewById(ViewResourceIds.exo_video_playview).getVisibility() == View.VISIBLE);
        // Parent of the player view, which also holds the loading spinner.
        View playing = (View) home.findViewById(ViewResourceIds.exo_video_playview).getParent();
        assertEquals("no spinner over a playing video", View.GONE, playing.findViewById(ViewResourceIds.loadingView).getVisibility());

        // Another user comments on the seeded post through the server before the details open, so
        // the comment is in the data the video screen shows.
        JsonObject commenter = TestSupport.registerOtherUser(1), comment = byId(POST);
        comment.addProperty("comment", "Lovely light " + System.nanoTime());
        TestSupport.post("/headsettrends/headsetcommentTrends", commenter.get("sessionId").getAsString(), comment);
        OnlinePlayDetailsActivity details = TestSupport.launch(OnlinePlayDetailsActivity.class, detailsIntent());
        ViewGroup media = details.findViewById(ViewResourceIds.grid_view_online_play_details);
        waitUntil("the post's video", () -> media.getChildCount() > 0);
        // Tapping the first media cell starts VideoActivity, then launched from that intent.
        media.getChildAt(0).performClick();
        Intent play = nextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        VideoActivity video = TestSupport.launch(VideoActivity.class, play);
        ShadowVideoView shown = shadowOf((VideoView) video.findViewById(ViewResourceIds.id_videoview_appointment));
        waitUntil("the video playing", () -> shown.getCurrentVideoState() == ShadowVideoView.START);
        // The path must end with video501.mp4, built from the seeded post id.
        assertTrue(shown.getVideoPath(), shown.getVideoPath().endsWith("video" + POST + ".mp4"));
        // The comment strip over it: the commenter's name and the comment, no markup.
        ViewGroup strip = video.findViewById(ViewResourceIds.ll_video_play_roll);
        // The strip's last child holds the comment lines.
        ViewGroup lines = (ViewGroup) strip.getChildAt(strip.getChildCount() - 1);
        List<String> shownLines = new ArrayList<String>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shownLines.add(((TextView) lines.getChildAt(i).findViewById(ViewResourceIds.tv_video_play_roll_item_content)).getText().toString());
        }
        // Each line reads nickname, a full-width colon, then the comment text.
        assertTrue(shownLines.toString(), shownLines.contains(commenter.getAsJsonObject("user").get("nickName").getAsString()
                + "：" + comment.get("comment").getAsString()));
    }

    /** Registers the app's user the way UserCreateActivity does; the session stays in the app. */
    private static void signUp() {
        TestSupport.Answer answer = new TestSupport.Answer();
        // Registers through the app's client so the app holds the session, then waits for the
        // reply.
        ApiClient.getInstance().register(new RegisterRequest("1996-06-06", 0, null, "", 1), UserReturnResponse.class, answer);
        answer.await();
    }

    /** The intent OnlinePlayFragment opens the seeded post with. */
    private static Intent detailsIntent() {
        // Extras the details screen gets: the seeded post id with its publisher's id and nickname.
        Intent intent = new Intent(TrinkApplication.getInstance(), OnlinePlayDetailsActivity.class);
        intent.putExtra("trendsId", POST);
        intent.putExtra("publishUserId", "10001");
        intent.putExtra("nickName", "Priya");
        return intent;
    }

    private static String otherSession() {
        // Registers a new user on each call and returns its session.
        return TestSupport.registerOtherUser(1).get("sessionId").getAsString();
    }

    private static JsonObject byId(String post) {
        JsonObject data = new JsonObject();
        data.addProperty("trendsId", post);
        return data;
    }

    /** A post as another user reads it. */
    private static JsonObject post(String post) {
        return TestSupport.post("/headsettrends/headsetgetTrendsById", otherSession(), byId(post)).getAsJsonObject("trendsView");
    }

    private static List<String> comments(Iterable<JsonElement> list) {
        List<String> out = new ArrayList<String>();
        for (JsonElement comment : list) {
            // Collects only each comment's text, in list order, for contains checks.
            out.add(comment.getAsJsonObject().get("comment").getAsString());
        }
        return out;
    }

    /** The praises another user sees on this user's private video. */
    private static int privatePraises(String owner) {
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", 1);
        // One page of up to 200 videos; an owner whose video lies beyond it ends in the
        // AssertionError.
        data.addProperty("pageSize", 200);
        for (JsonElement video : TestSupport.post("/headsettrends/headsetgetPrivateVideoList", otherSession(), data)
                .getAsJsonArray("privateVideoViewList")) {
            // Matches the owner by the nested userView id and returns the first match's count.
            if (owner.equals(video.getAsJsonObject().getAsJsonObject("userView").get("id").getAsString())) {
                return video.getAsJsonObject().get("praiseCount").getAsInt();
            }
        }
        throw new AssertionError("no private video of " + owner);
    }

    /** Picks the page with this title in a MyTabLayout strip. */
    private static void page(MainTabActivity home, int stripId, String title) {
        // Waits until the strip exists and one of its texts is the title.
        waitUntil("the " + title + " tab", () -> home.findViewById(stripId) != null && texts(home.findViewById(stripId)).contains(title));
        // The tabs sit in the strip's first child; the first tab containing the title is clicked.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(stripId)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains(title)) {
                strip.getChildAt(i).performClick();
                return;
            }
        }
    }
}
