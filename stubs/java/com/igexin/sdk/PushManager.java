// Stand-in for the Getui push SDK (com.igexin.sdk, not served). It does the SDK's work against the
// push side of stubs/server: initialize starts the push connection on a background thread, which
// registers this client (POST <serverHost>/push/register, answering {"clientId": "..."}), hands
// the client id to the app's GTIntentService subclass (onReceiveClientId), then polls
// GET <serverHost>/push/poll?clientId=X every few seconds and delivers each queued payload to
// onReceiveMessageData as a GTTransmitMessage. serverHost is the application's "serverHost"
// manifest meta-data. An id the server no longer knows is registered anew. Each later initialize
// hands the client id to the service again, as the SDK does on every start, so the app binds it to
// whoever is signed in then.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final long POLL_INTERVAL_MS = 3000;
    private static final PushManager instance = new PushManager();

    private volatile Context context;
    private String serverHost;
    private volatile Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private volatile String clientId;
    private volatile boolean announce;
    private Thread connection;

    public static PushManager getInstance() {
        return instance;
    }

    /** Starts the push connection once; later calls find it running and announce the client id again. */
    public synchronized void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext();
        announce = true;
        if (connection != null) {
            return;
        }
        try {
            serverHost = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("serverHost");
        } catch (Exception e) {
            Log.e(TAG, "no serverHost meta-data", e);
            return;
        }
        connection = new Thread(this::run, "getui-push");
        connection.setDaemon(true);
        connection.start();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        intentServiceClass = userIntentService;
    }

    /** The alias is bound for this client; the app binds its user to the client id on its server. */
    public boolean bindAlias(Context context, String alias) {
        return clientId != null;
    }

    private void run() {
        while (true) {
            try {
                GTIntentService service = service();
                if (service != null) {
                    if (clientId == null) {
                        String body = "appId=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
                        clientId = new JSONObject(http("POST", serverHost + "/push/register", body)).getString("clientId");
                        announce = true;
                    }
                    if (announce) {
                        announce = false;
                        service.onReceiveClientId(context, clientId);
                    }
                    String answer = http("GET", serverHost + "/push/poll?clientId=" + URLEncoder.encode(clientId, "UTF-8"), null);
                    if (answer == null) {
                        clientId = null;
                        continue;
                    }
                    JSONArray payloads = new JSONArray(answer);
                    for (int i = 0; i < payloads.length(); i++) {
                        byte[] payload = payloads.getString(i).getBytes(StandardCharsets.UTF_8);
                        service.onReceiveMessageData(context, new GTTransmitMessage(payload));
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "push connection: " + e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The app's intent service, made once its class is registered. */
    private GTIntentService service() throws ReflectiveOperationException {
        if (intentService == null && intentServiceClass != null) {
            intentService = intentServiceClass.newInstance();
        }
        return intentService;
    }

    /** The answer's body, or null when the server answers 404 (an unknown client id). */
    private static String http(String method, String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method);
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            int code = conn.getResponseCode();
            if (code == 404) {
                return null;
            }
            if (code != 200) {
                throw new java.io.IOException(method + " " + url + " answered " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
