// Stand-in for Google Play's in-app billing service (billing API v3: the Play Store's
// IInAppBillingService and its purchase screen; not served). It answers unpaid: billing is
// supported, the user owns nothing, and every purchase screen ends as "user cancelled".
// Only tests set {@link #paid}: then a purchase screen records the purchase (its token and product)
// with the Play side of stubs/server (POST <serverHost>/billing/purchase, serverHost being the
// application's "serverHost" meta-data), where the app's server checks it, and ends paid; the
// purchase is owned until it is consumed.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Default unpaid; set only by tests. */
    public static volatile boolean paid;

    /** Owned purchases by token: {type, sku, purchase data json, signature}. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();

    private InAppBillingService() {
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    public static synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String[] p : owned.values()) {
            if (p[0].equals(type)) {
                skus.add(p[1]);
                data.add(p[2]);
                signatures.add(p[3]);
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    public static synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    /**
     * The store's purchase screen, opened for the activity's result: once it closes, the activity's
     * onActivityResult(requestCode, resultCode, data) runs on the main thread, with RESPONSE_CODE
     * and, when paid, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE in data.
     */
    public static void showPurchaseScreen(final Activity activity, final int requestCode, final String packageName,
                                          final String sku, final String type, final String developerPayload) {
        if (!paid) {
            Intent data = new Intent();
            data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
            deliver(activity, requestCode, Activity.RESULT_CANCELED, data);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                String token = UUID.randomUUID().toString();
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", "GPA.standin-" + token.substring(0, 8)).put("packageName", packageName)
                            .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("developerPayload", developerPayload).put("purchaseToken", token);
                    record(activity, token, sku);
                    synchronized (InAppBillingService.class) {
                        owned.put(token, new String[]{type, sku, json.toString(), ""});
                    }
                    data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                    data.putExtra("INAPP_PURCHASE_DATA", json.toString());
                    data.putExtra("INAPP_DATA_SIGNATURE", "");
                    deliver(activity, requestCode, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
                    deliver(activity, requestCode, Activity.RESULT_CANCELED, data);
                }
            }
        }, "play-purchase").start();
    }

    /** Tells the Play side of stubs/server that this purchase was paid. */
    private static void record(Context context, String token, String sku) throws Exception {
        String host = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("serverHost");
        HttpURLConnection conn = (HttpURLConnection) new URL(host + "/billing/purchase").openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("purchaseToken=" + URLEncoder.encode(token, "UTF-8") + "&productId=" + URLEncoder.encode(sku, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        if (code != 200) {
            throw new IOException("the purchase was not recorded: " + code);
        }
    }

    /** The purchase screen closes: the activity's onActivityResult runs on the main thread. */
    private static void deliver(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
