/*
 * Runs the second step of a purchase. The chosen ServiceConfigBean arrives in the intent. A list
 * of payment methods comes from the cached payment info, and a server call fetches a discount that
 * sets the final price and the button text. The user's list choice sets selectClickItem, payType
 * and payMentOrderUrl, which submitBuyPay reads to start either GooglePayUtils (mode 1) or a card
 * order request. onSuccess sends the card order to a WebView or an installed wallet app. A
 * PayPageCloseEvent on the event bus closes the page.
 */
package com.brividor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.event.PayPageCloseEvent;
import com.brividor.model.bean.PayUrlBean;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.request.CardPayOrderRequest;
import com.brividor.model.request.PaySecondLevelRequest;
import com.brividor.model.response.BuyPaymentInfoResponse;
import com.brividor.model.response.CardPayOrderResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.PaySecondLevelResponse;
import com.brividor.network.ApiClient;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.BuySecondProductAdapter;
import com.brividor.ui.payview.SecondPageTopLayout;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.IabManager;
import com.brividor.util.googlepay.GooglePayUtils;
import com.brividor.analytics2.UmsAgent;

import java.util.List;

public class BuySecondProductActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {

	private ActionBarFragment actionBarFragment;
	private ServiceConfigBean currentConfig;//当前的config
	/**
	 * 从getConfigInfo获取, 判断按钮上是否显示金额
	 */
	private int showServiceDesc;
	private TextView tv_buy_second_level_agreement, tv_buy_second_level_select_buy, tv_buy_second_level_redwrap_price;
	private String fromSrc, fromVipSrc;
	private SecondPageTopLayout ll_second_page_top_layout;
	private RecyclerView buy_payment_info_recyclerView;
	private TextView tv_buy_second_level_total_price;
	/**
	 * Stays 0 unless the select reply reports success; any value above 0 shows the discount line
	 * in setPayModeState.
	 */
	private double redWrapPrice = 0;
	private double totalPrice = 0;//实际下单金额（总金额-红包减免）
	private double serviceAmount;//原服务金额
	private BuySecondProductAdapter buySecondProductAdapter;
	/**
	 * 1 selects the GooglePayUtils path and 0 the card order path; it is passed straight to
	 * submitBuyPay.
	 */
	private int selectClickItem = 0;
	private TextView subscription_payment_title;
	private TextView subscription_payment_details;
	/**
	 * Defaults to -1 when the extra is absent; only the value 1 picks the renew button text.
	 */
	private int renewFlag;
	private String payType;//第三方支付名称
	private String payMentOrderUrl;
	private int isSubscribe;
	/**
	 * Runs the delayed reset that checkClick posts.
	 */
	public Handler uiHandler = new Handler();
	private String pagerTag;
	private boolean isClicked = false;
	/**
	 * Set only on the card order path, and logged when that order succeeds.
	 */
	private String purchaseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.buy_second_product_layout);
		// Paired with the unregister in onDestroy; the registration is what lets onEventMainThread
		// receive close events.
		EventBusHelper.getInstance().register(this);
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
		actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		currentConfig = (ServiceConfigBean) getIntent().getSerializableExtra("config");
		renewFlag = getIntent().getIntExtra("renewFlag", -1);
		fromVipSrc = getIntent().getStringExtra("fromVipSrc");
		fromSrc = getIntent().getStringExtra("fromSrc");
		pagerTag = getIntent().getStringExtra("BuySecondLevelActivity_key");
		// Tracked before the null check, so a launch without a config is still counted.
		UmsAgent.trackEventWithValue(mContext, "payPageIntercept", fromSrc);
		// Finishing here, before any view is bound, lets every later method rely on currentConfig
		// being non-null.
		if (currentConfig == null) {//最大限度容错
			closeActivty();
			return;
		}
		GetConfigInfoResponse configInfo = TrinkApplication.getInstance().getConfigInfo();
		// When either config object is missing, showServiceDesc keeps its default 0, and the
		// button then shows no amount.
		if (configInfo != null) {
			PayUrlBean payUrlCfg = configInfo.getPayUrlCfg();
			if (payUrlCfg != null) {
				showServiceDesc = payUrlCfg.getShowServiceDesc();
			}
		}
		// If the amount cannot be read, serviceAmount stays 0, so the displayed total becomes 0.
		try {
			serviceAmount = currentConfig.getAmountDouble();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isSubscribe = currentConfig.getIsSubscribe();
		setTitleFromSrc(currentConfig);
		// Views must be bound before initPayMentInfo and before the select reply, because both
		// write into them.
		initViewById();
		initPayMentInfo();
		// The price and button text are set only when this request's reply reaches onSuccess;
		// onFailure only dismisses the dialog, so a failed request leaves them unset.
		getSecondLevelConfig();
	}

	private void initPayMentInfo() {
		// If the cached response or its list is null, the method returns early. The adapter then
		// stays null, and selectClickItem, payType and payMentOrderUrl keep their defaults.
		try {
			BuyPaymentInfoResponse response = TrinkApplication.getInstance().getBuyPaymentInfo();
			if (response == null) {
				return;
			}
			List<BuyPaymentInfoResponse.ThirdPayConfigBean> thirdPayConfig = response.getThirdPayConfig();
			if (thirdPayConfig == null) {
				return;
			}
			int givingDiamondCount = currentConfig.getGivingDiamondCount();
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			buy_payment_info_recyclerView.setLayoutManager(linearLayoutManager);
			buySecondProductAdapter = new BuySecondProductAdapter(this);
			buySecondProductAdapter.setcCoinCount(givingDiamondCount);
			buySecondProductAdapter.setData(thirdPayConfig);
			buy_payment_info_recyclerView.setAdapter(buySecondProductAdapter);
			// The first entry is preselected. Any isThirdPay value other than 1 is treated as the
			// GooglePayUtils path. An empty list throws here and the catch swallows it, after the
			// adapter is already attached.
			if (thirdPayConfig.get(0).getIsThirdPay() != 1) {//google pay
				showSubscriptionContent();
				selectClickItem = 1;
			} else {//第三方支付
				hideSubscriptionContent();
				selectClickItem = 0;
			}
			payMentOrderUrl = thirdPayConfig.get(0).getRedirectUrl();
			payType = thirdPayConfig.get(0).getPayType();
			// Each tap moves the selection and overwrites the URL, pay type and mode from that
			// position, the same way the first entry was applied above.
			buySecondProductAdapter.setOnItemClickLintent(new BuySecondProductAdapter.OnItemClickLintent() {
				@Override
				public void onItemClick(int position) {
					selectClickItem = 0;
					buySecondProductAdapter.setItemPositionSelect(position);
					buySecondProductAdapter.notifyDataSetChanged();
					payMentOrderUrl = thirdPayConfig.get(position).getRedirectUrl();
					payType = thirdPayConfig.get(position).getPayType();
					if (thirdPayConfig.get(position).getIsThirdPay() != 1) {//google pay
						selectClickItem = 1;
						showSubscriptionContent();
					} else {//第三方支付
						selectClickItem = 0;
						hideSubscriptionContent();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViewById() {
		{
			buy_payment_info_recyclerView = findViewById(ViewResourceIds.buy_payment_info_recyclerView);
			ll_second_page_top_layout = findViewById(ViewResourceIds.ll_second_page_top_layout);
			tv_buy_second_level_redwrap_price = (TextView) findViewById(ViewResourceIds.tv_buy_second_level_redwrap_price);
			tv_buy_second_level_total_price = (TextView) findViewById(ViewResourceIds.tv_buy_second_level_total_price);
			tv_buy_second_level_select_buy = (TextView) findViewById(ViewResourceIds.tv_buy_second_level_select_buy);
			tv_buy_second_level_agreement = (TextView) findViewById(ViewResourceIds.tv_buy_second_level_agreement);
			subscription_payment_title = findViewById(ViewResourceIds.subscription_payment_title);
			subscription_payment_details = findViewById(ViewResourceIds.subscription_payment_details);
			tv_buy_second_level_select_buy.setOnClickListener(this);
			tv_buy_second_level_agreement.setOnClickListener(this);
		}
	}

	private void setPayModeState(String codaPayShow, String payermaxShow) {
		// Example: serviceAmount 500 with redWrapPrice 50 gives totalPrice 450. serviceAmount 300
		// with any discount keeps 300 and shows the 390 threshold text instead. With no discount,
		// the total is the full amount and the line is hidden.
		totalPrice = 0;
		if (redWrapPrice > 0) {
			tv_buy_second_level_redwrap_price.setVisibility(View.VISIBLE);
			if (serviceAmount >= 390) {
				totalPrice = (serviceAmount - redWrapPrice);//(原服务价格-优惠券红包价格)
				tv_buy_second_level_redwrap_price.setText(getString(StringRes.str_buy_second_a) + unitMoney(currentConfig.getAmountUnit()) + redWrapPrice);
			} else {
				totalPrice = serviceAmount;
				tv_buy_second_level_redwrap_price.setText(getString(StringRes.str_buy_second_b) + unitMoney(currentConfig.getAmountUnit()) + " 390");
			}
		} else {
			totalPrice = serviceAmount;//原服务价格
			tv_buy_second_level_redwrap_price.setVisibility(View.GONE);
			tv_buy_second_level_redwrap_price.setText(Html.fromHtml(getString(StringRes.str_buy_second_c)));
		}
		// Guards a discount larger than the amount, for example 400 minus 450, which would
		// otherwise give -50.
		if (totalPrice < 0) {
			totalPrice = 0;
		}
		if (showServiceDesc == 1) {
			tv_buy_second_level_total_price.setText(getString(StringRes.str_buy_second_d) + unitMoney(currentConfig.getAmountUnit()) + " " + totalPrice);
			tv_buy_second_level_total_price.setVisibility(View.GONE);
		} else {
			tv_buy_second_level_total_price.setVisibility(View.GONE);
		}
		// The button and the top layout are refreshed only through this call, so they wait for the
		// select reply.
		setBottomBtnText(totalPrice);
	}

	private void setBottomBtnText(double totalPrice) {
		try {
			// Concatenating the double gives text such as "unit 450.0". Html.fromHtml parses any
			// markup in the unit, and adding "" turns the Spanned back into a String.
			String money = Html.fromHtml(unitMoney(currentConfig.getAmountUnit()) + " " + totalPrice) + "";
			// The amount is appended in full-width parentheses only when showServiceDesc is 1. The
			// same money string is also passed to the top layout below.
			if (renewFlag == 1) {//续费
				if (showServiceDesc == 1) {
					tv_buy_second_level_select_buy.setText(getString(StringRes.str_renew_vip_membership) + "（" + money + "）");
				} else {
					tv_buy_second_level_select_buy.setText(getString(StringRes.str_renew_vip_membership));
				}
			} else {//开通
				if (showServiceDesc == 1) {
					tv_buy_second_level_select_buy.setText(getString(StringRes.str_get_vip_membership) + "（" + money + "）");
				} else {
					tv_buy_second_level_select_buy.setText(getString(StringRes.str_get_vip_membership));
				}
			}
			tv_buy_second_level_select_buy.setVisibility(View.VISIBLE);
			int givingDiamondCount = currentConfig.getGivingDiamondCount();
			ll_second_page_top_layout.bindItems(BuySecondProductActivity.this, currentConfig.getDiamondCount(), givingDiamondCount, money, pagerTag, currentConfig.getServiceDesc());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSubscriptionContent() {
		// Subscription text appears only for the two listed pagerTag values and for configs with
		// isSubscribe 1; every other case shows the agreement link.
		if (pagerTag != null) {
			if (pagerTag.equals("BuyVipServiceActivity") || pagerTag.equals("InterceptVipDialog")) {
				if (currentConfig.getIsSubscribe() == 1) {
					if (!StringUtils.isEmpty(currentConfig.getSubscribeTitle())) {
						subscription_payment_title.setVisibility(View.VISIBLE);
						tv_buy_second_level_agreement.setVisibility(View.GONE);
						subscription_payment_title.setText(currentConfig.getSubscribeTitle());
					} else {
						subscription_payment_title.setVisibility(View.GONE);
						tv_buy_second_level_agreement.setVisibility(View.VISIBLE);
					}
					// This check runs last, so it decides the agreement link's visibility. For
					// example, a non-empty title with an empty detail still leaves the link
					// VISIBLE.
					if (!StringUtils.isEmpty(currentConfig.getSubscribeDetail())) {
						subscription_payment_details.setVisibility(View.VISIBLE);
						tv_buy_second_level_agreement.setVisibility(View.GONE);
						subscription_payment_details.setText(currentConfig.getSubscribeDetail());
					} else {
						subscription_payment_details.setVisibility(View.GONE);
						tv_buy_second_level_agreement.setVisibility(View.VISIBLE);
					}
				} else {
					tv_buy_second_level_agreement.setVisibility(View.VISIBLE);
					subscription_payment_title.setVisibility(View.GONE);
					subscription_payment_details.setVisibility(View.GONE);
				}
			} else {
				tv_buy_second_level_agreement.setVisibility(View.VISIBLE);
				subscription_payment_title.setVisibility(View.GONE);
				subscription_payment_details.setVisibility(View.GONE);
			}
		} else {
			tv_buy_second_level_agreement.setVisibility(View.VISIBLE);
			subscription_payment_title.setVisibility(View.GONE);
			subscription_payment_details.setVisibility(View.GONE);
		}

	}

	private void hideSubscriptionContent() {
		tv_buy_second_level_agreement.setVisibility(View.VISIBLE);
		subscription_payment_title.setVisibility(View.GONE);
		subscription_payment_details.setVisibility(View.GONE);
	}

	private String unitMoney(String amountUnit) {
		// Returns "--" for an empty unit; otherwise the config's unit. Every caller passes that
		// same config value.
		if (!StringUtils.isEmpty(amountUnit)) {
			return currentConfig.getAmountUnit();
		}
		return "--";
	}

	private void setTitleFromSrc(ServiceConfigBean currentConfig) {
		if (currentConfig != null) {
		} else {
			return;
		}
		// Only "1" gives the member-center title; any other value, including null, gives the
		// diamond title.
		if ("1".equals(fromVipSrc)) {
			actionBarFragment.setTitleText("" + getString(StringRes.str_member_center_lic));
		} else {
			actionBarFragment.setTitleText("" + getString(StringRes.mine_my_diamond));
		}
	}

	private void getSecondLevelConfig() {
		if (currentConfig != null) {
		} else {
			return;
		}
		PaySecondLevelRequest request = new PaySecondLevelRequest(currentConfig.getServiceId());
		ApiClient.getInstance().paySelect(request, PaySecondLevelResponse.class, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewResourceIds.tv_buy_second_level_agreement) {
			showWebViewActivity("http://www.app.example/agreement.html", "" + getString(StringRes.str_protocol_of_usage));
		} else if (v.getId() == ViewResourceIds.tv_buy_second_level_select_buy) {
			submitBuyPay(selectClickItem);
			// Tracked on every tap, even when checkClick rejects the submit. The source is "vip"
			// for "1", "diamond" for "2", and empty otherwise.
			EventTracker.trackEvent(mContext, "Client_Confirm_Payment", "Source", "1".equals(fromVipSrc) ? "vip" : "2".equals(fromVipSrc) ? "diamond" : "");
		}
	}

	private void submitBuyPay(int payMode) {
		// checkClick lets at most one submit through in each 500 ms window.
		if (checkClick()) {
			if (currentConfig != null) {
			} else {
				return;
			}
			if (payMode == 1) {
				// The context is set and the helper fetched before launch, so IabManager points at
				// this activity.
				IabManager.getInstance().setContext(this);
				IabManager iabmanager = IabManager.getInstance();
				iabmanager.getIabHelper();
				GooglePayUtils.launch(this, currentConfig);
			} else {
				// Saved so the success branch in onSuccess can log this product. The wallet flag
				// sent with the order is 1 when the app is installed and 0 otherwise.
				purchaseId = currentConfig.getProductId();
				CardPayOrderRequest request = new CardPayOrderRequest(currentConfig.getServiceId(), payType, hasDokyWallet());
				ApiClient.getInstance().cardPay(payMentOrderUrl, request, CardPayOrderResponse.class, this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBusHelper.getInstance().unregister(this);
		super.onDestroy();
		AppLogger.trace("------------onDestroy--------");
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.trace("------------onPause--------");
	}

	@Override
	public void onResponeStart(String url) {
		// A loading dialog is shown for each request and dismissed in both onSuccess and
		// onFailure.
		showLoadingDialog("");
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLogger.trace("------------onStop--------");
	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object data) {
		dismissLoadingDialog();
		// The select reply is matched by URL. Any other URL is treated as a card order, but only
		// if the data has that type.
		if ("/headsetpay/headsetpaySelect".equals(url)) {
			if (data instanceof PaySecondLevelResponse) {
				PaySecondLevelResponse value = (PaySecondLevelResponse) data;
				if (value != null) {
					// When isSucceed is not 1, the discount keeps its previous value, 0 on first
					// load, yet the price is still laid out with the full amount.
					if (value.getIsSucceed() == 1) {
						redWrapPrice = value.getRedWrapCutPrice();
					}
					setPayModeState(value.getCodaPayShow(), value.getPayermaxShow());
				}
			}
		} else {
			if (data instanceof CardPayOrderResponse) {
				CardPayOrderResponse cardPayOrderBeen = (CardPayOrderResponse) data;
				if (cardPayOrderBeen != null) {
				} else {
					return;
				}
				int is_succeed = cardPayOrderBeen.getIsSucceed();
				String msg = cardPayOrderBeen.getMsg();
				if (is_succeed == 1) {
					// isSubscribe comes from the config in onCreate and chooses which order event
					// is logged.
					if (isSubscribe == 1) {
						FaceBookEventUtil.getInstance().logDokySubscribe_orderEvent(purchaseId);
					} else {
						FaceBookEventUtil.getInstance().logDokyPurchase_orderEvent(purchaseId);
					}
					int openType = cardPayOrderBeen.getOpenType();
					// openType 1 always opens the WebView. openType 2 uses the wallet when it is
					// installed and falls back to the WebView otherwise. Other values do nothing
					// beyond the logged event.
					if (openType == 1) {//1-使用WebView打开支付Url
						//支付连接
						String payUrl = cardPayOrderBeen.getPayUrl();
						startDokyWebViewPay(payUrl);
					} else if (openType == 2) {//2-使用Doky钱包打开
						if (hasDokyWallet() == 1) {
							// totalPrice is whatever setPayModeState last computed.
							startDokyWallet(totalPrice, cardPayOrderBeen.getOrderid(), cardPayOrderBeen.getTxnToken(), cardPayOrderBeen.getMid());
						} else {//未安装Doky钱包时用WebView打开
							String payUrl = cardPayOrderBeen.getPayUrl();
							startDokyWebViewPay(payUrl);
						}
					}
				} else {
					// A failed order shows the server's message and leaves the page open.
					AppUtils.showToast(msg);
				}
			}
		}
	}

	private void startDokyWebViewPay(String payUrl) {
		// An empty URL returns silently, with no toast.
		if (StringUtils.isEmpty(payUrl))
			return;
		AppLogger.infoWithTag("Test", "payUrl:" + payUrl);
		startPayWebView(payUrl, "-2");
	}

	//是否有Doky App,0-没有,1-有
	public int hasDokyWallet() {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws when the package is not installed; the catch leaves
			// packageInfo null, so the method returns 0.
			packageInfo = mContext.getPackageManager().getPackageInfo("net.one97.paytm", 0);
		} catch (Exception e) {
		}
		if (packageInfo != null) {
			return 1;
		} else {
			return 0;
		}
	}

	private void startDokyWallet(double totalPrice, String orderid, String mTxnToken, String mid) {
		// All three of order id, token and mid must be non-empty; otherwise only a toast is shown
		// and the page stays.
		if (StringUtils.isEmpty(orderid) || StringUtils.isEmpty(mTxnToken) || StringUtils.isEmpty(mid)) {
			AppUtils.showToast("Failed to pay the order");
			return;
		}
		try {
			// The amount and the three ids go into a "bill" bundle, which is sent to an explicit
			// component of the checked package.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putDouble("nativeSdkForMerchantAmount", totalPrice);
			bundle.putString("orderid", orderid);
			bundle.putString("txnToken", mTxnToken);
			bundle.putString("mid", mid);
			ComponentName cn = new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash");
			intent.setComponent(cn);
			intent.putExtra("paymentmode", 2);
			intent.putExtra("bill", bundle);
			startActivity(intent);
			// The page closes only after startActivity succeeds; ActivityNotFoundException leaves
			// it open and shows a toast.
			closeActivty();
		} catch (ActivityNotFoundException e) {
			AppUtils.showToast("Failed to pay the order");
		}
	}

	@Override
	public void onFailure(String url, Throwable throwable, int errorNo, String errorMsg) {
		// Only the dialog is dismissed; no message is shown and the fields keep their current
		// values.
		dismissLoadingDialog();
	}

	/**
	 * Receives PayPageCloseEvent through EventBusHelper once onCreate has registered this
	 * activity.
	 */
	public void onEventMainThread(PayPageCloseEvent event) {
		if (event != null) {
			closeActivty();
		}
	}

	private void closeActivty() {
		finish();
	}

	/**
	 * 设置防止快速点击事件
	 */
	protected boolean checkClick() {
		// The first tap returns true and later taps return false until a reset runs. Each call
		// posts its own reset. For example, taps at 0, 200 and 600 ms give true, false, true,
		// because the reset posted at 0 ms clears the flag at 500 ms.
		boolean isTmp = isClicked;
		isClicked = true;
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicked = false;
			}
		}, 500);
		return !isTmp;
	}
}
