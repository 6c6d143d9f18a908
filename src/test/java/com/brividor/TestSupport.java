package com.brividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.service.GeTuiIntentService;
import com.brividor.ui.activity.BuySecondProductActivity;
import com.brividor.ui.activity.BuyVipServiceActivity;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MyDiamondActivity;
import com.brividor.ui.activity.PairingLittleHelperActivity;
import com.brividor.util.googlepay.GooglePayUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.message.GTTransmitMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the job tests share: letting the app's main looper and background work run until
 * something holds, reading what the app shows, and reaching stubs/server directly the way
 * another user's phone (or, for an SMS code, the phone's inbox) would.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, giving background threads time, until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Lets the app's main looper, its clock and its background work run for a while. */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers a new user through the app's API client, which signs the app in as that user. */
    public static UserReturnResponse registerInApp(int gender, int country) {
        Answer answer = new Answer();
        ApiClient.getInstance().register(new RegisterRequest("1995-05-05", gender, null, "", country), UserReturnResponse.class, answer);
        UserReturnResponse response = answer.await();
        assertNotNull(answer.message, response);
        return response;
    }

    /**
     * Buys diamonds as the app's user does: the diamonds page, a product (its row there), Google
     * Play. Test code alone switches the Play stand-in to paid, for this purchase only; the store
     * records it and the app's server confirms it. Returns the balance the page then shows.
     */
    public static int buyDiamonds(int row) {
        MyDiamondActivity page = launch(MyDiamondActivity.class, new Intent().putExtra("fromSrc", "1"));
        TextView balance = page.findViewById(ViewResourceIds.tv_my_diamond_count);
        RecyclerView products = page.findViewById(ViewResourceIds.recycler_view_diamond);
        waitUntil("the products", () -> products.findViewHolderForAdapterPosition(row) != null);
        String before = balance.getText().toString();
        products.findViewHolderForAdapterPosition(row).itemView.findViewById(ViewResourceIds.rv_diamond_item).performClick();
        payAtGooglePlay();
        waitUntil("the new balance", () -> !before.equals(balance.getText().toString()));
        return Integer.parseInt(balance.getText().toString());
    }

    /** Buys VIP as buyDiamonds buys diamonds, from the VIP page the app opened, with its selected card. */
    public static void buyVip(Intent vipPage) {
        BuyVipServiceActivity vip = launch(BuyVipServiceActivity.class, vipPage);
        waitUntil("the VIP products", () -> texts(vip.getWindow().getDecorView()).contains("VIP 12 months"));
        vip.findViewById(ViewResourceIds.service_commit_tv).performClick();
        payAtGooglePlay();
        waitUntil("the VIP page to close after the purchase", vip::isFinishing);
    }

    /** The pay page the app opened, paid through Google Play; the stand-in is paid for this purchase only. */
    private static void payAtGooglePlay() {
        BuySecondProductActivity second = launch(BuySecondProductActivity.class, awaitStarted(BuySecondProductActivity.class));
        pause(500); // the store's tap guard (ClickThrottle) drops a purchase within 500 ms of the last one
        InAppBillingService.paid = true;
        try {
            second.findViewById(ViewResourceIds.tv_buy_second_level_select_buy).performClick();
            GooglePayUtils pay = launch(GooglePayUtils.class, awaitStarted(GooglePayUtils.class));
            waitUntil("the purchase to end", pay::isFinishing);
        } finally {
            InAppBillingService.paid = false;
        }
    }

    /**
     * The push stand-in's poll: every payload stubs/server queued for that client is handed to
     * onReceiveMessageData. False while the client is not bound yet.
     */
    public static boolean deliverPushes(String clientId) {
        JsonArray payloads;
        try {
            payloads = get("/push/poll?clientId=" + clientId).getAsJsonArray();
        } catch (AssertionError notBoundYet) {
            return false;
        }
        for (JsonElement p : payloads) {
            new GeTuiIntentService().onReceiveMessageData(RuntimeEnvironment.getApplication(),
                    new GTTransmitMessage(p.getAsString().getBytes(StandardCharsets.UTF_8)));
        }
        return true;
    }

    /** Records one call's answer, as a screen's HttpCallback would get it. */
    public static class Answer implements HttpCallback {
        public volatile boolean done;
        public Object result;
        public int errorNo;
        public String message;

        @Override
        public void onLoading(String apiName, long total, long current) {
        }

        @Override
        public void onResponeStart(String apiName) {
        }

        @Override
        public void onSuccess(String apiName, Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {
            this.errorNo = errorNo;
            this.message = strMsg;
            done = true;
        }

        /** Waits for the answer and returns it, cast to the response class. */
        @SuppressWarnings("unchecked")
        public <T> T await() {
            waitUntil("an answer", () -> done);
            return (T) result;
        }
    }

    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Starts an activity as Android would, through its whole start-up. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return start(activityClass, intent).get();
    }

    /** Starts an activity as launch does, giving its controller; closeAll closes it again. */
    public static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * Ends a test as the end of the app's process would: the screens it opened are closed (so none
     * stays registered for events) and the calls still waiting are dropped (so no answer of the
     * next test reaches a callback of this one).
     */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                try {
                    opened.get(i).destroy();
                } catch (RuntimeException destroyed) {
                    // finished by the app itself
                }
            }
        }
        opened.clear();
        ApiClient.getInstance().cancelAll();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started screen of that class, passing over others started before it, or null. */
    public static Intent startedScreen(Class<?> screen) {
        for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Waits for the app to start a screen of that class, passing over others it started. */
    public static Intent awaitStarted(Class<?> screen) {
        final Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " started", () -> (found[0] = startedScreen(screen)) != null);
        return found[0];
    }

    /** Waits for the next screen the app starts, which must be of that class. */
    public static Intent awaitNextStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " to start", () -> (found[0] = nextStartedActivity()) != null);
        assertEquals(screen.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /**
     * Starts the main tabs, once the process is set up as Android sets it up (its content
     * providers), and taps the "Me" tab as the user does; returns the tab's view.
     */
    public static View openMySpace() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        MainTabActivity main = launch(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        ViewGroup tabs = main.findViewById(ViewResourceIds.tabs_rg);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(app.getString(R.string.str_myspace_title))) {
                tabs.getChildAt(i).performClick();
            }
        }
        Fragment bar = main.getSupportFragmentManager().findFragmentById(ViewResourceIds.tab_bar_fragment);
        Fragment[] mySpace = new Fragment[1];
        waitUntil("my space", () -> (mySpace[0] = bar.getChildFragmentManager()
                .findFragmentByTag("tab_" + MainTabActivity.HOME_TAB_MY_SPACE)) != null && mySpace[0].getView() != null);
        return mySpace[0].getView();
    }

    /** The text of the latest toast of the app's own, drawn through the window manager, or null. */
    public static String lastToast() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getId() == ViewResourceIds.yy_toast_id) {
                return ((TextView) views.get(i)).getText().toString();
            }
        }
        return null;
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The matching helper's screen, opened as its entry in the match box opens it, once it shows
     * the helper's note that holds that text.
     */
    public static PairingLittleHelperActivity openHelper(String text) {
        PairingLittleHelperActivity helper = launch(PairingLittleHelperActivity.class, new Intent());
        RecyclerView notes = helper.findViewById(ViewResourceIds.rv_little_helper_inform);
        waitUntil("the helper's note \"" + text + "\"", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen refreshes with an animation
            notes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            notes.layout(0, 0, 480, 4000);
            return texts(notes).toString().contains(text);
        });
        return helper;
    }

    /** Taps the link of that text in the helper's notes, as a finger on it does. */
    public static void tapHelperLink(PairingLittleHelperActivity helper, String link) {
        RecyclerView notes = helper.findViewById(ViewResourceIds.rv_little_helper_inform);
        for (int i = 0; i < notes.getChildCount(); i++) {
            TextView note = notes.getChildAt(i).findViewById(ViewResourceIds.tv_me_inf_ada_content);
            Spanned text = (Spanned) note.getText();
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link)) {
                    span.onClick(note);
                    return;
                }
            }
        }
        fail("no link \"" + link + "\" in the helper's notes " + texts(notes));
    }

    /** GET on stubs/server, e.g. "/_admin/smsCode?mobile=123". */
    public static JsonElement get(String path) {
        return request("GET", path, null, null);
    }

    /**
     * An API call sent straight to stubs/server as another user's phone would send it: data is the
     * request object (or null), sessionId that user's session (or null).
     */
    public static JsonObject post(String apiName, String sessionId, Object data) {
        String body = data == null ? "" : "data=" + encode(new Gson().toJson(data));
        return request("POST", apiName + ".do", sessionId, body).getAsJsonObject();
    }

    /** Registers another user on stubs/server; the answer holds "sessionId" and "user". */
    public static JsonObject registerOtherUser(int gender) {
        JsonObject data = new JsonObject();
        data.addProperty("birthday", "1995-05-05");
        data.addProperty("gender", gender);
        data.addProperty("age", 30);
        return post("/headsetuser/headsetregister", null, data);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonElement request(String method, String path, String sessionId, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.serverHost + path).openConnection();
            connection.setRequestMethod(method);
            if (sessionId != null) {
                connection.setRequestProperty("sessionId", sessionId);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return JsonParser.parseString(bytes.toString("UTF-8"));
            }
        } catch (Exception e) {
            throw new AssertionError(method + " " + path, e);
        }
    }
}
