/*
 * Shows a paged list of nearby users from the server inside a pull-to-refresh layout, opening a
 * user's space when a row is tapped. The views are built once, the first time the fragment becomes
 * visible; that build also sends the request for page 1. Pull-down resets the page to 1 and
 * load-more advances it. The pageNum field is shared by the request paths and the HTTP callbacks:
 * onSuccess and onFailure read it to choose between replacing and extending the list, and step it
 * back when a later page comes back empty or fails. A single hint TextView doubles as the empty or
 * error message and as a tap-to-retry button.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.FlagTextBox;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.LocationInfoBean;
import com.brividor.model.bean.NearbyUserBean;
import com.brividor.model.request.GetNearbyUserRequest;
import com.brividor.model.response.GetNearbyUserResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.NearbyListAdapter;
import com.brividor.util.EventBusHelper;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class NearbyRecyclerFragment extends BaseFragment implements
        View.OnClickListener, HttpCallback {

    private LayoutInflater inflater = null;
    private View view;
    /**
     * Number of users asked for in each page request.
     */
    private final int PAGE_SIZE = 30;
    /**
     * One-based page of the latest request. It is stepped back when a later page fails or is
     * empty, so load-more asks for the same page again: if page 3 is empty it returns to 2, and
     * the next load-more requests 3 again.
     */
    private int pageNum = 1;
    private TrinkBaseActivity mActivity;
    private RecyclerView recycler_view;
    private NearbyListAdapter adapter;
    private TextView tv_hint;
    private RefreshLayout srl_refresh_view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a TrinkBaseActivity, or this cast throws; its loading dialog
        // and jumpUserSpace are used throughout.
        mActivity = (TrinkBaseActivity) getActivity();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is cached and reused across onCreateView calls, so the widgets found
        // in initView stay valid.
        if (view == null)
            view = inflater.inflate(LayoutRes.nearby_fragment_layout, container,
                    false);
        // A cached view may still be attached to its previous container; Android throws if a view
        // with a parent is added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null)
            viewGroup.removeView(view);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending HTTP callbacks so none reach this fragment after it is destroyed.
        ApiClient.getInstance().cancelCallback(this);
        EventBusHelper.getInstance().unregister(this);
    }

    public void onEventMainThread(Object e) {
        if (e instanceof FlagTextBox) {
        }
    }

    @Override
    protected void onVisible(boolean isFirstVisible) {
        // initView both builds the views and sends the first request, so it runs only on the first
        // visible call. It relies on the inflater and view that onCreateView cached.
        if (isFirstVisible) {
            initView(inflater, view);
        }
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(LayoutInflater inflater, View view) {
        tv_hint = view.findViewById(ViewResourceIds.tv_nearby_hint);
        tv_hint.setOnClickListener(this);
        recycler_view = view.findViewById(ViewResourceIds.recycler_view_nearby );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        adapter = new NearbyListAdapter(mActivity);
        recycler_view.setAdapter(adapter);
        adapter.setOnNearbyItemClickListener(new NearbyListAdapter.NearbyItemClickListener(){

            @Override
            public void onClickItem(NearbyUserBean nearbyUserBean) {
                // Rows without a user base are ignored.
                if (nearbyUserBean != null && nearbyUserBean.getUserBase() != null) {
                    mActivity.jumpUserSpace(nearbyUserBean.getUserBase(), 1);
                }
            }
        });
        // 上拉下拉框的设置
        srl_refresh_view =view.findViewById(ViewResourceIds.sr_nearby_layout);
        MaterialHeader materialHeader = new MaterialHeader(mActivity);
        srl_refresh_view.setRefreshHeader(materialHeader);

        BallPulseFooter ballPulseFooter = new BallPulseFooter(mActivity);
        srl_refresh_view.setRefreshFooter(ballPulseFooter);
        // Lets the layout start load-more by itself when the list is scrolled to its end.
        srl_refresh_view.setEnableAutoLoadMore(true);
        srl_refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getNearbyPersonLists(pageNum);
            }
        });
        srl_refresh_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getNearbyPersonLists(pageNum);
            }
        });

        // Both the list and the hint stay hidden until the first response decides which one to
        // show.
        recycler_view.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;

        getNearbyPersonLists(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.tv_nearby_hint) {
            // Taps that AppUtils.isRapidRepeat(1500) reports as repeats are dropped, so rapid taps
            // do not send duplicate requests.
            if (AppUtils.isRapidRepeat(1500)) {
                return;
            }
            pageNum = 1;
            getNearbyPersonLists(1);
        }
    }

    /**
     * The parameter shadows the pageNum field; the callbacks read the field, so callers set the
     * field before calling. Without a current user or an area, no request is sent.
     */
    private void getNearbyPersonLists(int pageNum) {
        AppLogger.errorWithTag("dada","pageNum--- "+pageNum);
        AreaBean areaBean;
        LocationInfoBean locationInfoBean;
        if (TrinkApplication.getInstance().getCurrentUser() != null) {
            areaBean = TrinkApplication.getInstance().getCurrentUser().getArea();
            if (areaBean == null)
                return;
        } else
            return;

        locationInfoBean = TrinkApplication.getInstance().getLocation();
        // Filters by the country id of the user's area and sends the current location along with
        // the page.
        GetNearbyUserRequest getNearbyUserRequest = new GetNearbyUserRequest(areaBean.getCountryId(), pageNum, PAGE_SIZE, locationInfoBean);
        ApiClient.getInstance().sendRequest(getNearbyUserRequest, GetNearbyUserResponse.class, this);
    }

    @Override
    public void onSuccess(String api, Object obj) {
        // Runs for every api: it dismisses the loading dialog and stops the header and footer
        // animations before the result is applied.
        onLoadFinish();
        if ("/headsetnearby/headsetgetNearbyUser".equals(api)) {
            if (obj != null) {
                GetNearbyUserResponse getNearbyUserResponse = (GetNearbyUserResponse) obj;
                GetNearbyUserResponse response = getNearbyUserResponse;

                if (null == response) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(StringRes.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                }

                // Page 1 answers a refresh or retry, so the old rows are cleared before the new
                // ones are added.
                if (pageNum == 1) {
                    if (isHaveData()) {
                        srl_refresh_view.finishRefresh(true);
                    }
                    adapter.clearDatas();
                }

                List<NearbyUserBean> listUser =  null;
                listUser = response.getListUser();

                // An empty page with rows already shown means the end of the list: the footer is
                // set to no-more-data. With no rows at all, the empty hint is shown instead.
                if (listUser == null || listUser.size() == 0) {
                    if (isHaveData()) {
                        srl_refresh_view.finishLoadMoreWithNoMoreData();
                        AppUtils.showToast("" + getString(StringRes.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_EMPTY);
                    }
                    if (pageNum > 1) {
                        pageNum--;
                    }
                } else {
                    adapter.setDatas(listUser);
                    adapter.notifyDataSetChanged();

                    recycler_view.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.GONE);
                    // Load-more is turned back on here because the empty-hint path turns it off.
                    srl_refresh_view.finishLoadMore(true);
                    srl_refresh_view.setEnableLoadMore(true);
                }
            } else {
                // A null result is treated as an error: the page is rolled back and the error hint
                // is shown.
                if (pageNum > 1) {
                    pageNum--;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        }
        // Tells ApiClient to drop this callback's request for the api once the result is handled.
        ApiClient.getInstance().cancelRequest(this, api);
    }

    private void onLoadFinish() {
        mActivity.dismissLoadingDialog();
        if (srl_refresh_view != null) {
            srl_refresh_view.finishRefresh();
            srl_refresh_view.finishLoadMore();
        }
    }

    /**
     * 利用getCount()来判断网络异常时，是否应该显示错误_ 如果 data size>0 ,则不在已有内容那里再显示错误
     *
     * @return true：有数据
     */
    private boolean isHaveData() {
        // Decides between a toast over existing rows and the full-screen hint. It is false when
        // the adapter is not yet built or holds no items.
        return !(adapter == null || adapter.getItemCount()==0);
    }

    /**
     * Codes for sendHandlerMsg, which switches the views directly on the calling thread.
     */
    private static final int LOAD_ERROR = 1;
    private static final int LOAD_EMPTY = 2;

    private void sendHandlerMsg(int code) {
        switch (code) {
            case LOAD_ERROR:
                AppLogger.infoWithTag("Test", "LOAD_ERROR");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                // The hint is clickable (see onClick), so this error text also works as a retry
                // button.
                tv_hint.setText("" + getString(StringRes.str_net_error_try_again));
                onLoadFinish();
                break;
            case LOAD_EMPTY:
                AppLogger.infoWithTag("Test", "LOAD_EMPTY");
                recycler_view.setVisibility(View.GONE);
                tv_hint.setText("" + getString(StringRes.str_no_data));
                tv_hint.setVisibility(View.VISIBLE);
                // Load-more is disabled while there is nothing to extend; a later non-empty page
                // turns it back on.
                srl_refresh_view.setEnableLoadMore(false);
                onLoadFinish();
                break;
        }
    }

    @Override
    public void onLoading(String api, long count, long current) {
    }

    @Override
    public void onResponeStart(String apiName) {
        // The blocking dialog appears only for the nearby request while the list is empty;
        // refreshes over existing rows rely on the header animation.
        if ("/headsetnearby/headsetgetNearbyUser".equals(apiName) && !isHaveData()) {
            mActivity.showLoadingDialog("");
        }
        // The listener captures apiName, so pressing back on the dialog cancels the request that
        // most recently started.
        LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (loadingDialog != null) {
            // 按返回键取消加载时同时取消请求
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelRequest(NearbyRecyclerFragment.this, apiName);
                }
            });
        }
    }

    @Override
    public void onFailure(String api, Throwable obj, int status, String res) {
        // Shows the server's failure text first. For the nearby api, the refresh or load-more
        // animation then ends in its failed state.
        mActivity.dismissLoadingDialog();
        AppUtils.showToast(res);

        if ("/headsetnearby/headsetgetNearbyUser".equals(api)) {
            if (srl_refresh_view.isRefreshing()) {
                srl_refresh_view.finishRefresh(false);
            }
            if (srl_refresh_view.isLoading()) {
                srl_refresh_view.finishLoadMore(false);
            }
            if (isHaveData()) {
                AppUtils.showToast("" + getString(StringRes.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            // Rolls back a failed load-more so the next attempt asks for the same page.
            if (pageNum > 1) {
                pageNum--;
            }
        }
        ApiClient.getInstance().cancelRequest(this, api);

    }

    public void setListViewTop() {
        // The RecyclerView exists only after the first visible call, so calls made earlier do
        // nothing.
        if (recycler_view != null) {
            recycler_view.scrollToPosition(0);
        }
    }
}
