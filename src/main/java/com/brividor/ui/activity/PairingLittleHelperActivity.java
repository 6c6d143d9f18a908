/*
 * Lists the pairing helper's messages in a RecyclerView inside a pull-to-refresh layout. Opening
 * the screen triggers a refresh. The refresh listener sets isRes and calls getMatchMessage, which
 * requests the message list for the admin match user with this activity as the HttpCallback.
 * onSuccess empties listAll when isRes is set, appends the new messages and binds a fresh adapter
 * over listAll. Load more only resets isRes and closes the footer.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.bean.MessageBean;
import com.brividor.model.request.GetMsgListRequest;
import com.brividor.model.response.GetMsgListResponse;
import com.brividor.network.ApiClient;
import com.brividor.analytics2.UmsAgent;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.PairingLittleHelperAdapter;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 配对小助手
 */
public class PairingLittleHelperActivity extends TrinkBaseActivity implements HttpCallback {

    private RecyclerView mRvLittleHelperInform;
    private PairingLittleHelperAdapter pairingLittleHelperAdapter;
    /**
     * The same object as this, typed as TrinkBaseActivity and handed to the adapter.
     */
    private TrinkBaseActivity mBcontext;
    private RefreshLayout mSrlParingLittleHelper;
    /**
     * True when the next list response should replace listAll (pull-to-refresh) instead of being
     * appended to it.
     */
    private boolean isRes = false;
    /**
     * Accumulated messages; each adapter is built over this same list object.
     */
    private ArrayList<MessageBean> listAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.pairing_little_helper_layout);
        mBcontext = this;
        //导航条标题
        ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        actionBar.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a "btnBack" event through UmsAgent before going back.
                UmsAgent.reportEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBar.setTitleText(getString(StringRes.str_matching_assistant) + "");
        initView();
        initData();
    }

    private void initView() {
        mRvLittleHelperInform = (RecyclerView) findViewById(ViewResourceIds.rv_little_helper_inform);
        mSrlParingLittleHelper = (RefreshLayout) findViewById(ViewResourceIds.srl_paring_little_helper);
    }

    private void initData() {
        // Starts the refresh as the screen opens; the request itself is sent from the refresh
        // listener registered further down.
        mSrlParingLittleHelper.autoRefresh();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLittleHelperInform.setLayoutManager(layoutManager);

        // 下拉刷新
        mSrlParingLittleHelper.setRefreshHeader(new MaterialHeader(this));
        // 设置 Footer 为 球脉冲 样式
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        mSrlParingLittleHelper.setRefreshFooter(footer);
        // 刷新监听
        mSrlParingLittleHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRes = true;
                getMatchMessage();
                // The header closes after 1000 ms regardless of the request, and the list changes
                // whenever onSuccess arrives.
                refreshlayout.finishRefresh(1000);
            }
        });
        // 加载监听
        mSrlParingLittleHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No request is sent on load more; clearing isRes only means a later response
                // would be appended.
                isRes = false;
                refreshlayout.finishLoadMore(1000);
            }
        });

    }

    private void getMatchMessage() {
        // getAdminMatchUser comes from the base activity, and its id selects whose messages are
        // fetched.
        GetMsgListRequest req = new GetMsgListRequest(0, getAdminMatchUser().getId());
        ApiClient.getInstance().sendRequest(req, GetMsgListResponse.class, this);
    }

    @Override
    public void onSuccess(String apiName, Object returnObj) {
        AppLogger.info("配对小助手我页面=======请求成功");
        if ("/headsetmsg/headsetgetMsgList".equals(apiName)) {
            if (returnObj instanceof GetMsgListResponse) {
                GetMsgListResponse msg = (GetMsgListResponse) returnObj;
                ArrayList<MessageBean> listMsg = msg.getListMsg();
                AppLogger.info("配对小助手我页面赋值前长度=====" + listMsg.size());

                // Clearing happens before the empty check, so on refresh listAll is emptied even
                // when the response carries no messages.
                if (isRes) {
                    listAll.clear();
                }
                if (listMsg.size() == 0){
                    AppUtils.showToast(getString(StringRes.str_no_more)+"");
                    return;
                }
                // Example: on refresh with 8 items held and 3 returned, listAll ends with 3. A
                // non-refresh response of 3 on top of 8 gives 11.
                listAll.addAll(listMsg);
                AppLogger.info("配对小助手我页面赋值后集合长度" + listAll.size());
                // A new adapter is created and attached on each non-empty response.
                pairingLittleHelperAdapter = new PairingLittleHelperAdapter(mContext, listAll, mBcontext);
                mRvLittleHelperInform.setAdapter(pairingLittleHelperAdapter);
                pairingLittleHelperAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int responseCode, String responseMsg) {
        // Failures are only logged: nothing is shown to the user and listAll stays as it was.
        AppLogger.info("配对小助手我页面=======请求失败");
    }

    @Override
    public void onResponeStart(String apiName) {
        AppLogger.info("配对小助手我页面=======请求重启中");
    }

    @Override
    public void onLoading(String apiName, long totalSize, long currentSize) {
        AppLogger.info("配对小助手我页面=======请求加载中");
    }
}
