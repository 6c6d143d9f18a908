/*
 * Shows a paged grid of private videos loaded from the server, with pull-to-refresh, paging at the
 * bottom of the grid and a like action on each item. On first show, onVisible calls init to wire
 * the views and then requests page 1. Every request uses ApiClient with this fragment as the
 * HttpCallback, and onResponeStart, onSuccess and onFailure pick the list flow or the like flow by
 * comparing the API path string. The scroll handler, the refresh handler and the callbacks all
 * read and write loadPageNum, isCanLoadMore and isInit. Event-bus events scroll the grid to the
 * top or update a single item.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brividor.ColorRes;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.CountBox;
import com.brividor.event.OnlineChatHolder;
import com.brividor.model.bean.OnlinePrivateBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.OnlinePrivatePraiseRequest;
import com.brividor.model.request.PagingRequest;
import com.brividor.model.response.OnlinePrivateResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.OnlinePrivateVideoPlayActivityBase;
import com.brividor.ui.adapter.OnlinePrivateVideoAdapter;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;

import java.util.List;


public class OnlinePrivateVideoFragment extends BaseFragment
        implements View.OnClickListener, HttpCallback, SwipeRefreshLayout.OnRefreshListener {

	private TrinkBaseActivity mContext;
	private LinearLayout footer_layout;
	private OnlinePrivateVideoAdapter adapter;
	/**
	 * Stays true until the first list request starts, so only that request shows the loading
	 * dialog. A failed page-1 load sets it back to true, and a swipe refresh sets it to false
	 * because the spinner is already showing.
	 */
	private boolean isInit = true;
	/**
	 * Holds the 1-based number of the last page requested, with 0 meaning none yet.
	 * loadYuanFenData increments it before each request, and it is decremented again when a page
	 * brings nothing.
	 */
	private int loadPageNum = 0;
	/**
	 * This is the page size. A page with fewer items than this marks the end of the list.
	 */
	public static final int initSize = 30;
	/**
	 * Gates onLoadMore. onLoadMore clears it before each load, and the callbacks set it again.
	 */
	private boolean isCanLoadMore = true;
	private GridView gridView;
	private TextView net_error;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Handler mHandler;
	private boolean isOnDestroy = false;
	private Runnable delayRunable;
	private Handler uiHandler = new Handler();
	/**
	 * These store the last visible position and the on-screen Y of the last child, recorded at the
	 * first idle stop at the bottom. Both are 0 when nothing is stored.
	 */
	private int getLastVisiblePosition = 0;
	private int lastVisiblePositionY = 0;
	/**
	 * Holds the item whose like request is in flight, so onSuccess can update its count. It is
	 * cleared once a result is applied.
	 */
	private OnlinePrivateBean onlinePrivatePraise;
	private boolean isClicked = false;

	@Override
	public boolean isSaveState() {
		return false;
	}

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls. It must be detached from its old parent first,
		// because Android refuses to add a view that already has a parent.
		if (null == view) {
			view = inflater.inflate(LayoutRes.online_private_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * Returns true unless another call was accepted in the window. Example: a call at 0 ms returns
	 * true and a call at 200 ms returns false. The post made at 0 ms clears the flag at 500 ms, so
	 * a call at 600 ms returns true again.
	 */
	protected boolean checkClick() {
		boolean temp = isClicked;
		isClicked = true;
		if (delayRunable == null) {
			delayRunable = new Runnable() {
				@Override
				public void run() {
					isClicked = false;
				}
			};
		}
		uiHandler.postDelayed(delayRunable, 500);
		return !temp;
	}

	/**
	 * Needs the view from onCreateView, and onVisible runs it only on the first show. It also
	 * creates mHandler, which setListViewTop and onRefresh use.
	 */
	private void init() {
		mHandler = new Handler();
		footer_layout = view.findViewById(ViewResourceIds.footer_layout);
		swipeRefreshLayout = view.findViewById(ViewResourceIds.online_private_sr_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(ColorRes.title_bg, ColorRes.title_bg_press, ColorRes.title_bg);
		swipeRefreshLayout.setRefreshing(false);

		gridView = view.findViewById(ViewResourceIds.grid_view_online_private);
		if (null == adapter) {
			adapter = new OnlinePrivateVideoAdapter(OnlinePrivateVideoFragment.this);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Paging is considered only when the grid comes to rest with its last item
					// visible.
					if(view.getLastVisiblePosition()==view.getCount()-1){
						View v=view.getChildAt(view.getChildCount()-1);
						int [] location = new int[2];
						v.getLocationOnScreen(location);
						int y =location[1];
						// First stop at the bottom only remembers the position; a second one loads the next page
						if(view.getLastVisiblePosition()!=getLastVisiblePosition && lastVisiblePositionY!= y){
							getLastVisiblePosition = view.getLastVisiblePosition();
							lastVisiblePositionY = y;
							AppLogger.infoWithTag("Test","已经拖动至底部，再次拖动即可翻页");
							return;
						}else if(view.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY== y){
							onLoadMore();
						}
					}
					// Also reached after onLoadMore and on stops away from the bottom, so a later
					// stop at the bottom must be repeated before it triggers paging.
					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only while position 0 is the first visible item and a
				// child view exists. Otherwise a downward drag in the middle of the grid would
				// start a refresh.
				if (firstVisibleItem == 0) {
					View firstItem = gridView.getChildAt(0);
					if (firstItem != null) {
						swipeRefreshLayout.setEnabled(true);
					} else {
						swipeRefreshLayout.setEnabled(false);
					}
				} else {
					swipeRefreshLayout.setEnabled(false);
				}

			}
		});

		net_error = (TextView) view.findViewById(ViewResourceIds.tv_online_private_error);
		// The error text acts as a retry: it shows the dialog and reloads from page 1.
		net_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.showLoadingDialog("");
				refreshYuanFenData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. In each branch the item bean is read from the
		// view's tag.
		int id = v.getId();
		if (id == ViewResourceIds.rv_online_private_item) {
			final OnlinePrivateBean onlinePrivate = (OnlinePrivateBean) v.getTag();
			if (onlinePrivate == null) {
				return;
			}
			int flag = onlinePrivate.getLayerFlag();
			int flagTemp = adapter.getLayerFlagTemp();
			// A layer flag of 1, on the item or adapter-wide, means playback is allowed straight
			// away. Otherwise the service check runs first, and a non-VIP response shows the pay
			// dialog instead.
			if (flag == 1 || flagTemp == 1) {
				jumpPrivateVideoPlay(onlinePrivate);
			} else {
				mContext.judgeServiceByType(0, 17,
						false, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
							@Override
							public void onResponse(ServiceConfigResponse response) {
								if (response.getIsVip() == 1) {
									jumpPrivateVideoPlay(onlinePrivate);

									// After VIP is confirmed, the adapter-wide flag lets later
									// taps skip the service check.
									adapter.setLayerFlagTemp(1);
									adapter.notifyDataSetChanged();
								} else {
									BranchTracker.getInstance().logCustomEvent("DynamicPriVdIntercept");
									mContext.showPayHintDialog(onlinePrivate.getUserView(), 1, 17);
								}
							}
						});

			}
		} else if (id == ViewResourceIds.iv_online_private_item_praise) {
			// Stored in a field because the like result arrives later in onSuccess, which changes
			// this same bean.
			onlinePrivatePraise = (OnlinePrivateBean) v.getTag();
			if (onlinePrivatePraise == null) {
				return;
			}
			if (onlinePrivatePraise == null) {
				return;
			}
			int flag = onlinePrivatePraise.getLayerFlag();
			int flagTemp = adapter.getLayerFlagTemp();
			// Likes are sent only for unlocked items. Other taps are ignored.
			if (flag == 1 || flagTemp == 1) {
				UserBaseBean userView = onlinePrivatePraise.getUserView();
				if (userView != null) {
					String userId = userView.getId();
					privateVideoPraise(userId);
				}
			}
		}
	}

	/**
	 * Decides between a toast, when items are already shown, and the full-screen error view, when
	 * the grid is empty.
	 */
	private boolean isHaveData() {
		return null != adapter && adapter.getCount() != 0;
	}

	private void privateVideoPraise(final String anchorHostId) {
		OnlinePrivatePraiseRequest request = new OnlinePrivatePraiseRequest(anchorHostId);
		ApiClient.getInstance().praisePrivateVideo(request, ReturnMsgResponse.class, this);
	}

	private void refreshYuanFenData() {
		// Reset to 0 so that the increment in loadYuanFenData requests page 1.
		loadPageNum = 0;
		loadYuanFenData();
	}

	private void loadYuanFenData() {
		loadPageNum++;
		ApiClient.getInstance().getPrivateVideoList(new PagingRequest(loadPageNum, initSize), OnlinePrivateResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {
		// Skips UI work once the fragment is detached, because mContext and the views may be
		// unusable.
		if (!isAdded()) {
			return;
		}
		if ("/headsettrends/headsetgetPrivateVideoList".equals(apiName)) {
			if (isInit) {
				mContext.showLoadingDialog("");
				isInit = false;
			}
		} else if ("/headsettrends/headsetpraisePrivateVideo".equals(apiName)) {
			mContext.showLoadingDialog("");
		}
		// Backing out of the loading dialog cancels the request for this API path.
		setOnBackCancelListener(apiName);
	}

	@Override
	public void onSuccess(String apiName, Object response) {
		// Each success first hides the dialog, the refresh spinner and the paging footer.
		mContext.dismissLoadingDialog();
		swipeRefreshLayout.setRefreshing(false);
		footer_layout.setVisibility(View.GONE);
		if ("/headsettrends/headsetgetPrivateVideoList".equals(apiName)) {
			if (response == null) {
				// A null response rolls the page number back, so the next load asks for the same
				// page again.
				loadPageNum--;
				isCanLoadMore = true;
				if (isHaveData()) {
					AppUtils.showToast(getString(StringRes.str_network_b));
				} else {
					gridView.setVisibility(View.GONE);
					net_error.setVisibility(View.VISIBLE);
				}
				return;
			}
			if (response instanceof OnlinePrivateResponse) {
				OnlinePrivateResponse onlinePrivateResponse = (OnlinePrivateResponse) response;
				// When page 1 arrives, the adapter is cleared first so that a refresh does not
				// keep items from before.
				if (loadPageNum == 1) {
					isCanLoadMore = true;
					adapter.clearData();
				}
				List<OnlinePrivateBean> itemInfo = onlinePrivateResponse.getPrivateVideoViewList();
				if (itemInfo != null && itemInfo.size() > 0) {
					int count = itemInfo.size();
					adapter.setData(itemInfo);
					adapter.notifyDataSetChanged();
					gridView.setVisibility(View.VISIBLE);
					net_error.setVisibility(View.GONE);
					// Example: 30 items equals initSize, so more pages may follow. 12 items ends
					// paging.
					if (count < initSize) {
						isCanLoadMore = false;
					} else {
						isCanLoadMore = true;
					}
				} else {
					isCanLoadMore = false;
					if (isHaveData()) {
						AppUtils.showToast(mContext.getString(StringRes.str_no_more));
					} else {
						// An empty first page rolls loadPageNum back to 0 and shows the error
						// view, whose tap reloads page 1.
						loadPageNum--;
						gridView.setVisibility(View.GONE);
						net_error.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if ("/headsettrends/headsetpraisePrivateVideo".equals(apiName)) {
			if (response instanceof ReturnMsgResponse) {
				ReturnMsgResponse praiseResponse = (ReturnMsgResponse) response;
				// A result of 1 marks the item liked and adds one to its count. A result of 2
				// marks it unliked and subtracts one, never going below 0, so a count of 0 stays
				// 0.
				if (praiseResponse.getIsSucceed() == 1) {
					if (onlinePrivatePraise != null) {
						int praiseCount = onlinePrivatePraise.getPraiseCount();
						onlinePrivatePraise.setPraiseCount(++praiseCount);
						onlinePrivatePraise.setIsPraise(1);
						adapter.setOnlinePrivateUpdate(onlinePrivatePraise);
						adapter.notifyDataSetChanged();
						onlinePrivatePraise = null;
					}
				} else if(praiseResponse.getIsSucceed() == 2){
					if (onlinePrivatePraise != null) {
						int praiseCount = onlinePrivatePraise.getPraiseCount();
						if(praiseCount <= 0){
							onlinePrivatePraise.setPraiseCount(0);
						}else {
							onlinePrivatePraise.setPraiseCount(--praiseCount);
						}
						onlinePrivatePraise.setIsPraise(0);
						adapter.setOnlinePrivateUpdate(onlinePrivatePraise);
						adapter.notifyDataSetChanged();
						onlinePrivatePraise = null;
					}
				}
				// The server message is shown for every like result, including those that change
				// nothing.
				AppUtils.showToast(praiseResponse.getMsg());
			}
		}
		// Runs for both API paths after their success handling.
		ApiClient.getInstance().cancelRequest(this, apiName);
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		mContext.dismissLoadingDialog();
		swipeRefreshLayout.setRefreshing(false);
		footer_layout.setVisibility(View.GONE);
		if ("/headsettrends/headsetgetPrivateVideoList".equals(apiName)) {
			if (loadPageNum == 1) {
				// A failed first page makes the next first-page request show the loading dialog
				// again.
				isInit = true;
			}
			if (isHaveData()) {
				if (!StringUtils.isEmpty(strMsg)) {
					AppUtils.showToast(strMsg);
				} else {
					AppUtils.showToast(getString(StringRes.str_network_b));
				}
			} else {
				AppLogger.infoWithTag("Test", "LOAD_ERROR");
				gridView.setVisibility(View.GONE);
				net_error.setVisibility(View.VISIBLE);
			}
			loadPageNum--;
			isCanLoadMore = true;
		}
	}

	@Override
	public void onLoading(String apiName, long total, long current) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void onVisible(boolean isFirst) {
		// Only the first show sets up the views and loads page 1. Later shows keep the loaded
		// list.
		if (isFirst) {
			init();
			loadYuanFenData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setListViewTop() {
		// gridView is null until init runs, so this check also covers mHandler, which init
		// creates.
		if (null != gridView) {
			gridView.setSelection(0);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 1);
		}
	}

	private void jumpPrivateVideoPlay(OnlinePrivateBean onlinePrivate) {
		UserBaseBean user = onlinePrivate.getUserView();
		// Items without a user view are not opened. The whole bean is passed as the
		// "onlinePrivate" extra.
		if (user != null) {
			Intent intent = new Intent(mContext, OnlinePrivateVideoPlayActivityBase.class);
			intent.putExtra("onlinePrivate", onlinePrivate);
			startActivity(intent);
		}
	}

	private void setOnBackCancelListener(final String url) {
		// Does nothing when the activity has no loading dialog.
		LoadingDialog loadingDialog = mContext.getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiClient.getInstance().cancelRequest(OnlinePrivateVideoFragment.this, url);
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.getInstance().register(this);
		// The cast requires the host activity to be a MainTabActivity. The event-bus registration
		// here is undone in onDestroy.
		mContext = (MainTabActivity) getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This flag stops a refresh that was posted from onRefresh but has not run yet.
		isOnDestroy = true;
		if (delayRunable != null) {
			uiHandler.removeCallbacks(delayRunable);
			delayRunable = null;
		}
		// Detaches this fragment from pending API callbacks so that no response reaches it after
		// it is destroyed.
		ApiClient.getInstance().cancelCallback(this);
		EventBusHelper.getInstance().unregister(this);
	}

	public void onEventMainThread(Object anEvent) {
		// A CountBox with count 1 scrolls the grid to the top. An OnlineChatHolder carrying a bean
		// updates the matching item in the adapter.
		if (anEvent instanceof CountBox) {
			CountBox countChange = (CountBox) anEvent;
			if (countChange.getCount() == 1) {
				setListViewTop();
			}
		} else if (anEvent instanceof OnlineChatHolder) {
			if (anEvent == null) {
				return;
			}
			OnlineChatHolder updateFavouriteHolder = null;
			updateFavouriteHolder = (OnlineChatHolder) anEvent;
			if (updateFavouriteHolder == null) {
				return;
			}
			OnlinePrivateBean profile = updateFavouriteHolder.chat;
			if (profile == null) {
				return;
			}
			if (adapter == null) {
				return;
			}
			adapter.setOnlinePrivateUpdate(profile);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setInitialSavedState(Fragment.SavedState state) {
		super.setInitialSavedState(state);
	}

	public void onLoadMore() {
		// A load starts only when isRapidRepeat(500) does not report a repeat and paging is still
		// open. The footer stays visible until a callback hides it.
		if (!AppUtils.isRapidRepeat(500) && isCanLoadMore) {
			AppLogger.infoWithTag("Test", "滚动到底部，加载更多");
			// The flag is cleared before the request so another bottom stop can't start a second
			// load; only a full page on success or a failed load sets it back.
			isCanLoadMore = false;
			footer_layout.setVisibility(View.VISIBLE);
			loadYuanFenData();
		} else {
			AppLogger.infoWithTag("Test", "滚动到底部，不需要加载更多");
		}
	}

	@Override
	public void onRefresh() {
		// A repeated pull within the window just stops the spinner. Otherwise the reload is
		// posted, and it does not run if the fragment has been destroyed meanwhile.
		if (AppUtils.isRapidRepeat(500)) {
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isOnDestroy) {
					// Set to false because the swipe spinner already shows progress, so no loading
					// dialog is needed.
					isInit = false;
					refreshYuanFenData();
				}
			}
		}, 1);
	}
}
