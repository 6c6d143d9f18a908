/*
 * Opens another user's profile the way the app's lists do, then checks each viewer action both on
 * screen and on the server as the profile owner sees it. Before every test a fresh app user is
 * registered and its id kept in myId; the owner acts only through posts with its own session id.
 * open launches the profile and waits for its data. menu, menuLabel and confirm drive the
 * profile's popup menu and confirmation dialog. toasted looks for toast text, while visitors,
 * followers, hello and reports read the server state each action is checked against.
 */
package com.brividor.ui.activity;

import static com.brividor.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brividor.TestSupport;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: another user's profile, opened as the lists open it, and what the viewer does there. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }

    /**
     * Id of the user the app is signed in as; set in signUp before each test and looked for in the
     * other user's lists.
     */
    private String myId;

    @Before
    public void signUp() {
        // Registers through the app, so the app session belongs to this new user for the whole
        // test.
        myId = TestSupport.registerInApp(0, 35).getUser().getId();
    }

    @Test
    public void viewPhotosFollowAndGreetAnotherUser() {
        // Seed user Priya has three photos and a video; her own phone signs in to look at her lists.
        String priya = TestSupport.post("/headsetuser/headsetlogin", null, login("seed10001", "priya123")).get("sessionId").getAsString();
        UserSpaceCentreActivity act = open("10001");
        // The strip at the top: her first photo, "1/3", a tap opens the preview, a swipe shows "2/3".
        ViewPager strip = act.findViewById(ViewResourceIds.viewpager_user_space_info);
        TextView count = act.findViewById(ViewResourceIds.tv_user_space_photo_count);
        assertEquals("1/3", count.getText().toString());
        // The pager adds its pages after layout, so the test waits for a first child before
        // clicking its image.
        waitUntil("the first photo", () -> strip.getChildCount() > 0);
        strip.getChildAt(0).findViewById(ViewResourceIds.iv_user_space_images_item_image).performClick();
        assertEquals("1/3", ((TextView) TestSupport.launch(ImagePreviewActivity.class, TestSupport.nextStartedActivity())
                .findViewById(ViewResourceIds.title_name)).getText().toString());
        // Moving the strip to page 1 updates the counter to the second of three.
        strip.setCurrentItem(1);
        assertEquals("2/3", count.getText().toString());

        GridView photos = act.findViewById(ViewResourceIds.fg_space_private_photo);
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals(View.VISIBLE, act.findViewById(ViewResourceIds.ll_user_space_video).getVisibility());

        // The view the adapter builds for position 1 is passed, so the click selects the second
        // photo and the preview opens at 2/3.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        Intent preview = TestSupport.nextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewActivity pre = TestSupport.launch(ImagePreviewActivity.class, preview);
        TextView title = pre.findViewById(ViewResourceIds.title_name);
        assertEquals("2/3", title.getText().toString());
        ((ViewPager) pre.findViewById(ViewResourceIds.pager)).setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        // The visit shows among Priya's visitors.
        assertTrue(visitors(priya).contains(myId));

        // The send_conversation entry toggles following: the first tap follows and its label then
        // reads Unfollow, so the second tap unfollows.
        menu(act, ViewResourceIds.send_conversation);
        waitUntil("the follow", () -> followers(priya).contains(myId));
        // menuLabel reopens the popup to read the label and dismisses it, so the next menu call
        // finds a fresh popup.
        waitUntil("the follow flag", () -> "Unfollow".equals(menuLabel(act, ViewResourceIds.send_conversation)));
        menu(act, ViewResourceIds.send_conversation);
        waitUntil("the unfollow", () -> !followers(priya).contains(myId));

        // Not greeted yet: the button says hello; once greeted the same button opens the chat.
        act.findViewById(ViewResourceIds.user_message_hi_rel).performClick();
        // The hi button turns INVISIBLE once the greeting is sent; after that, a tap on the same
        // row starts the chat.
        waitUntil("the greeting", () -> act.findViewById(ViewResourceIds.btn_user_space_hi).getVisibility() == View.INVISIBLE);
        act.findViewById(ViewResourceIds.user_message_hi_rel).performClick();
        Intent chat = TestSupport.nextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the profile user as a serializable bean under userBase_key.
        assertEquals("10001", ((UserBaseBean) chat.getSerializableExtra("userBase_key")).getId());
    }

    @Test
    public void blockThenUnblock() {
        JsonObject other = TestSupport.registerOtherUser(1);
        // The owner's session and id both come from its registration; as a new user its only
        // visitor is this one, so the list must equal exactly [myId].
        String sid = other.get("sessionId").getAsString(), id = other.getAsJsonObject("user").get("id").getAsString();
        UserSpaceCentreActivity act = open(id);
        assertEquals(Arrays.asList(myId), visitors(sid));

        // neglect_not_read is the block entry, and the block takes effect only after the dialog's
        // confirm button.
        menu(act, ViewResourceIds.neglect_not_read);
        confirm(act);
        waitUntil("the block", () -> toasted("Blocked"));
        // Blocked: my visit leaves the other's visitors, and the other can no longer greet me.
        assertEquals(Arrays.asList(), visitors(sid));
        assertEquals(0, hello(sid).get("isSucceed").getAsInt());
        // The same entry now reads Unblock, so tapping it again reverses the block.
        assertEquals("Unblock", menuLabel(act, ViewResourceIds.neglect_not_read));

        menu(act, ViewResourceIds.neglect_not_read);
        confirm(act);
        waitUntil("the unblock", () -> toasted("Unblocked"));
        // Unblocking restores the hidden visit and lets the greeting succeed again.
        assertEquals(Arrays.asList(myId), visitors(sid));
        assertEquals(1, hello(sid).get("isSucceed").getAsInt());
    }

    @Test
    public void reportWithoutReasonIsRefused() {
        JsonObject other = TestSupport.registerOtherUser(1);
        String id = other.getAsJsonObject("user").get("id").getAsString();
        UserSpaceCentreActivity act = open(id);
        menu(act, ViewResourceIds.upgraded_members);
        // The upgraded_members entry starts the report screen, which is launched here from the
        // intent it produced.
        ComplaintActivity report = TestSupport.launch(ComplaintActivity.class, TestSupport.nextStartedActivity());
        TextView text = report.findViewById(ViewResourceIds.complaint_edit);
        // getGlobalVisibleRect returns true only once the field is laid out and visible, so the
        // text is set after the form is on screen.
        waitUntil("the report form on screen", () -> text.getGlobalVisibleRect(new Rect()));
        text.setText("Asks for money");

        report.findViewById(ViewResourceIds.submit_tv).performClick();
        // Submitting without a reason only toasts: no report reaches the admin list and the screen
        // stays open.
        waitUntil("the refusal", () -> toasted("Please choose a reason"));
        assertEquals(0, reports(id).size());
        assertFalse(report.isFinishing());

        RecyclerView reasons = report.findViewById(ViewResourceIds.complaint_rlv);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0; the explicit 480 by 800 layout then binds
        // rows, so findViewHolderForAdapterPosition(1) returns a holder.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 480, 800);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        report.findViewById(ViewResourceIds.submit_tv).performClick();
        waitUntil("the report", () -> reports(id).size() == 1);
        JsonObject sent = reports(id).get(0).getAsJsonObject();
        assertEquals(myId, sent.get("from").getAsString());
        // The reason at adapter position 1 is stored as reportType 2, alongside the reporter's id
        // and the typed text.
        assertEquals(2, sent.get("reportType").getAsInt());
        assertEquals("Asks for money", sent.get("reason").getAsString());
        waitUntil("the screen to close", report::isFinishing);
    }

    /** Opens the profile as the lists do (jumpUserSpace) and waits for getUserInfo. */
    private static UserSpaceCentreActivity open(String id) {
        // Only the id is filled in; the rest of the profile comes from the server, and the wait
        // below ends once the "ID:" text for this id is shown.
        UserBaseBean user = new UserBaseBean();
        user.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSpaceCentreActivity.class);
        intent.putExtra("userBase_key", user);
        intent.putExtra("whereType", 0);
        UserSpaceCentreActivity act = TestSupport.launch(UserSpaceCentreActivity.class, intent);
        // Entries match as whole texts, so for id 10001 the wait ends only on exactly "ID:10001".
        waitUntil("the profile", () -> TestSupport.texts(act.getWindow().getDecorView()).contains("ID:" + id));
        return act;
    }

    /** Opens the profile's menu and taps one of its entries. */
    private static void menu(UserSpaceCentreActivity act, int entry) {
        act.findViewById(ViewResourceIds.iv_user_space_other).performClick();
        // The latest popup window is the menu the tap above just opened, so the entry is looked up
        // right after that click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    private static String menuLabel(UserSpaceCentreActivity act, int entry) {
        act.findViewById(ViewResourceIds.iv_user_space_other).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String label = ((TextView) popup.getContentView().findViewById(entry)).getText().toString();
        // Dismissing after reading leaves no menu open for the next call.
        popup.dismiss();
        return label;
    }

    private static void confirm(UserSpaceCentreActivity act) {
        // The confirmation dialog is a DialogFragment tagged "dialog"; its btn_right confirms the
        // action.
        waitUntil("the dialog", () -> act.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(ViewResourceIds.btn_right).performClick();
    }

    private static boolean toasted(String text) {
        // Searches every view the window manager holds, through its Robolectric shadow; false
        // means no view shows the text yet, so waitUntil polls again.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (TestSupport.texts(v).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The owner greets the viewer through its own session with sayHelloType 3; isSucceed in the
     * reply tells whether the server allowed it.
     */
    private JsonObject hello(String sid) {
        JsonObject to = new JsonObject();
        to.addProperty("uid", myId);
        to.addProperty("sayHelloType", 3);
        return TestSupport.post("/headsetmsg/headsetsayHello", sid, to);
    }

    private static String followers(String sid) {
        // Returns the follow list as raw JSON text, so callers test for an id by substring.
        return TestSupport.post("/headsetspace/headsetgetFollowList", sid, null).getAsJsonArray("listFollow").toString();
    }

    private static JsonArray reports(String id) {
        // Reports are read from the server's admin endpoint by the reported user's id, without any
        // session.
        return TestSupport.get("/_admin/reports?uid=" + id).getAsJsonObject().getAsJsonArray("reports");
    }

    /** The ids in a user's visitors list, as their phone reads it. */
    private static List<String> visitors(String sid) {
        // Collects each entry's userBase.id in the order the server lists them, so tests can
        // compare the whole list.
        List<String> ids = new ArrayList<>();
        for (JsonElement e : TestSupport.post("/headsetspace/headsetgetSeeMeList", sid, null).getAsJsonArray("listSeeMe")) {
            ids.add(e.getAsJsonObject().getAsJsonObject("userBase").get("id").getAsString());
        }
        return ids;
    }

    private static JsonObject login(String account, String password) {
        // Builds the login body, which carries only the account and the password.
        JsonObject o = new JsonObject();
        o.addProperty("account", account);
        o.addProperty("password", password);
        return o;
    }
}
