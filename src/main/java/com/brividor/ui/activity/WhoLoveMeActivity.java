/*
 * Lists the users who liked the current user, paged through a pull-to-refresh layout, and lets the
 * user match with one of them. Requests go through ApiClient with this activity as the
 * HttpCallback, and the callbacks tell the list endpoint from the match endpoint by api path.
 * mPageNum and isRes decide whether a list reply replaces or extends listAll, the list the adapter
 * is built over. A match click stores the user in removeMatchUser, and a successful reply removes
 * that user from the adapter and posts a UserLikeArgs event. The unlock banner and the buy link
 * open the purchase screen and set a reload for the return.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.event.UserLikeArgs;
import com.brividor.model.request.MatchLikeRequest;
import com.brividor.model.request.PagingRequest;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.WhoLoveMeResponse;
import com.brividor.network.ApiClient;
import com.brividor.analytics2.UmsAgent;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.WhoLoveMeAdapter;
import com.brividor.util.EventBusHelper;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WhoLoveMeActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {
    private RecyclerView mRvWhoLoveMe;
    private TextView mTvMeLoveHint;
    private RefreshLayout mSrlWhoLoveMe;
    /**
     * The page number starts at 1; refresh and the reload after an unlock reset it to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private List<WhoLoveMeResponse.UserLikeMeViewsBean> listAll = new ArrayList<>();
    private WhoLoveMeAdapter whoLoveMeAdapter;
    private LinearLayout mLinHintOnlockLove;
    private TextView mTvBuyWhoLove;
    private int misLookLikeMe;
    /**
     * When true, the next list reply replaces listAll instead of being appended to it.
     */
    private boolean isRes = false;
    /**
     * Holds the user from the latest match request until a successful reply removes that user,
     * then it is cleared.
     */
    private WhoLoveMeResponse.UserLikeMeViewsBean removeMatchUser;
    /**
     * Set when the VIP page is opened to unlock, so the next onResume reloads the list once.
     */
    private boolean isResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.me_who_love_layout);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        // The back icon reports a "btnBack" event and then acts like the system back key.
        actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "btnBack");
                WhoLoveMeActivity.this.onBackPressed();
            }
        });
        actionBarFragment.setTitleText("" + getString(StringRes.mine_who_like_me));
        misLookLikeMe = getIntent().getIntExtra("misLookLikeMe", 0);
        AppLogger.info("传进来的是否有喜欢次数=====" + misLookLikeMe);
        initView();
        initData();
    }

    /**
     * Sets up the layout manager, the refresh header and footer, and both listeners, then fetches
     * the first page. Here isRes is false, but listAll is still empty, so appending gives the same
     * result as replacing.
     */
    private void initData() {
        AppLogger.info("谁喜欢我页面=====" + mPageNum + "页码" + mPageSize + "每页条数");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvWhoLoveMe.setLayoutManager(linearLayoutManager);
        mSrlWhoLoveMe.setRefreshHeader(new MaterialHeader(this));
        mSrlWhoLoveMe.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        mSrlWhoLoveMe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                isRes = true;
                mPageNum = 1;
                whoLoveHttp();
                // The header is closed after a fixed 1000 ms, whether or not the reply has arrived
                // by then.
                refreshLayout.finishRefresh(1000);
            }
        });
        mSrlWhoLoveMe.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                isRes = false;
                // Incremented before the request and not restored on an empty page: after an empty
                // page 3, the next load asks for page 4. A failed page is stepped back in onFailure.
                mPageNum++;
                whoLoveHttp();
                refreshLayout.finishLoadMore(1000);
            }
        });
        whoLoveHttp();
    }


    private void initView() {
        mRvWhoLoveMe = findViewById(ViewResourceIds.rv_who_love_me);
        mTvMeLoveHint = findViewById(ViewResourceIds.tv_me_love_hint);
        mSrlWhoLoveMe = findViewById(ViewResourceIds.srl_who_love_me);
        mLinHintOnlockLove = findViewById(ViewResourceIds.lin_hint_onlock_love);
        mTvBuyWhoLove = findViewById(ViewResourceIds.tv_buy_who_love);
        mTvBuyWhoLove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The buy link sets isResume before opening the purchase screen, so onResume reloads the
        // list once the user comes back.
        if (v.getId() == ViewResourceIds.tv_buy_who_love) {
            isResume = true;
            jumpBuyService(0, 10);
        }
    }

    @Override
    public void onResponeStart(String apiPath) {
        // The list request shows the dialog only while the adapter has no rows, so refresh and
        // load-more over a list already on screen show only the layout's own header and footer.
        // The match request always shows it.
        if ("/headsetuserLike/headsetgetUserLikeMeList".equals(apiPath) && !isHaveData()) {
            showLoadingDialog("");
        } else if ("/headsetmatch/headsetmatchImmediately".equals(apiPath)) {
            showLoadingDialog("");
        }
    }

    private boolean isHaveData() {
        // Returns false when there is no adapter yet or the adapter has no items.
        return !(whoLoveMeAdapter == null || whoLoveMeAdapter == null || whoLoveMeAdapter.getItemCount() == 0);
    }

    @Override
    public void onLoading(String apiPath, long total, long current) {

    }


    @Override
    public void onSuccess(String apiPath, Object result) {
        // The dialog is closed for every successful reply before the path is checked.
        dismissLoadingDialog();
        if ("/headsetuserLike/headsetgetUserLikeMeList".equals(apiPath)) {
            if (result instanceof WhoLoveMeResponse) {
                WhoLoveMeResponse response = (WhoLoveMeResponse) result;
                int isLookLikeMe = response.getIsLookLikeMe();
                AppLogger.info("是否有查看谁喜欢次数====" + isLookLikeMe);
                List<WhoLoveMeResponse.UserLikeMeViewsBean> userLikeMeViews = response.getUserLikeMeViews();
                // A value of 0 shows the unlock banner; any other value hides it.
                if (isLookLikeMe == 0) {
                    mLinHintOnlockLove.setVisibility(View.VISIBLE);
                } else {
                    mLinHintOnlockLove.setVisibility(View.GONE);
                }

                // An empty first page shows only the empty hint and hides both the banner and the
                // list, even for a locked account.
                if (mPageNum == 1 && (userLikeMeViews == null || userLikeMeViews.size() < 1)) {
                    mTvMeLoveHint.setVisibility(View.VISIBLE);
                    mLinHintOnlockLove.setVisibility(View.GONE);
                    mRvWhoLoveMe.setVisibility(View.GONE);
                    return;
                }

                // An empty later page only shows a "no more" toast; listAll and the adapter stay
                // as they were.
                if (userLikeMeViews == null || userLikeMeViews.size() < 1) {
                    AppUtils.showToast(getString(StringRes.str_no_more) + "");
                    return;
                }
                mRvWhoLoveMe.setVisibility(View.VISIBLE);
                mTvMeLoveHint.setVisibility(View.GONE);
                // Example: after a refresh, 20 old rows plus 20 new ones leave 20 rows; after a
                // load-more of page 2, they leave 40.
                if (isRes) {
                    listAll.clear();
                }
                listAll.addAll(userLikeMeViews);
                if (listAll != null) {
                    // The first non-empty reply builds the adapter. Later replies pass the unlock
                    // value and the whole listAll to the existing adapter.
                    if (whoLoveMeAdapter == null) {
                        getAdapter(isLookLikeMe);
                    } else {
                        if (isLookLikeMe == 0) {
                            mLinHintOnlockLove.setVisibility(View.VISIBLE);
                        } else {
                            mLinHintOnlockLove.setVisibility(View.GONE);
                        }

                        whoLoveMeAdapter.addLike(isLookLikeMe);
                        AppLogger.info("查看喜欢次数适配器不空的情况下" + isLookLikeMe);
                        whoLoveMeAdapter.notifyDataSetChanged();
                        whoLoveMeAdapter.addList(listAll);
                    }
                }
                // Both empty cases have already returned, so the adapter exists here. The listener
                // is set again after every non-empty page.
                whoLoveMeAdapter.setOnItemClickLintent(new WhoLoveMeAdapter.OnItemClickLintent() {
                    @Override
                    public void onMatchClick(WhoLoveMeResponse.UserLikeMeViewsBean userLikeMeViewsBean) {
                        likeMatch(userLikeMeViewsBean);
                    }

                    @Override
                    public void onUnlock() {
                        // Unlocking from a row also sets isResume, so the list reloads when the
                        // user comes back from the purchase screen.
                        isResume = true;
                        jumpBuyService(0, 10);
                    }
                });
            }
        } else if ("/headsetmatch/headsetmatchImmediately".equals(apiPath)) {
            if (result instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) result;
                if (response != null) {
                    AppUtils.showToast(response.getMsg());
                    // Only an isSucceed of 1 removes the stored user and posts the event; any
                    // other value only shows the server's message.
                    if (response.getIsSucceed() == 1) {
                        whoLoveMeAdapter.removeMatchUser(removeMatchUser);
                        UserLikeArgs likeArgs = new UserLikeArgs(removeMatchUser);
                        EventBusHelper.getInstance().post(likeArgs);
                        removeMatchUser = null;
                    }

                }

            }
        }
    }

    /**
     * A null row is ignored. The liked user's id is sent as a string, and the row is kept so it
     * can be removed when the reply arrives.
     */
    private void likeMatch(WhoLoveMeResponse.UserLikeMeViewsBean userLikeMeViewsBean) {
        if (userLikeMeViewsBean != null) {
            this.removeMatchUser = userLikeMeViewsBean;
            MatchLikeRequest likeRequest = new MatchLikeRequest(userLikeMeViewsBean.getLikeMeUserId() + "");
            ApiClient.getInstance().matchImmediately(likeRequest, ReturnMsgResponse.class, this);
        }
    }

    @Override
    public void onFailure(String apiPath, Throwable throwable, int errorCode, String errorMsg) {
        // Both endpoints end here: the dialog is closed and the server message is shown. A failed
        // later page of the list is asked for again by the next load-more.
        if ("/headsetuserLike/headsetgetUserLikeMeList".equals(apiPath) && mPageNum > 1) {
            mPageNum--;
        }
        dismissLoadingDialog();
        AppUtils.showToast(errorMsg);
    }

    /**
     * Sends the current mPageNum with a page size of 20; callers set mPageNum and isRes before
     * calling.
     */
    private void whoLoveHttp() {
        PagingRequest pagingRequest = new PagingRequest(mPageNum, mPageSize);
        ApiClient.getInstance().getUserLikeMeList(pagingRequest, WhoLoveMeResponse.class, this);
    }

    /**
     * Builds the adapter over listAll and the unlock value, then attaches it to the RecyclerView.
     */
    public void getAdapter(int isLookLikeMe) {
        whoLoveMeAdapter = new WhoLoveMeAdapter(this, listAll, isLookLikeMe);
        mRvWhoLoveMe.setAdapter(whoLoveMeAdapter);
        whoLoveMeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page, replacing the list; the flag is cleared so only one
        // reload happens per unlock.
        if (isResume) {
            // isRes is set so the reply replaces the whole list instead of being appended to it.
            isRes = true;
            mPageNum = 1;
            whoLoveHttp();
            isResume = false;
        }
    }

}
