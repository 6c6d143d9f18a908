package com.brividor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

    /** Starts an activity as Android would, through its whole start-up. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
