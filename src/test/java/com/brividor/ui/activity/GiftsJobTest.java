/*
 * Drives the gift screens with a signed-in app session while a second user acts only through
 * direct server posts, then checks both what the screens show and what the server reports. buyer
 * must run before signIn. It uses the app session to buy diamonds, then closes the screens and
 * keeps only its session id for later posts. signIn then swaps the app's session for the user
 * under test. diamonds reads balances, while waitForText and waitForToast poll the UI until a text
 * appears.
 */
package com.brividor.ui.activity;

import static com.brividor.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brividor.TestSupport;
import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.GirlGiftWdForRequest;
import com.brividor.model.request.LoginRequest;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.request.SendGiftRequest;
import com.brividor.model.response.GetReceiveGiftsResponse;
import com.brividor.model.response.GiftWithDrawResponse;
import com.brividor.model.response.SendGiftResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 13: gifts sent and received, the balances they move, and withdrawing gift income. */
@RunWith(RobolectricTestRunner.class)
public class GiftsJobTest {
    /**
     * Runs after every test, so activities one test launched are closed before the next test looks
     * for screens or toasts.
     */
    @After
    public void closeScreens() {
        TestSupport.closeAll();
    }


    /** Signs the app in, as UserSignInActivity does (account and password), or registers it anew. */
    private static UserReturnResponse signIn(String account, String password, int gender) {
        // A null account selects registration, where gender is used and password ignored; with an
        // account, only account and password reach the login request and gender is unused.
        Answer answer = new Answer();
        if (account != null) {
            ApiClient.getInstance().login(new LoginRequest(account, password, 0, ""), UserReturnResponse.class, answer);
        } else {
            ApiClient.getInstance().register(new RegisterRequest("1995-05-05", gender, null, "", 1), UserReturnResponse.class, answer);
        }
        // await waits for the callback; a null response fails the test, with the text the Answer
        // recorded as the failure message.
        UserReturnResponse response = answer.await();
        assertNotNull(answer.message, response);
        return response;
    }

    /** A man who bought diamonds in the app; his session then goes on as his own phone's. */
    private static String buyer() {
        // Only the session id is kept: the app's screens are closed right after buying, and this
        // user then acts only through post calls with this id.
        String sessionId = TestSupport.registerInApp(0, 1).getSessionId();
        TestSupport.buyDiamonds(2);
        TestSupport.closeAll();
        return sessionId;
    }

    private static int diamonds(String sessionId) {
        // The balance is the diamondCount field of the gift response for that session; if the
        // field were missing, getAsInt would throw a NullPointerException rather than read zero.
        return post("/headsetgift/headsetgetGifts", sessionId, null).get("diamondCount").getAsInt();
    }


    private static void waitForText(Activity activity, String text) {
        // contains on the returned list matches whole entries, so the wait ends only when a view
        // shows exactly this text, not a longer one holding it.
        waitUntil("\"" + text + "\" on screen", () -> texts(activity.getWindow().getDecorView()).contains(text));
    }


    private static void waitForToast(String text) {
        // String.valueOf turns a missing toast into the string "null", so the poll keeps waiting
        // instead of throwing; the match here is a substring test.
        waitUntil("toast " + text, () -> String.valueOf(TestSupport.lastToast()).contains(text));
    }

    @Test
    public void giftFromAnotherUserShowsInBothListsAndMovesTheBalances() {
        // The buyer is set up first, because buyer uses the app session that signIn then replaces
        // with the receiver's.
        String buyer = buyer();
        String me = signIn(null, null, 0).getUser().getId();
        int before = diamonds(buyer);
        JsonObject gift = new JsonObject();
        gift.addProperty("uid", me);
        gift.addProperty("giftId", "4");
        // The buyer sends gift 4 straight to the server, outside the app; success comes back as
        // the string "1".
        assertEquals("1", post("/headsetgift/headsetsendGift", buyer, gift).get("isSucceed").getAsString());

        GiftMyActivity gifts = launch(GiftMyActivity.class, new Intent());
        waitForText(gifts, "Perfume");
        // "×1" must be a whole text on screen, showing one gift of this kind received.
        assertTrue(texts(gifts.getWindow().getDecorView()).contains("×1"));
        JsonObject sent = post("/headsetgift/headsetgetSendGifts", buyer, null);
        // The quotes make the check match Perfume as a JSON string value in the sender's list.
        assertTrue(sent.get("list").toString().contains("\"Perfume\""));
        // Gift 4 costs 100 diamonds, so a buyer holding 500 before must hold 400 after.
        assertEquals(before - 100, diamonds(buyer));

        // The 100 diamonds reached the receiver's gift income: the withdraw button takes them once.
        View withdraw = gifts.findViewById(ViewResourceIds.tv_gift_send_btn_vip);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        withdraw.performClick();
        waitForToast("withdrawal of 100 diamonds requested");
        // Nothing on screen marks the list reload, so the test waits a fixed 1.5 seconds of wall
        // time before clicking again.
        long reloaded = System.currentTimeMillis() + 1500;
        waitUntil("the list to reload", () -> System.currentTimeMillis() > reloaded);
        // By now the income has been taken, so the second click gets the empty-income toast
        // instead of a second request.
        withdraw.performClick();
        assertEquals("Nothing to withdraw yet", TestSupport.lastToast());
    }

