/*
 * Wraps Google Play billing calls for one app. startSetup checks billing support and unlocks the
 * other operations; launchPurchaseFlow opens the store screen, and handleActivityResult turns the
 * store's answer into a Purchase. queryInventoryAsync fills an Inventory with owned items, and
 * consumeAsync uses up an in-app item. mDisposed, mSetupDone and the async flag are the shared
 * state the operations check, in that order, before they call the service. Query and consume make
 * their service calls on the calling thread and only post the listener call to the main thread,
 * where the async flag is cleared.
 */
package com.brividor.third.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play in-app billing (API v3). Setup, inventory queries, purchase flows and consumption
 * go to the billing service; async results arrive on the main thread. Only one async operation
 * may run at a time, otherwise IabAsyncInProgressException is thrown.
 */
public class IabHelper {
    /**
     * Codes 0 and 1 are billing service codes. The negative codes are produced by this helper for
     * its own failures, and getResponseDesc names both kinds.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * Item type strings passed to the service and kept in mPurchasingItemType. consumeAsync
     * accepts only inapp.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Keys of the extras and bundles the service returns. The purchase data and its signature are
     * passed to Purchase as strings.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    boolean mDebugLog = false;
    boolean mSetupDone = false;
    boolean mSubscriptionsSupported = false;
    boolean mDisposed = false;
    /**
     * mAsyncInProgress and mAsyncOperation are changed only under the helper's lock, in
     * flagStartAsync and flagEndAsync. The operation name is used only in error messages.
     */
    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";

