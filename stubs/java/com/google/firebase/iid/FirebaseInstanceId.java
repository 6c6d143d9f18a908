// Stand-in for the Firebase instance-id service (com.google.firebase:firebase-iid): the served
// library asks Google's servers for the push token, which cannot be reached here, so its task never
// ends. This one takes the token from the push side of stubs/server, as the Getui stand-in does:
// getInstanceId registers a client on a background thread (POST <serverHost>/push/register, answering
// {"clientId": "..."}) and completes the task with that id as the token, kept for the process as the
// service keeps it for the install. serverHost is the application's "serverHost" manifest meta-data,
// read through the default FirebaseApp (set up by the manifest's FirebaseInitProvider), which the
// library needs as well.
package com.google.firebase.iid;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String serverHost;
    private volatile String token;

    private FirebaseInstanceId(Context context) throws PackageManager.NameNotFoundException {
        serverHost = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("serverHost");
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            try {
                instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final TaskCompletionSource<InstanceIdResult> result = new TaskCompletionSource<>();
        Thread register = new Thread(() -> {
            try {
                if (token == null) {
                    token = new JSONObject(register()).getString("clientId");
                }
                final String id = token;
                result.setResult(() -> id);
            } catch (Exception e) {
                result.setException(e);
            }
        }, "firebase-iid");
        register.setDaemon(true);
        register.start();
        return result.getTask();
    }

    private String register() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverHost + "/push/register").openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write("appId=fcm".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
