/*
 * Sends each app event twice: once to the Facebook AppEventsLogger held by a lazily made
 * singleton, and once through the matching AnalyticsTracker method. Each event has its own public
 * method. Order events go through logOrder, which attaches the purchase id. Pay events go through
 * logPay, which also attaches the currency, passes the revenue as the event value and logs an
 * extra pay_success event.
 */
package com.brividor.third.fackbook;

import android.content.Context;
import android.os.Bundle;

import com.brividor.TrinkApplication;
import com.brividor.analytics.AnalyticsTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

/**
 * Logs the app's events to Facebook app events, under the same names that AnalyticsTracker logs
 * them to Firebase, and hands each to AnalyticsTracker as well. Order events carry the product id;
 * pay events also the currency, with the amount as the event's value.
 */
public class FaceBookEventUtil {
    private static FaceBookEventUtil instance;
    /**
     * One logger serves the whole lifetime of the singleton and stays bound to the context it was
     * made with.
     */
    private AppEventsLogger logger;

    private FaceBookEventUtil(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    /**
     * Created on first use with the application context. Not synchronized.
     */
    public static FaceBookEventUtil getInstance() {
        if (instance == null) {
            // The application instance is passed as the context, so the singleton is not tied to
            // any activity.
            instance = new FaceBookEventUtil(TrinkApplication.getInstance());
        }
        return instance;
    }

    private void logOrder(String eventName, String purchaseId) {
        Bundle params = new Bundle();
        // The key is a custom parameter name rather than an AppEventsConstants one, so reports
        // must look for it under purchaseId.
        params.putString("purchaseId", purchaseId);
        logger.logEvent(eventName, params);
    }

    private void logPay(String eventName, String purchaseId, String currency, double revenue) {
        Bundle params = new Bundle();
        params.putString("purchaseId", purchaseId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // The revenue overload records the amount as the event's value. A second pay_success event
        // with no value follows, so successful payments of each kind are also counted under one
        // shared name.
        logger.logEvent(eventName, revenue, params);
        logger.logEvent("pay_success");
    }

    public void logApp_activationEvent() {
        logger.logEvent("app_activation");
        AnalyticsTracker.getInstance().logAppActivation();
    }

    public void logApp_fb_loginEvent() {
        logger.logEvent("app_fb_login");
        AnalyticsTracker.getInstance().logFbLogin();
    }

    public void logAppGoogleLoginEvent() {
        logger.logEvent("app_google_login");
        AnalyticsTracker.getInstance().logGoogleLogin();
    }

    public void logApp_loginEvent() {
        logger.logEvent("app_login");
        AnalyticsTracker.getInstance().logLogin();
    }

    public void logApp_regEvent() {
        logger.logEvent("app_reg");
        AnalyticsTracker.getInstance().logRegistration();
    }

    public void logPayment_dialogEvent() {
        logger.logEvent("payment_dialog");
        AnalyticsTracker.getInstance().logPaymentDialog();
    }

    public void logPurchase_orderEvent(String purchaseId) {
        // Google Play purchase orders and subscription orders differ only in event name and
        // tracker method.
        logOrder("google_purchase_order", purchaseId);
        AnalyticsTracker.getInstance().logGooglePurchaseOrder(purchaseId);
    }

    public void logSubscribe_orderEvent(String purchaseId) {
        logOrder("google_subscribe_order", purchaseId);
        AnalyticsTracker.getInstance().logGoogleSubscribeOrder(purchaseId);
    }

    public void logDokyPurchase_orderEvent(String purchaseId) {
        // The doky order events use the same purchaseId parameter as the Google ones, only with
        // other event names.
        logOrder("dokyPurchase_order", purchaseId);
        AnalyticsTracker.getInstance().logDokyPurchaseOrder(purchaseId);
    }

    public void logDokySubscribe_orderEvent(String purchaseId) {
        logOrder("dokySubscribe_order", purchaseId);
        AnalyticsTracker.getInstance().logDokySubscribeOrder(purchaseId);
    }

    public void logPurchase_payEvent(String purchaseId, String currency, double revenue) {
        logPay("google_purchase_pay", purchaseId, currency, revenue);
        AnalyticsTracker.getInstance().logGooglePurchasePay(purchaseId, currency, revenue);
    }

    public void logSubscribe_payEvent(String purchaseId, String currency, double revenue) {
        logPay("google_subscribe_pay", purchaseId, currency, revenue);
        AnalyticsTracker.getInstance().logGoogleSubscribePay(purchaseId, currency, revenue);
    }

    public void logDokyPay_successEvent() {
        logger.logEvent("dokyPay_success");
        // No amount or currency is available here, so only the two counting events are logged,
        // unlike in logPay.
        logger.logEvent("pay_success");
        AnalyticsTracker.getInstance().logDokyPaySuccess();
    }
}