    Context mContext;
    /**
     * Bound to the main looper, so posted listener calls run on the main thread whichever thread
     * started the operation.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Request code of the purchase flow that was last launched. handleActivityResult ignores
     * results with any other code.
     */
    int mRequestCode;
    /**
     * Type of the item being bought, kept so the Purchase built when the store returns records
     * whether it is inapp or subs.
     */
    String mPurchasingItemType;
    /**
     * Kept until the next launch or dispose, and called by handleActivityResult for each matching
     * result.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The public key is the app's licence key from the Play console; purchases are verified by
     * the app's server, which gets the purchase data and its signature.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so the helper holds on to no activity.
        this.mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        this.mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Setup runs at most once per helper; a second call throws.
        if (this.mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        String packageName = this.mContext.getPackageName();
        // 3 is the billing API version used in every service call here. Without in-app support,
        // setup reports the service's code and mSetupDone stays false, so later operations throw
        // IllegalStateException.
        int response = InAppBillingService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
            }
            return;
        }
        // Subscription support is optional: without it, subscription purchases are refused and
        // inventory queries skip subscriptions.
        this.mSubscriptionsSupported = InAppBillingService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
        this.mSetupDone = true;
        logDebug("Setup successful.");
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public void dispose() throws IabAsyncInProgressException {
        synchronized (this) {
            // Refuses while any operation is open, including a purchase still waiting for
            // handleActivityResult, because launchPurchaseFlow leaves the flag set until then.
            if (this.mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation (" + this.mAsyncOperation + ") is in progress.");
            }
        }
        // After this, every checkNotDisposed call throws, so the helper cannot be reused and a new
        // one must be built.
        this.mSetupDone = false;
        this.mDisposed = true;
        this.mContext = null;
        this.mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Opens the store's purchase screen; its answer comes back through the activity's
     * onActivityResult, which must pass it to handleActivityResult.
     */
    void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        // The async flag is taken before this check and released on this early return, so a
        // refused subscription leaves the helper free for the next operation.
        if (itemType.equals(ITEM_TYPE_SUBS) && !this.mSubscriptionsSupported) {
            flagEndAsync();
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            }
            return;
        }
        logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
        // These three fields are read back by handleActivityResult when the store screen returns.
        // The async flag stays set until then.
        this.mRequestCode = requestCode;
        this.mPurchaseListener = listener;
        this.mPurchasingItemType = itemType;
        InAppBillingService.showPurchaseScreen(act, requestCode, this.mContext.getPackageName(), sku, itemType, extraData);
    }

    /**
     * Returns false for a request code this helper did not start, so the caller can handle it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The code is compared before any state checks, so results for other requests are passed
        // back to the caller even on a disposed helper.
        if (requestCode != this.mRequestCode) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The flag is cleared before the listener runs, so the listener can start a new operation,
        // such as consuming the item just bought.
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            // A missing RESPONSE_CODE extra counts as OK.
            int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            // RESULT_OK with code 0 parses a purchase; RESULT_OK with any other code reports that
            // code; RESULT_CANCELED maps to -1005, and any other result code maps to -1006. For
            // example, RESULT_OK with RESPONSE_CODE 1 gives a result with code 1.
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                try {
                    purchase = new Purchase(this.mPurchasingItemType, purchaseData, dataSignature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    // Purchase data that cannot be parsed leaves purchase null and reports -1002.
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(responseCode, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        logDebug("Purchase result: " + result);
        // The listener gets a Purchase only on success; in every failure case it gets null.
        if (this.mPurchaseListener != null) {
            this.mPurchaseListener.onIabPurchaseFinished(result, purchase);
        }
        return true;
    }

    /**
     * Queries the purchases the user owns, in-app items and, where supported, subscriptions.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        final Inventory inv = new Inventory();
        // Subscriptions are queried only if the in-app query succeeded and subscriptions are
        // supported. After a failure the inventory may be partly filled, and the failing code is
        // reported.
        int response = queryPurchases(inv, ITEM_TYPE_INAPP);
        if (response == BILLING_RESPONSE_RESULT_OK && this.mSubscriptionsSupported) {
            response = queryPurchases(inv, ITEM_TYPE_SUBS);
        }
        final IabResult result = response == BILLING_RESPONSE_RESULT_OK
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                : new IabResult(response, "Error refreshing inventory (querying owned items).");
        // The service calls above have already run on the calling thread. Only the flag release
        // and the listener call are posted, so the flag stays set until the main thread runs this.
        this.mHandler.post(new Runnable() {
            public void run() {
                flagEndAsync();
                if (!mDisposed && listener != null) {
                    listener.onQueryInventoryFinished(result, inv);
                }
            }
        });
    }

    int queryPurchases(Inventory inv, String itemType) {
        Bundle owned = InAppBillingService.getPurchases(3, this.mContext.getPackageName(), itemType, null);
        // A bundle without RESPONSE_CODE counts as OK.
        int response = owned.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The data and signature lists are paired by index: the signature for item i is
        // signatureList entry i.
        for (int i = 0; i < purchaseDataList.size(); i++) {
            try {
                inv.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
            } catch (JSONException e) {
                // One bad entry stops the loop; purchases already added stay in the inventory.
                return IABHELPER_BAD_RESPONSE;
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        final IabResult result;
        // Subscriptions are not consumed. The service is not called, and -1002 is reported through
        // the posted listener like any other failure.
        if (!ITEM_TYPE_INAPP.equals(purchase.mItemType)) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Items of type '" + purchase.mItemType + "' can't be consumed.");
        } else {
            // The purchase token tells the service which owned item to consume.
            int response = InAppBillingService.consumePurchase(3, this.mContext.getPackageName(), purchase.getToken());
            result = response == BILLING_RESPONSE_RESULT_OK
                    ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                    : new IabResult(response, "Error consuming sku " + purchase.getSku());
        }
        this.mHandler.post(new Runnable() {
            public void run() {
                flagEndAsync();
                if (!mDisposed && listener != null) {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    /**
     * Formats a code as its number followed by text. For example, -1005 gives -1005:User
     * cancelled, and 42 gives 42:Unknown.
     */
    static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK:
                return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                return "1:User Canceled";
            case IABHELPER_BAD_RESPONSE:
                return "-1002:Bad response received";
            case IABHELPER_USER_CANCELLED:
                return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE:
                return "-1006:Unknown purchase response";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE:
                return "-1009:Subscriptions not available";
            default:
                return code + ":Unknown";
        }
    }

    void checkSetupDone(String operation) {
        if (!this.mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    void checkNotDisposed() {
        if (this.mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    /**
     * Synchronized together with flagEndAsync and the check in dispose, so two threads cannot both
     * start an operation.
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (this.mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + this.mAsyncOperation + ") is in progress.");
        }
        this.mAsyncOperation = operation;
        this.mAsyncInProgress = true;
    }

    /**
     * Called when an operation completes or exits early. It does not check which operation was
     * open.
     */
    synchronized void flagEndAsync() {
        this.mAsyncOperation = "";
        this.mAsyncInProgress = false;
    }

    void logDebug(String msg) {
        // Writes debug output only after enableDebugLogging(true) was called.
        if (this.mDebugLog) {
            Log.d("IabHelper", msg);
        }
    }
}
