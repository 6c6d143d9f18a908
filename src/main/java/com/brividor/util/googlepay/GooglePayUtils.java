/*
 * An Activity that runs one Google Play purchase for the product in the ServiceConfigBean passed
 * in the "configs" extra. onCreate calls setActivity, which queries the inventory. If the product
 * is already owned, that purchase is verified with the server and consumed, and then a new order
 * is created. Otherwise an order is created straight away. When the server accepts an order, the
 * purchase flow starts with request code 1001. The finished purchase is verified with the server
 * and then consumed. The two server endpoints report back through this class's HttpCallback
 * methods, which branch on the uri. The steps share orderId, paid, purchase and productId. orderId
 * holds inventoryOrderTag while an owned product is being handled.
 */
package com.brividor.util.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.SpareMarkerF;
import com.brividor.event.SpareMarkerG;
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
import com.brividor.util.ClickThrottle;
import com.brividor.util.EventBusHelper;
import com.brividor.util.IabManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google接口规定：当我们点击购买的时候首先需要调用查询接口，调用查询接口之后会根据产品Id查询库存中的所有数据
 * 如果库存中存在数据则先对此数据进行消耗处理，消耗处理成功之后再去购买，如果首次购买则库存为空则直接购买。
 */
public class GooglePayUtils extends TrinkBaseActivity implements HttpCallback, LifecycleOwner {
    /**
     * Holds the server order id from the create-order response, or inventoryOrderTag while an
     * owned purchase is being handled. verifyPurchase, the consume listener and the
     * verification-failure branch all read it.
     */
    private String orderId;
    private String productId;
    /**
     * A value of 1 selects the subscription purchase flow and the subscription events. It is read
     * from the config in queryInventory and stays 0 when no config arrived.
     */
    private int subscribeFlag;

    private ServiceConfigBean config;
    /**
     * Marks the owned-purchase path. After consumption, the consume listener compares orderId with
     * this value to decide whether to create a new order.
     */
    private String inventoryOrderTag = "select_inventory_order";
    /**
     * Set to this Activity in onCreate. Used for the loading dialog, string lookups and as the
     * host of the purchase flow.
     */
    private TrinkBaseActivity activity;

    /**
     * Becomes true only when the purchase flow in this activity succeeds. It stays false on the
     * owned-purchase path.
     */
    private boolean paid = false;

    /**
     * Does nothing if ClickThrottle reports the click as debounced.
     */
    public static void launch(Context context, ServiceConfigBean bean) {
        if (!ClickThrottle.getInstance().isDebounced()) {
            launchIntent(context, bean, 0);
        }
    }

