/*
 * Lists the users who have viewed the current user's profile, 25 at a time, inside a
 * pull-to-refresh layout. onCreate builds the views and asks for page 1. Pull to refresh resets
 * the page to 1 and load-more advances it, and each reply comes back through the HttpCallback
 * methods, which fill one shared adapter and switch the empty-state layout. A separate
 * service-config query sets isMyVip and then calls showData: non-members get an upsell banner and
 * a horizontal strip, members a full vertical list. Item taps query the config again and either
 * open the visitor's space or lead to purchase.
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
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.model.bean.SeeMeBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.GetSeeMeListRequest;
import com.brividor.model.response.GetSeeMeListResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.VisitorMeNewAdapter2;
import com.brividor.util.AnimationHelper;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.SpacingItemDecoration;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 我的访客
 */
public class VisitorMeActivity extends TrinkBaseActivity implements HttpCallback {
        /**
         * Shared by the horizontal strip and the vertical list; showData gives it to only one of
         * the two, depending on isMyVip.
         */
        private VisitorMeNewAdapter2 visitorMeAdapter;
        private LinearLayout visitor_no_data_all_layout;
        private LinearLayout ll_visit_me_vip;
        private RecyclerView visitor_me_grid_rv;
        private RecyclerView visitor_me_list_recyclerview;
        private LinearLayout ll_visitor_anim;
        private LinearLayout visitor_me_grid_rv_layout;
        private LinearLayout visitor_me_all_layout;
        private SmartRefreshLayout visitor_me_sr_layout;
        /**
         * Page being shown or requested, starting at 1; refresh resets it, load-more advances it,
         * and failures or empty pages step it back.
         */
        private int pageNum = 1;
        /**
         * Fixed page size sent with every request.
         */
        private int pageSize = 25;
        private int isMyVip;//(0非收费会员  1付费会员)
        private SeeMeBean seeMe;
        /**
         * Read once in onCreate; onSuccess takes the adapter's pay state from this user's VIP
         * flag, while the layout choice uses isMyVip from the service config.
         */
        private UserBean currentUser;
        @Override
        protected boolean canShowHeadMenu() {
            UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
            if (userBaseBean != null){
                int gll = userBaseBean.getGender();
                if (gll == 1){
                    return false;
                }
            }
            return false;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(LayoutRes.visitor_me_v2);
            // Registered here and unregistered in onDestroy, so the activity receives bus events
            // for its whole life.
            EventBusHelper.getInstance().register(this);
            currentUser = TrinkApplication.getInstance().getCurrentUser();
            initActionBarView();
            initView();
            // The first page is requested only after initView, since the reply callbacks use the
            // refresh layout and the adapter it sets up.
            loadVisitorData(pageNum);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBusHelper.getInstance().unregister(this);
        }
    private void initActionBarView() {
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        if (fragment != null) {
            fragment.setRightButtonVisibility(View.GONE);
            fragment.setTitleText(getText(StringRes.str_vist_me_title).toString());
            fragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgent.reportEvent(mContext,"btnBack");
                    finish();
                }
            });
        }
    }
        private void initView() {
            visitor_me_sr_layout = (SmartRefreshLayout) findViewById(ViewResourceIds.visitor_me_sr_layout);
            visitor_me_sr_layout.setRefreshHeader(new MaterialHeader(mContext));
            visitor_me_sr_layout.setRefreshFooter(new BallPulseFooter(mContext));
            // Load-more is allowed even when the rows do not fill the screen, so a short first
            // page can still be followed by a second.
            visitor_me_sr_layout.setEnableLoadMoreWhenContentNotFull(true);
            visitor_me_sr_layout.setEnableScrollContentWhenLoaded(true);
            ll_visit_me_vip = (LinearLayout) findViewById(ViewResourceIds.ll_visit_me_vip);
            ll_visitor_anim = (LinearLayout) findViewById(ViewResourceIds.ll_visitor_anim);
            visitor_me_grid_rv = (RecyclerView) findViewById(ViewResourceIds.visitor_me_grid_rv);
            visitor_me_list_recyclerview = (RecyclerView) findViewById(ViewResourceIds.visitor_me_list_recyclerview);
            visitor_me_grid_rv_layout = (LinearLayout) findViewById(ViewResourceIds.visitor_me_grid_rv_layout);
            visitor_me_all_layout = (LinearLayout) findViewById(ViewResourceIds.visitor_me_all_layout);
            visitor_no_data_all_layout = (LinearLayout) findViewById(ViewResourceIds.visitor_no_data_all_layout);
            visitor_me_sr_layout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Resetting to 1 makes onSuccess clear the adapter before setting the new
                    // rows.
                    pageNum = 1;
                    loadVisitorData(pageNum);
                }
            });
            visitor_me_sr_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // pageNum is advanced before the request, so onFailure and an empty reply step
                    // it back: a failed load-more from page 2 moves it to 3 and then returns it to
                    // 2.
                    pageNum = pageNum + 1;
                    loadVisitorData(pageNum);
                }
            });

            ll_visit_me_vip.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Fetches the service config again on each tap and opens the purchase page
                    // with the VIP flag it returns; this local isMyVip leaves the field unchanged.
                    judgeServiceByType(0, 6, false, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
                        @Override
                        public void onResponse(ServiceConfigResponse cfg) {
                            int isMyVip = cfg.getIsVip();
                            jumpBuyService(isMyVip, 6);
                        }
                    });
                }
            });
            // Banner visibility is first set from the cached user's VIP flag, then set again by
            // showData once the service config answers.
            if ((TrinkApplication.getInstance().getCurrentUser()) != null) {
                UserBaseBean CurrentUser = TrinkApplication.getInstance().getCurrentUser();
                if (CurrentUser != null ){
                    if (CurrentUser.getIsVipUser() == 1) {
                        ll_visit_me_vip.setVisibility(View.GONE);
                    } else {
                        ll_visit_me_vip.setVisibility(View.VISIBLE);
                        AnimationHelper.getInstance().startScaleAnimation(ll_visitor_anim);
                    }
                }
            }
            // isMyVip is filled in only by this callback, and showData, which picks the layout and
            // attaches the adapter, is called only from here.
            judgeServiceByType(0, 6, false, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
                @Override
                public void onResponse(ServiceConfigResponse cfg) {
                    isMyVip = cfg.getIsVip();
                    showData();
                }
            });
            // The adapter gets whatever isMyVip holds at this point, which is 0 unless the
            // callback above has already run; the pay state is set again on successful loads and
            // on member item clicks.
            if (visitorMeAdapter == null) {
                visitorMeAdapter = new VisitorMeNewAdapter2(this);
                visitorMeAdapter.setIsPayState(isMyVip);
            }
        }

        private void loadVisitorData(int p) {
            // Results return to this activity through onResponeStart, then onSuccess or onFailure.
            GetSeeMeListRequest request = new GetSeeMeListRequest(p, pageSize);
            ApiClient.getInstance().getSeeMeList(request, GetSeeMeListResponse.class, this);
        }

        private void showData() {
            // Any value other than 1 gets the non-member layout: the upsell banner and a
            // horizontal strip, with the full list hidden.
            if (isMyVip != 1){
                if (ll_visit_me_vip != null) {
                    ll_visit_me_vip.setVisibility(View.VISIBLE);
                }
                if (visitor_me_grid_rv_layout != null) {
                    visitor_me_grid_rv_layout.setVisibility(View.VISIBLE);
                }
                if (visitor_me_all_layout != null) {
                    visitor_me_all_layout.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) visitor_me_grid_rv_layout.getLayoutParams();
                // The margin is in pixels, as LayoutParams values are.
                mlp.topMargin = 200;
                visitor_me_grid_rv_layout.setLayoutParams(mlp);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                linearLayoutManager.setStackFromEnd(false);
                visitor_me_grid_rv.setLayoutManager(linearLayoutManager);
                visitor_me_grid_rv.addItemDecoration(new SpacingItemDecoration(-80));
                visitor_me_grid_rv.setAdapter(visitorMeAdapter);
            } else {
                if (ll_visit_me_vip != null) {
                    ll_visit_me_vip.setVisibility(View.GONE);
                }
                ll_visit_me_vip.setVisibility(View.GONE);
                if (visitor_me_grid_rv_layout != null) {
                    visitor_me_grid_rv_layout.setVisibility(View.GONE);
                }
                if (visitor_me_all_layout != null) {
                    visitor_me_all_layout.setVisibility(View.VISIBLE);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                visitor_me_list_recyclerview.setLayoutManager(linearLayoutManager);
                visitor_me_list_recyclerview.setAdapter(visitorMeAdapter);
            }
            // Each click asks for the service config again, so a user who has just paid is let
            // through without reloading the page.
            visitorMeAdapter.setOnItemClickLintent(new VisitorMeNewAdapter2.OnItemClickLintent() {
                @Override
                public void onItemClick(SeeMeBean bean) {
                    try {
                        UmsAgent.reportEvent(mContext,"listItemClick");
                        judgeServiceByType(0, 6, false, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
                            @Override
                            public void onResponse(ServiceConfigResponse cfg) {

                                int isMyVip = cfg.getIsVip();
                                // A member's click switches the adapter to the paid state and
                                // redraws it before opening the visitor's space; anyone else is
                                // logged as intercepted and sent to buy the service.
                                if (isMyVip == 1){
                                    visitorMeAdapter.setIsPayState(1);
                                    visitorMeAdapter.notifyDataSetChanged();
                                    jumpUserSpace(bean.getUserBase(), 7);
                                } else {
                                    BranchTracker.getInstance().logCustomEvent("MyVisitorIntercept");
                                    jumpBuyService(isMyVip, 6);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onLoading(String url, long total, long current) {

        }

        /**
         * Shows the server's message when there is one, else the generic network text. The
         * empty-state layout is then revealed. The refresh or load-more ends, and a failed later
         * page is asked for again by the next load-more.
         */
        @Override
        public void onFailure(String url, Throwable custom, int statusCode, String content) {
            if (pageNum > 1){
                pageNum = pageNum -1;
            }
            visitor_me_sr_layout.finishRefresh(false);
            visitor_me_sr_layout.finishLoadMore(false);
            if (!StringUtils.isEmpty(content)){
                AppUtils.showToast(content);
            }else {
                AppUtils.showToast( getString(StringRes.str_network_b));
            }
            // The empty-state layout appears only when the adapter holds no rows, so a failed
            // load-more keeps the rows already shown.
            if(visitor_no_data_all_layout != null && !isHaveData()){
                visitor_no_data_all_layout.setVisibility(View.VISIBLE);
            }
            // Closes the dialog that onResponeStart may have opened for a first load.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(String url, Object content) {
            if (content != null){
                // Replies of any other type, and null ones, change nothing but the dialog.
                if (content instanceof GetSeeMeListResponse){
                    GetSeeMeListResponse response = (GetSeeMeListResponse) content;
                    // The test reads the field when the reply arrives, so it depends on pageNum
                    // not having moved since the request was sent.
                    if (pageNum == 1) {
                        // Page 1 ends a pull to refresh, whether or not the list held data.
                        visitor_me_sr_layout.finishRefresh(true);
                        visitorMeAdapter.clear();
                    }
                    if (response != null){
                        ArrayList<SeeMeBean> seeList = response.getListSeeMe();
                        if (seeList != null && seeList.size() > 0){
                            if (currentUser != null){
                                // The paid state here comes from the user cached in onCreate, not
                                // from isMyVip.
                                visitorMeAdapter.setIsPayState(currentUser.getIsVipUser());
                            }
                            visitorMeAdapter.setData(response.getListSeeMe());
                            visitorMeAdapter.notifyDataSetChanged();
                            if(visitor_no_data_all_layout != null){
                                visitor_no_data_all_layout.setVisibility(View.GONE);
                            }
                            // The load-more ends as successful, so another page can still be asked
                            // for.
                            visitor_me_sr_layout.finishLoadMore(true);
                        }else {
                            // An empty page after rows exist means the list is finished: load-more
                            // is switched off and a toast says there is no more. With no rows at
                            // all, the page number is stepped back and the empty-state layout
                            // replaces the full list.
                            if (isHaveData()){
                                visitor_me_sr_layout.finishLoadMoreWithNoMoreData();
                                AppUtils.showToast(mContext.getString(StringRes.str_no_more));
                            } else {
                                if (pageNum > 1){
                                    pageNum = pageNum -1;
                                }
                                visitor_me_sr_layout.finishLoadMore(true);
                                if (visitor_me_all_layout.getVisibility() == View.VISIBLE){
                                    visitor_me_all_layout.setVisibility(View.GONE);
                                }
                                if(visitor_no_data_all_layout != null){
                                    visitor_no_data_all_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            if(visitor_no_data_all_layout != null && !isHaveData()){
                                visitor_no_data_all_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        if(visitor_no_data_all_layout != null){
                            visitor_no_data_all_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Runs for every reply, including the ones ignored above.
            dismissLoadingDialog();
        }
        @Override
        public void onResponeStart(String url) {
            if (pageNum == 1){//如果为1.且没有数据，就表示是刷新中
                // The blocking dialog covers only a first load into an empty list; refreshes over
                // existing rows and load-more pages rely on the refresh layout's own indicator.
                if(!isHaveData()){
                    showLoadingDialog("");
                }
            }
        }

        private boolean isHaveData(){
            // A null adapter counts as having no data, as does one with zero items.
            if (visitorMeAdapter != null && visitorMeAdapter.getItemCount() != 0){
                return true;
            }else {
                return false;
            }
        }

}
