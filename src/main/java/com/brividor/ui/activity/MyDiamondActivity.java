/*
 * Shows the user's diamond balance and a two-column grid of diamond packages loaded from the
 * service-config endpoint. onCreate wires the views and requests the config. onSuccess fills in
 * the balance, and fills in the package list only while the adapter is still empty. Tapping a
 * package records it, sets isOpenDialog and opens the second-level purchase page. When the
 * activity resumes with that flag set, it shows the buy dialog once and clears the flag. A
 * SpareMarkerF event on the bus requests the config again, which updates the balance but keeps the
 * list already shown.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.event.SpareMarkerF;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.request.ServiceConfigRequest;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.DiamondAdapter;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.dialog.BuyDiamondsDialog;
import com.brividor.widget.viewflow.SpacingItemDecoration;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyDiamondActivity extends TrinkBaseActivity implements View.OnClickListener, HttpCallback{

	/**
	 * Package list from the last successful config response that carried a non-empty list; null
	 * until then.
	 */
	private List<ServiceConfigBean> serviceConfigList;
	private ServiceConfigBean currentConfig;
	private String fromSrc;
	/**
	 * Stays true until the first config request starts, so only the first config load shows the
	 * loading dialog and event-driven reloads stay silent.
	 */
	private boolean initFrist = true;
	/**
	 * Set by an item tap and consumed by onResume, which opens the buy dialog when the user
	 * returns from the purchase page.
	 */
	private boolean isOpenDialog = false;

	private TextView tv_my_diamond_count;
	private DiamondAdapter diamondAdapter;
	private RefreshLayout srl_refresh_view;
	private RecyclerView recycler_view;

	/**
	 * Returns the first package whose isRecommend is 1, else the first package, and also stores it
	 * in currentConfig; returns null when no list is loaded. For flags 0, 1, 1 it picks index 1.
	 */
	private ServiceConfigBean getCurrentRecommendConfig() {
		if (serviceConfigList == null || serviceConfigList.size() == 0) return null;
		int index = getRecommendIndex(serviceConfigList);
		currentConfig = serviceConfigList.get(index);
		return currentConfig;
	}

	private int getRecommendIndex(List<ServiceConfigBean> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIsRecommend() == 1) return i;
			}
		}
		// A null list or a list with nothing flagged falls back to index 0.
		return 0;
	}

	public Handler uiHandler = new Handler();
	private boolean isClicked = false;

	//--------------------------------------------------- 点击防重 开始
	protected boolean checkClick() {
		// Returns true only to the first call in a 500 ms window. Each call sets isClicked and
		// schedules it to be cleared, so a second tap inside the window gets false.
		boolean bRet = isClicked;
		isClicked = true;
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicked = false;
			}
		}, 500);
		return !bRet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsShowMenu(false);
		setContentView(LayoutRes.my_diamond_layout);
		EventBusHelper.getInstance().register(this);

		findViewById(ViewResourceIds.iv_diamond_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// fromSrc is passed unchanged to analytics and to the purchase page.
		fromSrc = getIntent().getStringExtra("fromSrc");
		UmsAgent.trackEventWithValue(mContext, "diamondsIntercept", fromSrc);

		tv_my_diamond_count = findViewById(ViewResourceIds.tv_my_diamond_count);
		// Stays hidden until a successful config response supplies the usable count.
		tv_my_diamond_count.setVisibility(View.GONE);

		srl_refresh_view = findViewById(ViewResourceIds.sr_diamond_layout);
		srl_refresh_view.setRefreshHeader(new MaterialHeader(mContext));
		srl_refresh_view.setRefreshFooter(new BallPulseFooter(mContext));
		srl_refresh_view.setEnableAutoLoadMore(false);
		// Refresh and load-more only close their indicators after 100 ms. Both gestures are
		// disabled further down, so the list reloads only through the event bus.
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
		if (diamondAdapter == null)
			diamondAdapter = new DiamondAdapter(this);
		recycler_view.setAdapter(diamondAdapter);

		final int spanCount = 2;
		final int spacing = 12;
		final int scr = 1;
		// Orientation 1 is vertical, so packages fill two columns row by row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, scr, false);
		recycler_view.setLayoutManager(gridLayoutManager);
		recycler_view.addItemDecoration(new SpacingItemDecoration(3, spacing));

		srl_refresh_view.setEnableRefresh(false);
		srl_refresh_view.setEnableLoadMore(false);

		diamondAdapter.setOnItemClickListener(new DiamondAdapter.ItemClickListener() {
			@Override
			public void onClickItem(ServiceConfigBean data) {
				if (data == null) return;
				currentConfig = data;
				// Raised before the purchase page opens, so that onResume shows the buy dialog
				// when the user comes back.
				isOpenDialog = true;
				submitBuyPay(currentConfig);
			}
		});
		getDiamondConfig();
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
		if ("/headsetpay/headsetgetServiceConfig".equals(url) && initFrist) {
			showLoadingDialog("");
			initFrist = false;
		}
	}

	@Override
	public void onSuccess(String url, Object response) {
		// Called for every successful response, including ones whose start did not show the
		// dialog.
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

						// Once packages are shown, later responses only refresh the balance and
						// never replace the list.
						if(diamondAdapter.getItemCount() > 0) return;
						List<ServiceConfigBean> list = resp.getConfigViews();
						if (list != null && list.size() != 0) {
							diamondAdapter.clearData();
							serviceConfigList = list;
							diamondAdapter.setData(serviceConfigList);
							diamondAdapter.notifyDataSetChanged();
							recycler_view.setVisibility(View.VISIBLE);
						} else {
							// An empty or missing package list hides the grid.
							recycler_view.setVisibility(View.GONE);
						}
					} else {
						AppUtils.showToast(msg);
					}
				}
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		AppUtils.showToast(strMsg);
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
	private void submitBuyPay(ServiceConfigBean data) {
		// A repeated tap within 500 ms is ignored.
		if (!checkClick()) {
		} else {
			if (currentConfig == null) return;
			jumpBuySecondLevelPage(0, fromSrc, data, "2", MyDiamondActivity.class.getSimpleName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// True only after an item tap. Clearing it after showing the dialog keeps later resumes
		// from reopening it.
		if (isOpenDialog) {
			BuyDiamondsDialog buyDiamondsDialog = BuyDiamondsDialog.newInstance();
			buyDiamondsDialog.setActivity(this);
			buyDiamondsDialog.setListener(new BuyDiamondsDialog.PayTypeListener() {
				@Override
				public void payType(String payType, String pageType) {
					// The chosen pay type and page type are forwarded together with the fixed
					// value "6".
					showPayDiamond("6", payType, pageType);
				}
			});
			buyDiamondsDialog.show(getSupportFragmentManager(), "diamondsDialog");
			isOpenDialog = false;
		}
	}
}
