/*
 * Shows the system notice list in a pull-to-refresh recycler view. onCreate sets up the back
 * button and title, then initView looks up the views and initData configures the list and refresh
 * layout before calling autoRefresh. The refresh listener sets the refresh flag, resets the page
 * to 1 and sends a paging request through ApiClient, with this activity as the callback. onSuccess
 * clears the stored notices when the flag is set, appends the received ones, and switches between
 * the list and the empty-hint layout. The activity stays on the event bus from onCreate to
 * onDestroy and finishes when a FinishActivityEvent arrives.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.event.FinishActivityEvent;
import com.brividor.event.ToggleState;
import com.brividor.model.request.PagingRequest;
import com.brividor.model.response.MeInformResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.MeInformAdapter;
import com.brividor.util.EventBusHelper;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyInformActivity extends TrinkBaseActivity implements HttpCallback {

    private RecyclerView mRvMeInform;
    private LinearLayout mLinMeInformHint;
    private RefreshLayout mSrlMeInform;
    /**
     * Page number sent with each request; the refresh listener sets it to 1 and nothing else in
     * this activity changes it.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with every request; with load-more disabled below, one request of this size
     * is the only one made per refresh.
     */
    private int mPageSize = 1000000;
    /**
     * Set true by the first refresh and not reset afterwards, so every later successful response
     * clears listAll before appending.
     */
    private boolean isRes = false;

    private MeInformAdapter meInformAdapter;
    /**
     * Holds the notices shown in the list; each new adapter is built over this list.
     */
    private List<MeInformResponse.NoticeViews> listAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.me_inform_layout);
        // Paired with the unregister in onDestroy so onEventMainThread receives events only while
        // this page exists.
        EventBusHelper.getInstance().register(this);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        if (actionBarFragment != null) {
            actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgent.reportEvent(mContext, "btnBack");
                    MyInformActivity.this.onBackPressed();
                }
            });
            actionBarFragment.setTitleText("" + getString(StringRes.str_systematic_notification));
        }
        // initView must run before initData, because initData configures the three views that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    private void initData() {
        AppLogger.info("我的通知页面=====" + mPageNum + "页码" + mPageSize + "每页条数");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMeInform.setLayoutManager(manager);

        mSrlMeInform.setRefreshHeader(new MaterialHeader(this));
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        mSrlMeInform.setRefreshFooter(footer);
        mSrlMeInform.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRes = true;
                mPageNum = 1;
                meInform();
                // The header is closed after a fixed 1000 ms, whether or not the network reply has
                // arrived by then.
                refreshlayout.finishRefresh(1000);
            }
        });
        //禁止上拉刷新
        mSrlMeInform.setEnableLoadMore(false);
        // autoRefresh fires the listener above, which sends the first request; onCreate makes no
        // request directly.
        mSrlMeInform.autoRefresh();

    }

    private void initView() {
        mRvMeInform = findViewById(ViewResourceIds.rv_me_inform);
        mLinMeInformHint = findViewById(ViewResourceIds.lin_me_inform_hint);
        mSrlMeInform = findViewById(ViewResourceIds.srl_me_inform);
    }

    /** 系统消息是否有数据，是返回true */
    private boolean isHaveData() {
        // Result is true only when an adapter exists and reports at least one item; before the
        // first non-empty response the adapter is null, so the result is false.
        boolean isDate = false;
        if (meInformAdapter != null && meInformAdapter != null) {
            if (meInformAdapter.getItemCount() != 0) {
                isDate = true;
            }
        }
        return isDate;
    }


    private void  meInform() {
        // The request carries the current page number and size; the reply comes back through this
        // activity's HttpCallback methods.
        PagingRequest pagingRequest = new PagingRequest(mPageNum, mPageSize);
        ApiClient.getInstance().getNoticeList(pagingRequest, MeInformResponse.class, this);
    }

    @Override
    public void onResponeStart(String url) {
        // Only the notice-list endpoint path is handled; starts of other requests are ignored.
        if ("/headsetnotice/headsetgetNotoceList".equals(url)) {
            isHaveData();
        }
    }

    @Override
    public void onLoading(String url, long total, long count) {

        AppLogger.info("我的通知页面==请求加载中===");
    }

    @Override
    public void onSuccess(String url, Object obj) {
        AppLogger.info("我的通知页面==请求成功===");
        dismissLoadingDialog();
        if ("/headsetnotice/headsetgetNotoceList".equals(url)) {
            if (obj instanceof MeInformResponse) {
                MeInformResponse meInformResponse = (MeInformResponse) obj;
                if (meInformResponse == null) {
                    return;
                }
                EventBusHelper.getInstance().post(new ToggleState(true));
                if (meInformResponse.getIsSuccess() == 1) {
                    List<MeInformResponse.NoticeViews> listBanner = meInformResponse.getNoticeViews();
                    AppLogger.info("我的通知页面=====" + mPageNum + "页码" + mPageSize + "每页条数集合长度===="
                            + (listBanner == null ? 0 : listBanner.size()));
                    // With the flag set, a refresh replaces the list instead of appending to it: 5
                    // stored notices followed by a refresh that returns 3 leave 3.
                    if (isRes) {
                        listAll.clear();
                    }

                    // A non-null list with at least one notice shows the recycler view and hides
                    // the hint; a null or empty list shows the hint and hides the list.
                    if (listBanner != null && listBanner.size() >= 1) {
                        if (listBanner.size() == 0) {
                            AppUtils.showToast("" + getString(StringRes.str_no_more));
                            return;
                        }
                        mRvMeInform.setVisibility(View.VISIBLE);
                        mLinMeInformHint.setVisibility(View.GONE);
                        // A fresh adapter over listAll is attached on every non-empty response,
                        // before the new notices are added to listAll.
                        meInformAdapter = new MeInformAdapter(MyInformActivity.this, listAll);
                        mRvMeInform.setAdapter(meInformAdapter);

                        listAll.addAll(listBanner);
                        AppLogger.info("我的通知页面赋值后集合长度"+listAll.size());
                        AppLogger.info("我的通知页面=====" + listBanner + "hhh=======" + meInformResponse + "hh" + listAll);
                    } else {
                        mLinMeInformHint.setVisibility(View.VISIBLE);
                        mRvMeInform.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable arg1, int arg2, String arg3) {
        // Closes any loading dialog; the list and the hint keep whatever visibility they had
        // before.
        dismissLoadingDialog();
        AppLogger.info("我的通知页面==请求失败===");
    }

    /**
     * 收到该事件时关闭本页面
     */
    public void onEventMainThread(FinishActivityEvent event) {
        finish();
    }


}
