/*
 * Lists diamond packages vertically and runs the purchase flow for a tapped package through the
 * payment route named in the intent. A tap stores the package and its amount, then requests
 * second-level pay data. Whether that request succeeds or fails, setPayModeState computes
 * totalPrice and calls submitBuyPay. submitBuyPay either posts an order to the paymentUrl endpoint
 * or, when paymentUrl is "googlePayment", hands the package to GooglePayUtils.launch. The order
 * response opens a web payment page or an installed wallet app, chosen by openType, and closes
 * this activity. currentConfig, serviceAmount, redWrapPrice and totalPrice are shared across these
 * callbacks, so the order of requests matters.
 */
package com.brividor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.ViewResourceIds;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.SpareMarkerF;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.request.CardPayOrderRequest;
import com.brividor.model.request.PaySecondLevelRequest;
import com.brividor.model.request.ServiceConfigRequest;
import com.brividor.model.response.CardPayOrderResponse;
import com.brividor.model.response.PaySecondLevelResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.analytics2.UmsAgent;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.DiamondAdapter;
import com.brividor.ui.adapter.DiamondVerticaAdapter;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.IabManager;
import com.brividor.util.googlepay.GooglePayUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyDiamondVerticalActivity extends TrinkBaseActivity implements View.OnClickListener, HttpCallback {
	private String fromSrc;
	private TextView tv_my_diamond_count;
	private DiamondVerticaAdapter diamondAdapter;
	private RefreshLayout srl_refresh_view;
	private RecyclerView recycler_view;
	private ServiceConfigBean currentConfig;
	/**
	 * Endpoint for order requests, taken from the intent and also given to the adapter. The
	 * literal "googlePayment" selects GooglePayUtils instead.
	 */
	private String paymentUrl;
	private String payType;
	/**
	 * Amount of the tapped package, used as the base for totalPrice.
	 */
	private double serviceAmount;
	/**
	 * isSubscribe and purchaseId are copied from the package in submitBuyPay and choose which
	 * order event is logged.
	 */
	private int isSubscribe;
	private boolean initFrist = true;
	private String purchaseId = "tryst_vip_1month";
	/**
	 * Discount from the second-level response. It is updated only on success, so a failed response
	 * leaves the previous value in place.
	 */
	private double redWrapPrice = 0.0;
	/**
	 * Amount handed to the wallet app, recomputed by setPayModeState before each order.
	 */
	private double totalPrice = 0.0;

	public Handler uiHandler = new Handler();
	private boolean isClicked = false;

	/**
	 * Same 500 ms tap guard. Once onDestroy nulls uiHandler the flag is no longer cleared, so
	 * later calls return false.
	 */
	protected boolean checkClick() {
		boolean bRet = isClicked;
		isClicked = true;
		if (uiHandler != null) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isClicked = false;
				}
			}, 500);
		}
		return !bRet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsShowMenu(false);
		setContentView(LayoutRes.my_diamond_vertical_layout);
		EventBusHelper.getInstance().register(this);

		ActionBarFragment mActionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
		// The action bar fragment may be absent from the layout, in which case the back icon and
		// title are skipped.
		if (mActionBarFragment != null) {
			mActionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			String title = getString(StringRes.mine_my_diamond);
			mActionBarFragment.setTitleText("" + title);
		}

		fromSrc = getIntent().getStringExtra("fromSrc");
		// paymentUrl and payType arrive in the intent and decide how every order is placed.
		paymentUrl = getIntent().getStringExtra("paymentUrl");
		payType = getIntent().getStringExtra("payType");
		UmsAgent.trackEventWithValue(mContext, "diamondsIntercept", fromSrc);

		tv_my_diamond_count = findViewById(ViewResourceIds.tv_my_diamond_count);
		tv_my_diamond_count.setVisibility(View.GONE);

		srl_refresh_view = findViewById(ViewResourceIds.sr_diamond_layout);
		srl_refresh_view.setRefreshHeader(new MaterialHeader(mContext));
		srl_refresh_view.setRefreshFooter(new BallPulseFooter(mContext));
		srl_refresh_view.setEnableAutoLoadMore(false);
		srl_refresh_view.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				refreshLayout.finishRefresh(100);
			}
		});
		srl_refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				refreshLayout.finishLoadMore(100);
			}
		});

		recycler_view = findViewById(ViewResourceIds.recycler_view_diamond);
		// Orientation 1 is vertical.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
		recycler_view.setLayoutManager(layoutManager);

		if (diamondAdapter == null)
			diamondAdapter = new DiamondVerticaAdapter(this, paymentUrl);
		recycler_view.setAdapter(diamondAdapter);

		srl_refresh_view.setEnableRefresh(false);
		srl_refresh_view.setEnableLoadMore(false);

		diamondAdapter.setOnItemClickListener(new DiamondAdapter.ItemClickListener() {
			@Override
			public void onClickItem(ServiceConfigBean data) {
				if (data == null) return;
				currentConfig = data;
				// Captured now because setPayModeState derives totalPrice from it after the
				// second-level response arrives.
				serviceAmount = currentConfig.getAmountDouble();
				// The order is placed only after this request completes, whether it succeeds or
				// fails.
				getSecondLevelConfig();
			}
		});
		getDiamondConfig();
	}

	private void closeActivty() {
		this.finish();
	}

	//------------------------------------------------------starPay--------------------------------

	/**
	 * 使用打开某个三方钱包APP方式支付
	 */
	private void startDokyWallet(double pay, String orderid, String token, String mid) {
		// A missing order id, token or mid ends the flow with a toast.
		if (StringUtils.isEmpty(orderid) || StringUtils.isEmpty(token) || StringUtils.isEmpty(mid)) {
			AppUtils.showToast("Failed to pay the order");
			return;
		}

		try {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putDouble("nativeSdkForMerchantAmount", pay);
			bundle.putString("orderid", orderid);
			bundle.putString("txnToken", token);
			bundle.putString("mid", mid);

			// Targets a fixed external wallet activity. paymentmode and the bill bundle carry the
			// amount and the order data.
			intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash"));
			intent.putExtra("paymentmode", 2); //字段为固定值2
			intent.putExtra("bill", bundle);
			startActivity(intent);
			// Runs only if startActivity does not throw. On ActivityNotFoundException the activity
			// stays open.
			closeActivty();

		} catch (ActivityNotFoundException e) {
		}
	}

	private void startDokyWebViewPay(String url) {
		// An empty url does nothing and leaves the activity open.
		if (!StringUtils.isEmpty(url)) {
			AppLogger.infoWithTag("Test", "payUrl:" + url);
			startPayWebView(url, "-2");
			closeActivty();
		}
	}

	/**
	 * Returns 1 when the wallet package is installed and 0 otherwise; any lookup exception counts
	 * as not installed. The value is also sent as the wallet field of the order request.
	 */
	public int hasDokyWallet() {
		PackageInfo pinfo = null;
		try {
			pinfo = mContext.getPackageManager().getPackageInfo("net.one97.paytm", 0);
		} catch (Exception e) {
		}

		if (pinfo == null) {
			return 0;
		}
		return 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uiHandler != null) {
			uiHandler = null;
		}
		EventBusHelper.getInstance().unregister(this);
	}

	public void onEventMainThread(SpareMarkerF event) {
		if (event != null) getDiamondConfig();
	}

	@Override
	public void onResponeStart(String url) {
		// The config request shows the loading dialog only the first time. Order and second-level
		// requests show it every time.
		if ("/headsetpay/headsetgetServiceConfig".equals(url) && initFrist) {
			showLoadingDialog("");
			initFrist = false;
		} else if ("/headsetpay/headsetsubmitDokyPay".equals(url)) {
			showLoadingDialog("");
		} else if ("/headsetpay/headsetpaySelect".equals(url)) {
			showLoadingDialog("");
		} else if ("/headsetpay/headsetsubmitCodapay".equals(url) || "/headsetpay/headsetsubmitPayermax".equals(url)) {
			showLoadingDialog("");
		}
		// Whatever dialog is current gets a back-cancel listener that cancels every pending
		// ApiClient request.
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			dialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiClient.getInstance().cancelAll();
				}
			});
		}
	}

	@Override
	public void onSuccess(String url, Object response) {
		dismissLoadingDialog();
		if ("/headsetpay/headsetgetServiceConfig".equals(url)) {
			if (response instanceof ServiceConfigResponse) {
				ServiceConfigResponse resp = (ServiceConfigResponse) response;
				if (resp != null) {
					int isSucceed = resp.getIsSucceed();
					String msg = resp.getMsg();
					if (isSucceed == 1) {
						tv_my_diamond_count.setText(resp.getUsableCount() + "");
						tv_my_diamond_count.setVisibility(View.VISIBLE);

						if (diamondAdapter.getItemCount() > 0) return;
						List<ServiceConfigBean> list = resp.getConfigViews();
						if (list != null && list.size() != 0) {
							diamondAdapter.clearData();
							diamondAdapter.setData(list);
							diamondAdapter.notifyDataSetChanged();
							recycler_view.setVisibility(View.VISIBLE);
						} else {
							recycler_view.setVisibility(View.GONE);
						}
					} else {
						AppUtils.showToast(msg);
					}
				}
			}
		} else if ("/headsetpay/headsetpaySelect".equals(url)) {
			if (response instanceof PaySecondLevelResponse) {
				PaySecondLevelResponse resp = (PaySecondLevelResponse) response;
				if (resp != null) {
					if (resp.getIsSucceed() == 1) {
						// Either way the flow goes on to pricing and ordering.
						redWrapPrice = resp.getRedWrapCutPrice();
					}
					setPayModeState();
				}
			}
		} else if (response instanceof CardPayOrderResponse) {
			CardPayOrderResponse resp = (CardPayOrderResponse) response;
			if (resp != null) {
				int isSucceed = resp.getIsSucceed();
				String msg = resp.getMsg();
				if (isSucceed == 1) {
					if (isSubscribe == 1) {
						FaceBookEventUtil.getInstance().logDokySubscribe_orderEvent(purchaseId);
					} else {
						FaceBookEventUtil.getInstance().logDokyPurchase_orderEvent(purchaseId);
					}
					int openType = resp.getOpenType();
					// openType 1 always uses the web page. openType 2 prefers the installed wallet
					// and falls back to the web page. Other values do nothing.
					if (openType == 1) {
						startDokyWebViewPay(resp.getPayUrl());
					} else if (openType == 2) {
						if (hasDokyWallet() == 1) {
							startDokyWallet(totalPrice, resp.getOrderid(), resp.getTxnToken(), resp.getMid());
						} else {
							startDokyWebViewPay(resp.getPayUrl());
						}
					}
				} else {
					AppUtils.showToast(msg);
				}
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		if (!StringUtils.isEmpty(strMsg)) {
			AppUtils.showToast(strMsg);
		}
		// A failed second-level request still goes on to ordering, using the previous
		// redWrapPrice.
		if ("/headsetpay/headsetpaySelect".equals(url)) {
			setPayModeState();
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	private void getDiamondConfig() {
		ServiceConfigRequest request = new ServiceConfigRequest(2);
		ApiClient.getInstance().sendRequest(request, ServiceConfigResponse.class, this);
	}

	@Override
	public void onClick(View v) {

	}

	//------------------------------------------------------以下是二级界面跳转--------------------------------

	private void getSecondLevelConfig() {
		if (currentConfig != null) {
			PaySecondLevelRequest request = new PaySecondLevelRequest(currentConfig.getServiceId());
			ApiClient.getInstance().sendRequest(request, PaySecondLevelResponse.class, this);
		}
	}

	/**
	 * Example: serviceAmount 500 with redWrapPrice 50 gives totalPrice 450. serviceAmount 300 with
	 * the same discount stays 300, because the discount applies only from 390 up. A negative
	 * result is clamped to 0.
	 */
	private void setPayModeState() {
		totalPrice = 0.0;
		if (redWrapPrice > 0) {
			if (serviceAmount >= 390) {
				totalPrice = serviceAmount - redWrapPrice;
			} else {
				totalPrice = serviceAmount;
			}
		} else {
			totalPrice = serviceAmount;
		}
		if (totalPrice < 0) totalPrice = 0;
		submitBuyPay(currentConfig);
	}

	private void submitBuyPay(ServiceConfigBean data) {
		// A call within 500 ms of the previous one does nothing, including the analytics event.
		if (!checkClick()) {
		} else {
			if (data == null) return;
			isSubscribe = data.getIsSubscribe();
			purchaseId = data.getProductId();
			// An empty paymentUrl places no order, but the confirm event is still logged.
			if (!StringUtils.isEmpty(paymentUrl)) {
				if (!paymentUrl.equals("googlePayment")) {
					payOrderDoky(paymentUrl, payType, data.getServiceId(), hasDokyWallet());
				} else {
					// IabManager receives this activity and builds its helper before
					// GooglePayUtils.launch runs.
					IabManager.getInstance().setContext(this);
					IabManager.getInstance().getIabHelper();
					GooglePayUtils.launch(this, data);
				}
			}
			// fromSrc "1" is reported as vip, "2" as diamond, and anything else as an empty
			// string.
			EventTracker.trackEvent(mContext, "Client_Confirm_Payment", "Source",
					"1".equals(fromSrc) ? "vip" : "2".equals(fromSrc) ? "diamond" : "");
		}
	}

	/**
	 * Doky pay下单
	 */
	private void payOrderDoky(String interfaceUrl, String payType, String productId, int wallet) {
		// Carries the package's service id, the pay type from the intent and the wallet flag from
		// hasDokyWallet.
		CardPayOrderRequest request = new CardPayOrderRequest(productId, payType, wallet);
		// sendRequestTo posts to the endpoint taken from the intent, so the route can vary per
		// launch.
		ApiClient.getInstance().sendRequestTo(interfaceUrl, request, CardPayOrderResponse.class, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
