/*
 * Sends named app events to Firebase Analytics through one lazily created tracker. Callers get the
 * tracker from getInstance, which also creates the shared FirebaseAnalytics handle from the
 * application object, and then call one log method per user action. Each method builds a fresh
 * Bundle and logs one event. The three payment-completion methods then also log a generic
 * pay_success event, so pay_success is counted for every completed payment whatever the channel.
 */
package com.brividor.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brividor.TrinkApplication;

public class AnalyticsTracker {

    private Context context;
    private static AnalyticsTracker instance;
    /**
     * Static and assigned only in getInstance; the constructor is private, so every instance
     * method runs after getInstance has set it.
     */
    private static FirebaseAnalytics analytics;

    private AnalyticsTracker(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Each field is checked on its own, so a missing analytics handle is created even when the
     * tracker already exists. Both take TrinkApplication.getInstance, which must already be set.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker(TrinkApplication.getInstance());
        }
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(TrinkApplication.getInstance());
        }
        return instance;
    }

    public void logAppActivation() {
        Bundle bundle = new Bundle();
        // The only parameter repeats the event name; marker events like this carry no other data.
        bundle.putString("app_activation", "app_activation");
        analytics.logEvent("app_activation", bundle);
    }

    /**
     * A call with revenue 4.99 logs two events: google_subscribe_pay with id, currency and
     * revenue, then a bare pay_success.
     */
    public void logGoogleSubscribePay(String purchaseId, String currency, double revenue) {
        Bundle bundle = new Bundle();
        bundle.putString("purchaseId", purchaseId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putDouble("revenue", revenue);
        analytics.logEvent("google_subscribe_pay", bundle);
        logPaySuccess();
    }

    public void logFbLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("app_fb_login", "app_fb_login");
        analytics.logEvent("app_fb_login", bundle);
    }

    public void logGoogleLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("app_google_login", "app_google_login");
        analytics.logEvent("app_google_login", bundle);
    }

    public void logLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("app_login", "app_login");
        analytics.logEvent("app_login", bundle);
    }

    public void logPaySuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("pay_success", "pay_success");
        analytics.logEvent("pay_success", bundle);
    }

    public void logPaymentDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("payment_dialog", "payment_dialog");
        analytics.logEvent("payment_dialog", bundle);
    }

    public void logRegistration() {
        Bundle bundle = new Bundle();
        bundle.putString("app_reg", "app_reg");
        analytics.logEvent("app_reg", bundle);
    }

    public void logGooglePurchasePay(String purchaseId, String currency, double revenue) {
        Bundle bundle = new Bundle();
        bundle.putString("purchaseId", purchaseId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putDouble("revenue", revenue);
        analytics.logEvent("google_purchase_pay", bundle);
        logPaySuccess();
    }

    /**
     * Order events record only the purchase id, with no currency, revenue or pay_success
     * follow-up.
     */
    public void logGooglePurchaseOrder(String purchaseId) {
        Bundle bundle = new Bundle();
        bundle.putString("purchaseId", purchaseId);
        analytics.logEvent("google_purchase_order", bundle);
    }

    public void logGoogleSubscribeOrder(String purchaseId) {
        Bundle bundle = new Bundle();
        bundle.putString("purchaseId", purchaseId);
        analytics.logEvent("google_subscribe_order", bundle);
    }

    public void logDokySubscribeOrder(String purchaseId) {
        Bundle bundle = new Bundle();
        bundle.putString("purchaseId", purchaseId);
        // Event names must match exactly in reports; the doky events use camel-case prefixes,
        // unlike the google_ ones.
        analytics.logEvent("dokySubscribe_order", bundle);
    }

    public void logDokyPurchaseOrder(String purchaseId) {
        Bundle bundle = new Bundle();
        bundle.putString("purchaseId", purchaseId);
        analytics.logEvent("dokyPurchase_order", bundle);
    }

    /**
     * Ends with logPaySuccess, so like the two google pay methods one call produces two events.
     */
    public void logDokyPaySuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("dokyPay_success", "dokyPay_success");
        analytics.logEvent("dokyPay_success", bundle);
        logPaySuccess();
    }
}
