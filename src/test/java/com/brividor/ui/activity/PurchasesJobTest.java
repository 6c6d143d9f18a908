/*
 * Drives the app's buying screens under Robolectric against the server, with the store played by
 * the static InAppBillingService, whose paid flag decides whether a purchase goes through. Each
 * test starts from a newly registered user whose pay channels have loaded (signUp). Each ends in
 * restoreBilling, which closes the screens, resets the flag and consumes every purchase left in
 * the store, so owned items do not carry into the next test. Tests tap through the screens,
 * catching each started activity with follow and each list item with row, then read the outcome
 * back from the server through products and check.
 */
package com.brividor.ui.activity;

import static com.brividor.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.brividor.TestSupport;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.request.GoogleCallbackRequest;
import com.brividor.model.request.GoogleOrderRequest;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.request.ServiceConfigRequest;
import com.brividor.model.response.GoogleCallbackResponse;
import com.brividor.model.response.GoogleOrderResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.VipServiceAdapter;
import com.brividor.util.IabManager;
import com.brividor.util.googlepay.GooglePayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Job 14: product screens, the pay paths (Google Play, card/web), and the pay walls. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesJobTest {

    @Before
    public void signUp() {
        // Answer is the callback the API client fills; await blocks for the response, and a null
        // result fails the test with answer.message as its text.
        Answer answer = new Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", 0, null, "", 1), UserReturnResponse.class, answer);
        assertNotNull(answer.message, answer.await());
        // The sign-in also fetched the pay channels (getThirdPayConfig) that the pay pages list.
        waitUntil("the pay channels", () -> TrinkApplication.getInstance().getBuyPaymentInfo() != null);
    }

    @After
    public void restoreBilling() {
        TestSupport.closeAll();
        // Resets the flag the order test sets, so later tests get unpaid answers from the store
        // again.
        InAppBillingService.paid = false;
        Bundle owned = InAppBillingService.getPurchases(3, "com.brividor", "inapp", null);
        // Every purchase the store still holds is consumed, so each test starts with an empty
        // purchase list; purchaseData and the consumed check rely on that.
        for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            // The regex keeps only the purchaseToken value, so
            // {"productId":"x","purchaseToken":"t1"} becomes t1; a string without that key does
            // not match and is passed on whole.
            String token = data.replaceAll(".*\"purchaseToken\":\"([^\"]+)\".*", "$1");
            InAppBillingService.consumePurchase(3, "com.brividor", token);
        }
        // The next test does not inherit this test's billing helper.
        IabManager.getInstance().disposeHelper();
    }

    /**
     * Reads one type of service config from the server, blocking until it answers; callers pass 1
     * to read the VIP flag and 2 to read the diamond balance.
     */
    private static ServiceConfigResponse products(int type) {
        Answer answer = new Answer();
        ApiClient.getInstance().getServiceConfig(new ServiceConfigRequest(type), ServiceConfigResponse.class, answer);
        return answer.await();
    }

    /** The page at a URL, as the pay page's web view loads it. */
    private static String page(String url) {
        // Fetches the URL directly rather than through a WebView, so the test sees the page the
        // server serves; readAllBytes needs Java 9 or later.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            // An IO failure fails the test with the URL as the message.
            throw new AssertionError(url, e);
        }
    }

    private static void waitForText(Activity activity, String text) {
        // texts gives a collection, so this succeeds only when one collected text equals the given
        // string exactly, not when it merely contains it.
        waitUntil("\"" + text + "\" on screen", () -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** The next activity of the given class that the app starts, launched as Android would. */
    private static <T extends Activity> T follow(Class<T> activity) {
        // A one-element array, because the lambda can capture only effectively final variables.
        Intent[] found = new Intent[1];
        waitUntil(activity.getSimpleName() + " started", () -> {
            // Drains started intents until one of the wanted class turns up, dropping those of
            // other classes; the wait retries until a match appears. Example: queued
            // PayWebViewActivity then BuySecondProductActivity,
            // follow(BuySecondProductActivity.class) discards the first.
            for (Intent next = nextStartedActivity(); next != null && found[0] == null; next = nextStartedActivity()) {
                if (next.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return launch(activity, found[0]);
    }

    /** Row i of a list, laid out the way the screen would show it. */
    private static View row(Activity activity, View list, int i) {
        // Scrolling first makes the list bind a holder for position i; an off-screen row could
        // otherwise have no holder to wait for.
        RecyclerView recycler = (RecyclerView) list;
        recycler.scrollToPosition(i);
        waitUntil("row " + i, () -> recycler.findViewHolderForAdapterPosition(i) != null);
        return recycler.findViewHolderForAdapterPosition(i).itemView;
    }

    /** From the VIP page through Google Play billing, which answers unpaid: nothing is bought. */
    private static BuyVipServiceActivity buyVipThroughGooglePlay() {
        Intent intent = new Intent();
        intent.putExtra("renewFlag", 0);
        intent.putExtra("fromSrc", "50");
        BuyVipServiceActivity vip = launch(BuyVipServiceActivity.class, intent);
        waitForText(vip, "VIP 12 months");
        assertTrue(texts(vip.getWindow().getDecorView()).containsAll(Arrays.asList("VIP 1 month", "VIP 3 months")));
        List<ServiceConfigBean> cards = ((VipServiceAdapter) ((RecyclerView) vip.findViewById(ViewResourceIds.ll_vip_meal_recycleview)).getAdapter()).getData();
        // Sums the isSelect flags, so both two marked cards and none fail; index 1 is the card
        // marked when the page opens.
        int selected = 0;
        for (ServiceConfigBean card : cards) {
            selected += card.getIsSelect();
        }
        assertEquals("one card is marked, the one bought", 1, selected);
        assertEquals(1, cards.get(1).getIsSelect());
        vip.findViewById(ViewResourceIds.service_commit_tv).performClick();
        BuySecondProductActivity second = follow(BuySecondProductActivity.class);
        waitForText(second, "Get VIP membership（USD 24.99）");
        pause(500); // the store's tap guard (ClickThrottle) drops a purchase within 500 ms of the last one
        second.findViewById(ViewResourceIds.tv_buy_second_level_select_buy).performClick();
        GooglePayUtils pay = follow(GooglePayUtils.class);
        // Waits for GooglePayUtils, started as an activity, to finish before the caller checks
        // what followed.
        waitUntil("the Google Play purchase to end", pay::isFinishing);
        return vip;
    }

    @Test
    public void vipPurchaseEndsUnpaidAndTheGateStaysClosed() {
        BuyVipServiceActivity vip = buyVipThroughGooglePlay();
        assertFalse("the VIP page closes only after a paid purchase", vip.isFinishing());
        // The server's VIP flag and the cached current user both stay 0, so nothing was granted on
        // either side.
        assertEquals(0, products(1).getIsVip());
        assertEquals(0, TrinkApplication.getInstance().getCurrentUser().getIsVipUser());
    }

    @Test
    public void diamondsByCardEndOnTheUnpaidPayPage() {
        // Started through a controller instead of launch, so the test can later pause and resume
        // this same activity.
        ActivityController<MyDiamondActivity> controller = TestSupport.start(MyDiamondActivity.class, new Intent().putExtra("fromSrc", "1"));
        MyDiamondActivity diamonds = controller.get();
        // Waits until 1500 shows before checking the other amounts, since the list fills after the
        // page opens.
        waitForText(diamonds, "1500");
        assertTrue(texts(diamonds.getWindow().getDecorView()).containsAll(Arrays.asList("0", "100", "600")));
        row(diamonds, diamonds.findViewById(ViewResourceIds.recycler_view_diamond), 1).findViewById(ViewResourceIds.rv_diamond_item).performClick();
        BuySecondProductActivity second = follow(BuySecondProductActivity.class);
        waitForText(second, "USD 9.99");
        // Row 0 is the Google Play channel and row 1 the card channel; both pictures must have
        // loaded before the card row is picked.
        ImageView google = row(second, second.findViewById(ViewResourceIds.buy_payment_info_recyclerView), 0).findViewById(ViewResourceIds.buy_pay_product_image);
        ImageView card = row(second, second.findViewById(ViewResourceIds.buy_payment_info_recyclerView), 1).findViewById(ViewResourceIds.buy_pay_product_image);
        waitUntil("each pay method's picture", () -> google.getDrawable() != null && card.getDrawable() != null);
        row(second, second.findViewById(ViewResourceIds.buy_payment_info_recyclerView), 1).performClick();
        second.findViewById(ViewResourceIds.tv_buy_second_level_select_buy).performClick();
        // The card channel opens PayWebViewActivity with the pay page in its url extra; the page
        // is fetched to see that the order stays unpaid.
        String payUrl = follow(PayWebViewActivity.class).getIntent().getStringExtra("url");
        assertTrue(payUrl, page(payUrl).contains("Status: not paid"));

        // Back on the diamonds page the app offers the pay channels; the card one opens the
        // vertical page, whose products go to the same unpaid pay page.
        controller.pause().resume();
        // The channel dialog is found by its tag; row 1 of its list is the card channel again.
        DialogFragment channels = (DialogFragment) diamonds.getSupportFragmentManager().findFragmentByTag("diamondsDialog");
        row(diamonds, channels.getView().findViewById(ViewResourceIds.buy_payment_info_dialog_recyclerView), 1).performClick();
        MyDiamondVerticalActivity vertical = follow(MyDiamondVerticalActivity.class);
        waitForText(vertical, "1500");
        row(vertical, vertical.findViewById(ViewResourceIds.recycler_view_diamond), 0).findViewById(ViewResourceIds.rv_diamond_item).performClick();
        assertTrue(follow(PayWebViewActivity.class).getIntent().getStringExtra("url").contains("/pay/"));
        // A balance of 0: neither card order credited anything.
        assertEquals(0, products(2).getUsableCount());
    }

    @Test
    public void diamondsPaidAtTheStoreAreConfirmedByTheServerAndShowInTheApp() {
        // The 1500 diamonds product gives 300 more; the page shows the balance the server credited.
        assertEquals(1800, TestSupport.buyDiamonds(2));
        // The server's own balance matches what the page showed.
        assertEquals(1800, products(2).getUsableCount());
        assertEquals("the purchase was consumed", 0,
                InAppBillingService.getPurchases(3, "com.brividor", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
    }

    @Test
    public void onlyAPurchaseTheStoreRecordedForTheOrdersProductPaysItAndOnlyOnce() {
        Answer created = new Answer();
        // An order for diamonds_600; its id goes into each purchase as the developer payload.
        ApiClient.getInstance().createGooglePayOrder(new GoogleOrderRequest("diamonds_600"), GoogleOrderResponse.class, created);
        String order = created.<GoogleOrderResponse>await().getOrderId();
        // The right product and the order as payload, but a token the store never issued: the
        // server must refuse it.
        String forged = "{\"productId\":\"diamonds_600\",\"purchaseToken\":\"made-up\",\"developerPayload\":\"" + order + "\"}";
        assertEquals(0, check(order, forged).getIsSucceed());

        // A purchase of the cheaper product does not pay the dearer order; the product's own does, once.
        String[] recorded = {null};
        // From here the store answers paid, so showPurchaseScreen records a purchase.
        InAppBillingService.paid = true;
        Activity store = launch(MyDiamondActivity.class, new Intent());
        InAppBillingService.showPurchaseScreen(store, 7, "com.brividor", "diamonds_100", "inapp", order);
        // The condition also stores what it read, so recorded[0] holds the diamonds_100 purchase
        // once the wait ends.
        waitUntil("the store's purchase", () -> (recorded[0] = purchaseData()) != null);
        assertEquals(0, check(order, recorded[0]).getIsSucceed());
        InAppBillingService.showPurchaseScreen(store, 7, "com.brividor", "diamonds_600", "inapp", order);
        // diamonds_100 is still held, so the wait looks for the newest entry to be the 600 one.
        waitUntil("the store's purchase", () -> purchaseData().contains("diamonds_600"));
        String bought = purchaseData();
        assertEquals(1, check(order, bought).getIsSucceed());
        // A repeated check of the same purchase still answers 1, but the balance shows one credit:
        // 660, where a second credit of the same amount would have made 1320.
        assertEquals(1, check(order, bought).getIsSucceed());
        assertEquals(660, products(2).getUsableCount());
    }

    /** The newest purchase the store holds, as the app reads it back, or null. */
    private static String purchaseData() {
        // The last entry of the store's list is taken as the newest.
        java.util.ArrayList<String> data = InAppBillingService.getPurchases(3, "com.brividor", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    private static GoogleCallbackResponse check(String order, String purchase) {
        Answer answer = new Answer();
        // isSucceed 1 means the server accepted the purchase for the order, 0 that it refused it.
        ApiClient.getInstance().checkGooglePayOrder(new GoogleCallbackRequest(order, purchase, ""), GoogleCallbackResponse.class, answer);
        return answer.await();
    }

    @Test
    public void payWallsLeadToTheVipPage() {
        // The pay walls are shown from a TrinkBaseActivity; the diamonds page serves as host.
        TrinkBaseActivity host = launch(MyDiamondActivity.class, new Intent());

        // The VIP hint (a private video) and the price wall (a greeting beyond the free ones).
        host.showPayHintDialog(TrinkApplication.getInstance().getCurrentUser(), 1, 17);
        // Fragment dialogs are found by tag once added; the plain dialogs further on are read
        // through ShadowDialog instead.
        waitUntil("the VIP hint", () -> host.getSupportFragmentManager().findFragmentByTag("vipOpenHintDialog") != null);
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("vipOpenHintDialog")).getView()
                .findViewById(ViewResourceIds.tv_vip_open_hint_ok).performClick();
        assertEquals("17", follow(BuyVipServiceActivity.class).getIntent().getStringExtra("fromSrc"));
        host.setSayHelloPaymentIntercept("No greetings left", "Get VIP", "VIP greets without limits");
        // The greeting wall is a plain Dialog, not a fragment, so the latest dialog Robolectric
        // recorded is taken.
        Dialog wall = ShadowDialog.getLatestDialog();
        assertTrue(texts(wall.getWindow().getDecorView()).contains("VIP greets without limits"));
        wall.findViewById(ViewResourceIds.tv_pay_intercept_dialog_sure).performClick();
        follow(BuyVipServiceActivity.class);

        // The VIP wall lists the VIP products itself and goes on to the pay page.
        host.showInterceptVipDialog(6);
        Dialog intercept = ShadowDialog.getLatestDialog();
        waitUntil("the VIP products", () -> texts(intercept.getWindow().getDecorView()).contains("VIP 12 months"));
        intercept.findViewById(ViewResourceIds.service_vip_commit_tv).performClick();
        // The VIP wall's commit passes its product to the second-level page in the config extra.
        assertEquals("VIP 3 months", ((ServiceConfigBean) follow(BuySecondProductActivity.class).getIntent().getSerializableExtra("config")).getServiceDesc());

        // Leaving the VIP page asks once more; "cancel" leaves it.
        BuyVipServiceActivity vip = launch(BuyVipServiceActivity.class, new Intent());
        // Back does not close the VIP page at once; it shows the retention dialog first.
        vip.onBackPressed();
        waitUntil("the retention dialog", () -> vip.getSupportFragmentManager().findFragmentByTag("interceptDialog") != null);
        ((DialogFragment) vip.getSupportFragmentManager().findFragmentByTag("interceptDialog")).getView()
                .findViewById(ViewResourceIds.tv_pay_intercept_dialog_cancel).performClick();
        // Cancel in that dialog closes the page.
        assertTrue(vip.isFinishing());
    }
}
