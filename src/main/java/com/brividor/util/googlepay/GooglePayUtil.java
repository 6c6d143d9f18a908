/*
 * Runs one Google Play purchase as a short-lived screen and checks it against the app's server.
 * onCreate reads a ServiceConfigBean and asks the server to create an order. A successful order
 * response launches the Play flow for the returned product. purchaseListener then either sends the
 * purchase for checking or, on failure, queries the inventory for an earlier purchase of that
 * product. A successful check posts PurchaseVerifiedEvent and consumes the purchase. productId,
 * orderId, purchase and purchaseDone carry state between these asynchronous steps, and each server
 * reply is routed in onSuccess or onFailure by comparing its url.
 */
package com.brividor.util.googlepay;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.PurchaseVerifiedEvent;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.request.GoogleCallbackRequest;
import com.brividor.model.request.GoogleOrderRequest;
import com.brividor.model.response.GoogleCallbackResponse;
import com.brividor.model.response.GoogleOrderResponse;
import com.brividor.network.ApiClient;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.third.googleplay.IabHelper;
import com.brividor.third.googleplay.IabResult;
import com.brividor.third.googleplay.Inventory;
import com.brividor.third.googleplay.Purchase;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.util.IabManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayUtil extends TrinkBaseActivity implements HttpCallback, LifecycleOwner {

    /**
     * Set true only when the Play flow reports success and false on the inventory path; it decides
     * whether a finished server check closes the screen.
     */
    private boolean purchaseDone = false;
    /**
     * onCreate points this at this same instance; it shows and hides the loading dialog, launches
     * the Play flow and resolves strings, so it must be set before any request is sent.
     */
    private TrinkBaseActivity activity;
    private ServiceConfigBean config;
    /**
     * Holds the purchase last sent for checking, so that it can be consumed once the server
     * confirms it.
     */
    private Purchase purchase;
    private String productId;

    /**
     * Server order id from the create-order reply; it is passed into the Play flow, verifyPurchase
     * needs it to be non-empty, and it is cleared after a check that closes the screen.
     */
    private String orderId;
    /**
     * Copied from config.getIsSubscribe(); 1 selects the subscription flow and the subscribe
     * analytics events, and any other value selects a one-time purchase.
     */
    private int subscribeType;

    /**
     * The reply arrives in onResponeStart, onSuccess or onFailure under the create-order url.
     */
    private void requestGoogleOrder(String varProductId) {
        GoogleOrderRequest googleOrderRequest = new GoogleOrderRequest(varProductId);
        ApiClient.getInstance().sendRequest(googleOrderRequest, GoogleOrderResponse.class, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (IabManager.getInstance().getIabHelper() == null) {
            return;
        }

        try {
            // IabHelper gets the result first and, when it recognises the request, reports the
            // outcome to purchaseListener.
            if (!IabManager.getInstance().getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

            // 1001 is the request code that launchPurchase uses; the screen closes once that flow
            // returns data, whatever the result code, while server checking goes on through the
            // listener callbacks.
            if (requestCode == 1001 && data != null) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                // -1 is Activity.RESULT_OK; malformed purchase JSON is only printed.
                if (resultCode == -1) {
                    try {
                        JSONObject json = new JSONObject(purchaseData);
                        String purchasedProductId = json.getString("productId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachActivity must come before startPurchase, because the request callbacks dereference
        // the activity field.
        this.attachActivity(GooglePayUtil.this);

        Intent intent = this.getIntent();
        // If the "configs" extra is missing, config stays null and no order request is sent.
        this.config = (ServiceConfigBean) intent.getSerializableExtra("configs");
        this.startPurchase(this.config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
        if ("/headsetpay/headsetcreateGooglePayOrder".equals(url)) {
            this.finish();
            AppUtils.showToast(strMsg);
        } else if ("/headsetpay/headsetcheckGooglePayOrder".equals(url)) {
            this.finish();
            AppUtils.showToast(strMsg);

        }
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog is shown only for order creation, but onSuccess dismisses it for
        // every url.
        if ("/headsetpay/headsetcreateGooglePayOrder".equals(url)) {
            activity.showLoadingDialog("");
        } else if ("/headsetpay/headsetcheckGooglePayOrder".equals(url)) {

        }
    }

    @Override
    public void onSuccess(String url, Object obj) {
        activity.dismissLoadingDialog();
        if ("/headsetpay/headsetcreateGooglePayOrder".equals(url)) {
            if (obj instanceof GoogleOrderResponse) {
                GoogleOrderResponse response = (GoogleOrderResponse) obj;
                if (response != null) {
                    int isSucceed = response.getIsSucceed();
                    String msg = response.getMsg();
                    // isSucceed 1 means the order exists; the product id launched is the one in
                    // the reply, not the config's, and an empty id skips both the launch and the
                    // analytics event.
                    if (isSucceed == 1) {
                        productId = response.getProductId();
                        orderId = response.getOrderId();
                        if (!StringUtils.isEmpty(productId)) {
                            launchPurchase(productId, orderId);
                            if (subscribeType == 1) {
                                FaceBookEventUtil.getInstance().logSubscribe_orderEvent(productId);
                            } else {
                                FaceBookEventUtil.getInstance().logPurchase_orderEvent(productId);
                            }
                        }
                    } else {
                        AppUtils.showToast("one---" + msg);
                    }
                }
            }
        } else if ("/headsetpay/headsetcheckGooglePayOrder".equals(url)) {
            if (obj instanceof GoogleCallbackResponse) {
                GoogleCallbackResponse response = (GoogleCallbackResponse) obj;
                if (response != null) {
                    int isSucceed = response.getIsSucceed();
                    // Posting the event lets other parts of the app react before the purchase is
                    // consumed.
                    if (isSucceed == 1) {
                        // 授权成功
                        EventBusHelper.getInstance().post(new PurchaseVerifiedEvent());
                        AppLogger.trace("--------订单校验------");
                        this.consumePurchase(purchase);
                    }

                    // Only the successful Play flow sets purchaseDone, so a check started from the
                    // inventory path leaves the screen open, while a flow-path check closes it
                    // even when isSucceed is not 1.
                    if (purchaseDone) {
                        orderId = "";
                        this.finish();
                    }
                } else {
                    AppUtils.showToast("one---");
                }
            }
        }
    }

    /**
     * IabHelper calls this when the Play flow ends; it returns early if the helper is gone.
     */
    private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            AppLogger.infoWithTag("Test", "Purchase finished: " + result + ", purchase: " + purchase);
            if (IabManager.getInstance().getIabHelper() == null) {
                return;
            }

            if (result.isFailure()) {
                // On failure the inventory is queried so that an earlier, still-owned purchase of
                // the same product can be checked; if another async operation is running, the
                // screen closes instead.
                try {
                    IabManager.getInstance().getIabHelper().queryInventoryAsync(inventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    GooglePayUtil.this.finish();
                    e.printStackTrace();
                }
                AppLogger.infoWithTag("Test", "Error purchasing: " + result);
            } else {
                // The pay event reports the config's USD amount for the product id returned by the
                // server.
                if (subscribeType == 1) {
                    FaceBookEventUtil.getInstance().logSubscribe_payEvent(productId, "USD", config.getUsdAmount());
                } else {
                    FaceBookEventUtil.getInstance().logPurchase_payEvent(productId, "USD", config.getUsdAmount());
                }


                AppLogger.infoWithTag("Test", "购买完成.");
                // Set before sending the check so that its successful reply closes the screen.
                purchaseDone = true;
                verifyPurchase(purchase);
            }
        }
    };

    /**
     * 查询商品库存完成接口
     */
    private IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            AppLogger.infoWithTag("Test", "Query inventory finished.");
            // A failed query or an absent product only logs, and the screen stays open.
            if (result.isFailure()) {
                AppLogger.infoWithTag("Test", "Failed to query inventory: " + result.getMessage());
            } else {
                if (inventory.hasPurchase(productId)) {
                    AppLogger.infoWithTag("Test", "库存存在用户购买的产品，先去消耗");
                    // Cleared so that checking an older purchase does not close the screen on
                    // reply.
                    purchaseDone = false;
                    verifyPurchase(inventory.getPurchase(productId));
                } else {
                    AppLogger.infoWithTag("Test", "库存不存在,可以购买");
                }
            }
        }
    };
    /**
     * The helper is disposed whatever the consume result was.
     */
    private IabHelper.OnConsumeFinishedListener consumeListener = (consumedPurchase, result) -> {
        IabManager.getInstance().disposeHelper();
        AppLogger.trace("--------22222222222222222--------");
    };

    /**
     * Nothing happens for a null purchase or a missing helper; if another async operation is
     * running, the exception is ignored and the purchase stays unconsumed.
     */
    private void consumePurchase(Purchase purchaseToConsume) {
        try {
            if (purchaseToConsume != null && IabManager.getInstance().getIabHelper() != null) {
                IabManager.getInstance().getIabHelper().consumeAsync(purchaseToConsume, consumeListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        }

    }

    public void attachActivity(TrinkBaseActivity trinkActivity) {
        this.activity = trinkActivity;
        // IabManager receives the activity as its context before any billing call.
        IabManager.getInstance().setContext(trinkActivity);
        IabManager.getInstance().getIabHelper();
    }

    /**
     * Only args[0] is inspected, so at least one argument is required; without a billing helper
     * the screen closes at once.
     */
    public void startPurchase(Object... args) {
        if (IabManager.getInstance().getIabHelper() == null) {
            this.finish();
            return;
        }

        if (args[0] instanceof ServiceConfigBean) {
            this.config = (ServiceConfigBean) args[0];
            this.subscribeType = this.config.getIsSubscribe();
        }
        if (this.config != null) {
            // subscribeType must be set before this request, because its reply picks the flow and
            // event type from it.
            requestGoogleOrder(this.config.getProductId());
        }

    }

    /**
     * Both flows use request code 1001, which onActivityResult checks, and they pass orderId as
     * the extra data; any exception closes the screen and shows a failure message.
     */
    private void launchPurchase(String sku, String orderId) {
        AppLogger.infoWithTag("Test", "开始购买:" + sku + "   " + subscribeType);
        try {
            if (this.subscribeType == 1) {
                IabManager.getInstance().getIabHelper().launchSubscriptionPurchaseFlow(this.activity, sku, 1001, this.purchaseListener, orderId);
            } else {
                IabManager.getInstance().getIabHelper().launchPurchaseFlow(this.activity, sku, 1001, this.purchaseListener, orderId);
            }
        } catch (Exception e) {
            AppLogger.infoWithTag("Test", "e--- " + e.toString());
            this.finish();
            AppUtils.showToast(activity.getString(StringRes.str_google_a));
        }
    }

    /**
     * 验证订单
     *
     * @param purchaseToVerify
     */
    private void verifyPurchase(Purchase purchaseToVerify) {
        // Nothing is sent when the purchase is null or no server order id is held, and the screen
        // then stays open.
        if (purchaseToVerify != null) {
            if (!StringUtils.isEmpty(orderId)) {
                this.purchase = purchaseToVerify;
                // The server receives the order id with the purchase's original JSON and
                // signature; its reply arrives in the check branch of onSuccess.
                GoogleCallbackRequest googleCallbackRequest = new GoogleCallbackRequest(orderId, purchaseToVerify.getOriginalJson(), purchaseToVerify.getSignature());
                ApiClient.getInstance().sendRequest(googleCallbackRequest, GoogleCallbackResponse.class, this);
            }
        }
    }

}