    public static void launchIntent(Context context, ServiceConfigBean config, int type) {
        Intent intent = new Intent(context, GooglePayUtils.class);
        intent.putExtra("configs", config);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no helper there is nothing to pass the result to, so the method returns.
        if (IabManager.getInstance().getIabHelper() == null) return;

        try {
            // Pass on the activity result to the helper for handling
            if (!IabManager.getInstance().getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

            // For request 1001 with data, the activity finishes whatever the result. SpareMarkerG
            // is posted only if the purchase listener has already set paid.
            if (requestCode == 1001 && data != null) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (paid) {
                    EventBusHelper.getInstance().post(new SpareMarkerG());
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.google_payshow_layout);
        // If the extra is missing, config stays null, and queryInventory then leaves subscribeFlag
        // at 0.
        ServiceConfigBean bean = (ServiceConfigBean) getIntent().getSerializableExtra("configs");
        if (bean != null) {
            this.config = bean;
            productId = config.getProductId();
        }
        setActivity(this);
    }

    @Override
    public void onFailure(String uri, Throwable error, int statusCode, String responstString) {
        // A failure from either endpoint closes the screen and shows the server's response text.
        if ("/headsetpay/headsetcreateGooglePayOrder".equals(uri)) {
            finish();
            AppUtils.showToast(responstString);
        } else if ("/headsetpay/headsetcheckGooglePayOrder".equals(uri)) {
            finish();
            AppUtils.showToast(responstString);
        }
    }

    @Override
    public void onLoading(String uri, long total, long current) {

    }

    @Override
    public void onResponeStart(String uri) {
        // The loading dialog shown here is dismissed at the start of every onSuccess.
        if ("/headsetpay/headsetcreateGooglePayOrder".equals(uri)) {
            activity.showLoadingDialog("");
        } else if ("/headsetpay/headsetcheckGooglePayOrder".equals(uri)) {

        }
    }

    @Override
    public void onSuccess(String uri, Object responstObject) {
        activity.dismissLoadingDialog();
        if ("/headsetpay/headsetcreateGooglePayOrder".equals(uri)) {
            if (responstObject instanceof GoogleOrderResponse) {
                GoogleOrderResponse googleOrderEntity = (GoogleOrderResponse) responstObject;
                if (googleOrderEntity != null) {
                    int isSucceed = googleOrderEntity.getIsSucceed();
                    String msg = googleOrderEntity.getMsg();
                    // On success, the server's productId replaces the local one before the
                    // purchase starts. An empty productId starts nothing and leaves the screen
                    // open. Any other status shows the message with a "one---" prefix.
                    if (isSucceed == 1) {
                        productId = googleOrderEntity.getProductId();
                        orderId = googleOrderEntity.getOrderId();
                        if (!StringUtils.isEmpty(productId)) {
                            startPurchase(productId, orderId);
                            if (subscribeFlag == 1) {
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
        } else if ("/headsetpay/headsetcheckGooglePayOrder".equals(uri)) {
            if (responstObject instanceof GoogleCallbackResponse) {
                GoogleCallbackResponse googleEntity = (GoogleCallbackResponse) responstObject;
                if (googleEntity != null) {
                    // After a successful check, the stored purchase is consumed. orderId is
                    // cleared only after a fresh purchase, so on the owned-purchase path the tag
                    // stays for the consume listener.
                    if (googleEntity.getIsSucceed() == 1) {
                        EventBusHelper.getInstance().post(new SpareMarkerF());
                        AppLogger.trace("--------订单校验------");
                        consumePurchase(purchase);
                        if (paid) {
                            orderId = "";
                        }
                    } else {
                        // The failure text depends on whether an owned purchase or a fresh one was
                        // being checked.
                        if (inventoryOrderTag.equals(orderId)) {
                            AppUtils.showToast("" + getString(StringRes.str_exception_a));
                        } else {
                            AppUtils.showToast("" + getString(StringRes.str_exception_b));
                        }
                    }
                } else {
                    AppUtils.showToast("" + getString(StringRes.str_exception_a));
                }
            }
        }
    }

    /**
     * The last purchase sent for verification. It is consumed when the server confirms it.
     */
    private Purchase purchase;

    /**
     * 消耗商品
     */
    private void consumePurchase(Purchase p) {
        // If another asynchronous helper operation is running, consumption is skipped and
        // consumeListener never runs, so no further step happens.
        try {
            if (p != null && IabManager.getInstance().getIabHelper() != null) {
                IabManager.getInstance().getIabHelper().consumeAsync(p, consumeListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {

        }
    }

    /**
     * 消耗商品后的回调
     */
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            dismissLoadingDialog();
            // On the owned-purchase path, the old purchase has now been consumed, so the original
            // request goes on by creating an order for productId. After a fresh purchase, the
            // helper is disposed instead.
            if (inventoryOrderTag.equals(orderId)) {
                requestOrder(productId);
            } else {
                IabManager.getInstance().disposeHelper();
            }
        }
    };

    /**
     * 询问库存
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            AppLogger.infoWithTag("Test", "Query inventory finished.");
            // A failed query only logs, and the screen stays open with no next step.
            if (result.isFailure()) {
                AppLogger.infoWithTag("Test", "Failed to query inventory: " + result.getMessage());
                return;
            }

            // The owned purchase is sent for verification under the inventory tag. Because the tag
            // is non-empty, verifyPurchase goes ahead.
            if (inventory.hasPurchase(productId)) {
                AppLogger.infoWithTag("Test", "库存存在用户购买的产品，先去消耗");
                paid = false;
                orderId = inventoryOrderTag;
                verifyPurchase(inventory.getPurchase(productId));
            } else {
                AppLogger.infoWithTag("Test", "库存不存在,可以购买");
                requestOrder(productId);
            }
        }
    };

    /**
     * Stores the host activity and starts the flow by querying the inventory with the current
     * config.
     */
    public void setActivity(TrinkBaseActivity activity) {
        this.activity = activity;
        queryInventory(config);
    }

    public void queryInventory(Object... params) {
        // Without a helper no purchase can run, so the screen closes.
        if (IabManager.getInstance().getIabHelper() == null) {
            this.finish();
            return;
        }
        if (params[0] instanceof ServiceConfigBean) {
            this.config = (ServiceConfigBean) params[0];
            this.subscribeFlag = config.getIsSubscribe();
        }
        try {
            IabManager.getInstance().getIabHelper().queryInventoryAsync(inventoryListener);
        } catch (Exception e) {
            AppUtils.showToast(activity.getString(StringRes.str_network_b));
            this.finish();
            e.printStackTrace();
        }
    }

    /**
     * 创建订单
     */
    private void requestOrder(String productId) {
        GoogleOrderRequest order = new GoogleOrderRequest(productId);
        // The result comes back through this object's onResponeStart, onSuccess and onFailure.
        ApiClient.getInstance().sendRequest(order, GoogleOrderResponse.class, this);
    }

    /**
     * 开始购买，订阅商品与一次性商品走不同的购买流程
     */
    private void startPurchase(String productID, String orderID) {
        AppLogger.infoWithTag("Test", "开始购买:" + productID + "   " + subscribeFlag);
        try {
            // Request code 1001 is the one onActivityResult checks, and the order id is passed
            // along with the launch. If the launch throws, the screen closes with a toast.
            if (subscribeFlag == 1) {
                IabManager.getInstance().getIabHelper().launchSubscriptionPurchaseFlow(activity, productID, 1001, subscribeListener, orderID);
            } else {
                IabManager.getInstance().getIabHelper().launchPurchaseFlow(activity, productID, 1001, subscribeListener, orderID);
            }
        } catch (Exception e) {
            AppLogger.infoWithTag("Test", "e--- " + e.toString());
            this.finish();
            AppUtils.showToast(activity.getString(StringRes.str_google_a));
        }
    }

    /**
     * 商品购买完成的回调
     */
    IabHelper.OnIabPurchaseFinishedListener subscribeListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            AppLogger.infoWithTag("Test", "Purchase finished: " + result
                    + ", purchase: " + purchase);
            // Results that arrive after the helper is gone are ignored.
            if (IabManager.getInstance().getIabHelper() == null) return;

            // A failed purchase only logs, and paid stays false.
            if (result.isFailure()) {
                AppLogger.infoWithTag("Test", "Error purchasing: " + result);
                return;
            }

            if (subscribeFlag == 1) {
                // The amount reported with the event comes from the config, with the currency
                // fixed as "USD".
                FaceBookEventUtil.getInstance().logSubscribe_payEvent(productId, "USD", config.getUsdAmount());
            } else {
                FaceBookEventUtil.getInstance().logPurchase_payEvent(productId, "USD", config.getUsdAmount());
            }
            AppLogger.infoWithTag("Test", "购买完成.");
            // paid is set before verification, so a confirmed check clears orderId and
            // onActivityResult posts SpareMarkerG.
            paid = true;
            verifyPurchase(purchase);

        }
    };

    /**
     * 订单校验
     */
    private void verifyPurchase(Purchase purchase) {
        // Verification needs both a purchase and a non-empty orderId. It sends the order id, the
        // purchase's original JSON and its signature, and keeps the purchase so it can be consumed
        // after the server confirms it.
        if (purchase != null && !StringUtils.isEmpty(orderId)) {
            this.purchase = purchase;
            GoogleCallbackRequest callback = new GoogleCallbackRequest(orderId, purchase.getOriginalJson(), purchase.getSignature());
            ApiClient.getInstance().sendRequest(callback, GoogleCallbackResponse.class, this);
        }
    }

}