    @Test
    public void giftBeyondTheBalanceIsRefused() {
        // The receiver exists only on the server; its user JSON becomes the bean the chat screen
        // reads under userBase_key.
        JsonObject other = registerOtherUser(1);
        UserBaseBean receiver = new Gson().fromJson(other.get("user"), UserBaseBean.class);
        // The app then signs in as a freshly registered user, who has no diamonds.
        signIn(null, null, 0);

        // From the chat's gift button: the dialog shows the empty balance, and a user without VIP
        // is sent to the VIP page instead of sending.
        Intent chat = new Intent();
        chat.putExtra("userBase_key", receiver);
        MessageContentActivity activity = launch(MessageContentActivity.class, chat);
        activity.findViewById(R.id.iv_message_content_gift).performClick();
        waitUntil("the gift dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("giftListDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("giftListDialog");
        List<String> shown = texts(dialog.getView());
        // Entries are whole texts, so "0" must stand alone as the empty balance, next to the Rose
        // gift.
        assertTrue(shown.toString(), shown.contains("Rose") && shown.contains("0"));
        // The gift grid is the first page of the dialog's ViewPager; item 0 is selected before
        // tapping give.
        GridView grid = (GridView) ((ViewPager) dialog.getView().findViewById(ViewResourceIds.vp_gift)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        dialog.getView().findViewById(ViewResourceIds.tv_give).performClick();
        // A non-null result means the give tap started the VIP purchase screen.
        assertTrue(TestSupport.startedScreen(BuyVipServiceActivity.class) != null);

        // The server refuses the gift itself: the sender has no diamonds.
        Answer answer = new Answer();
        // Gift 1 is sent through the API client with the app's own session, which skips the VIP
        // check the dialog makes.
        ApiClient.getInstance().sendGift(new SendGiftRequest(receiver.getId(), "1"), SendGiftResponse.class, answer);
        SendGiftResponse refused = answer.await();
        assertEquals("0", refused.getIsSucceed());
        assertTrue(refused.getMsg(), refused.getMsg().contains("not enough diamonds"));
        // The receiver's own session reads a received count of 0, so the refused gift left nothing
        // behind.
        assertEquals(0, post("/headsetgift/headsetgetReceiveGifts", other.get("sessionId").getAsString(), null).get("count").getAsInt());
    }

    @Test
    public void withdrawalWithinTheIncomeIsRequestedAndBeyondItRefused() {
        // Logs in as a seed account that already holds gift income; the gender argument is unused
        // for a login.
        signIn("seed10001", "priya123", 1);
        GiftMyActivity gifts = launch(GiftMyActivity.class, new Intent());
        waitUntil("the gift income", () -> texts(gifts.getWindow().getDecorView()).toString().contains("Withdrawable at "));
        // (?s) lets the dot cross line breaks; the digits after "Withdrawable at " replace the
        // whole string, so "[..., Withdrawable at 62000 diamonds, ...]" becomes "62000". With no
        // match the string stays whole and parseInt throws, failing the test.
        String shown = texts(gifts.getWindow().getDecorView()).toString().replaceAll("(?s).*Withdrawable at (\\d+) diamonds.*", "$1");
        int income = Integer.parseInt(shown);

        // The button of GiftReceiveFragment opens the screen with the income it read.
        Intent intent = new Intent();
        intent.putExtra("mdiamondAmount", income);
        GirlWithDrawActivity withdraw = launch(GirlWithDrawActivity.class, intent);
        RecyclerView tiers = withdraw.findViewById(ViewResourceIds.rv_girl_wd);
        waitUntil("the withdrawal options", () -> tiers.getAdapter() != null);
        // Scrolling to position 2 binds the third option's row, so its "( ₹4500 )" text exists as
        // a view to wait for.
        tiers.scrollToPosition(2);
        waitForText(withdraw, "( ₹4500 )");
        ((EditText) withdraw.findViewById(ViewResourceIds.ed_wd_girl)).setText("9876543210");
        withdraw.findViewById(ViewResourceIds.tv_wd_girl_gift).performClick();
        waitForToast("withdrawal of ₹4500 requested");
        // After a successful request the screen finishes itself.
        assertTrue(withdraw.isFinishing());
        Answer reload = new Answer();
        ApiClient.getInstance().getReceiveGifts(GetReceiveGiftsResponse.class, reload);
        // The ₹4500 option costs 50000 diamonds, so an income of 62000 must reload as 12000.
        assertEquals(income - 50000, ((GetReceiveGiftsResponse) reload.await()).getDiamondAmount());

        // A new account has no gift income: the screen refuses, and so does the server.
        signIn(null, null, 1);
        // The same intent is reused; putExtra overwrites the amount with 0.
        intent.putExtra("mdiamondAmount", 0);
        GirlWithDrawActivity empty = launch(GirlWithDrawActivity.class, intent);
        empty.findViewById(ViewResourceIds.tv_wd_girl_gift).performClick();
        // With an amount of 0, the screen refuses on its own.
        assertEquals("Insufficient amount for withdrawal", TestSupport.lastToast());
        Answer answer = new Answer();
        ApiClient.getInstance().withDrawDepositForWoman(new GirlGiftWdForRequest("9876543210", 1), GiftWithDrawResponse.class, answer);
        GiftWithDrawResponse refused = answer.await();
        // Calling the server directly, outside the screen's check, gets code 4 and this message.
        assertEquals(4, refused.getCode());
        assertTrue(refused.getMsg(), refused.getMsg().contains("not enough gift income"));
    }
}

