/*
 * Shows a paged, pull-to-refresh list of posts in pages of ten, and lets the user like a post,
 * open its details, open the poster's space or start a voice chat. Each time the fragment becomes
 * visible, initView builds a fresh adapter and requests page 1; pulling up increments pageNum and
 * requests the next page. Both the list request and the like request report back through the
 * HttpCallback methods, which tell them apart by URL. A failed or empty later page steps pageNum
 * back, so the next pull asks for that page again. The fragment registers with the event bus in
 * onCreate and unregisters in onDestroy, receiving post updates and open-details events in
 * between.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.pullrefresh.TowHeadRefreshListView;
import com.brividor.event.OnlinePlayHolder;
import com.brividor.event.SpareMarkerI;
import com.brividor.model.bean.OnlinePlayUserBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.OnlinePlayPraiseRequest;
import com.brividor.model.request.PagingRequest;
import com.brividor.model.response.OnlinePlayResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.network.ApiClient;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.OnlinePlayDetailsActivity;
import com.brividor.ui.adapter.OnlinePlayAdapter;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.dialog.OnlinePlayMoreDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the hint text and for row views, as the HTTP callback for both
 * requests, and as the list's refresh listener; the adapter is handed this fragment as its first
 * argument.
 */
public class OnlinePlayFragment extends BaseFragment implements View.OnClickListener,
        HttpCallback, TowHeadRefreshListView.OnRefreshListener {

    /**
     * Kept from onCreateView so that onVisible can pass it on to initView.
     */
    private LayoutInflater inflater = null;

    private TowHeadRefreshListView lv_online_play;
    private OnlinePlayAdapter onlinePlayAdapter;
    /**
     * A new empty list is created and handed to the adapter on every initView; rows from responses
     * reach the adapter through setUserInfos, not through this field.
     */
    private List<OnlinePlayUserBean> onlinePlayLists;//当前显示数据
    private TextView tv_hint;
    /**
     * Set from outside through the setter and read when a SpareMarkerI event arrives, to open that
     * post's details.
     */
    private OnlinePlayUserBean onlineUserPlayVideo;
    /**
     * Taken from the tapped row's tag and updated by the praise response; it is cleared once a
     * response of type 1 or 2 has been applied.
     */
    private OnlinePlayUserBean onlineUserPraise;//点赞
    private TrinkBaseActivity mActivity;

    private static final int LOAD_ERROR = 1;//加载异常
    private static final int LOAD_EMPTY = 2;//数据为空

    /**
     * Bound to the looper of the thread that constructs the fragment; in this code it only delays
     * refresh and load-more requests by 500 ms.
     */
    private Handler handler = new Handler() {
    };
    /**
     * 每次加载显示数据
     */
    private final int PAGE_SIZE = 10;
    /**
     * 页数
     */
    private int pageNum = 1;
    /**
     * Inflated once and returned again from later onCreateView calls, so its widgets keep their
     * state across view recreation.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a TrinkBaseActivity; any other host throws
        // ClassCastException here.
        mActivity = (TrinkBaseActivity) getActivity();
        //注册事件总线
        EventBusHelper.getInstance().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(LayoutRes.online_play_fragment_layout, container, false);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        if (isVisible) {
            // Runs on every visible transition, so each return to this page rebuilds the adapter
            // with an empty list and reloads page 1.
            initView(inflater, view);
        }
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    public OnlinePlayUserBean getOnlineUserPlayVideo() {
        return onlineUserPlayVideo;
    }

    public void setOnlineUserPlayVideo(OnlinePlayUserBean onlineUserPlayVideo) {
        this.onlineUserPlayVideo = onlineUserPlayVideo;
    }


    @Override
    public void onLoadMore() {
        // pageNum is only incremented inside the delayed runnable, when the request is actually
        // sent. For example, after page 2 has loaded, pulling up requests page 3 half a second
        // later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum++;
                getOnlinePlayData(pageNum);
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        AppLogger.infoWithTag("Test", "onRefresh");
        // Refresh calls made while isRapidRepeat(1000) is true are dropped and the header stops.
        if (!AppUtils.isRapidRepeat(1000)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resetting to page 1 makes onSuccess clear the adapter before adding rows, so
                    // a refresh replaces the list instead of appending to it.
                    pageNum = 1;
                    getOnlinePlayData(pageNum);
                }
            }, 500);
        } else {
            // No request is sent in this branch, so nothing else would end the header animation.
            lv_online_play.stopRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == ViewResourceIds.tv_online_play_hint) {
            // Tapping the hint retries page 1, but the tap is ignored when
            // AppUtils.isRapidRepeat(1500) reports a repeat.
            if (!AppUtils.isRapidRepeat(1500)) {
                pageNum = 1;
                getOnlinePlayData(pageNum);
            }
        } else if (vId == ViewResourceIds.rv_online_play_item_head) {
            // Row views carry their data in the view tag: the avatar and voice-chat views hold a
            // UserBaseBean, while the praise, item, grid and comment views hold an
            // OnlinePlayUserBean.
            UserBaseBean baseBean = (UserBaseBean) view.getTag();
            if (null != baseBean) {
                mActivity.jumpUserSpace(baseBean, -1);
            }
        } else if (vId == ViewResourceIds.ll_online_play_item_voice_chat) {
            UserBaseBean baseBean = (UserBaseBean) view.getTag();
            if (null != baseBean) {
                mActivity.videoChatLaunchApply(baseBean, 2, 8);
            }
        } else if (vId == ViewResourceIds.iv_online_play_item_praise) {
            // Remembered so that the praise response can adjust this same post's count and flag.
            onlineUserPraise = (OnlinePlayUserBean) view.getTag();
            if (null != onlineUserPraise) {
                if (null != onlineUserPraise) {
                    UserBaseBean userBaseBean = onlineUserPraise.getUserView();
                    if (null != userBaseBean) {
                        BranchTracker.getInstance().logCustomEvent("DynamicClickLike");
                        // The request carries the post id and the id of the poster, not of the
                        // current user.
                        trendPraise(onlineUserPraise.getId(), userBaseBean.getId());
                    }
                }
            }
        } else if (vId == ViewResourceIds.ll_online_play_item || vId == ViewResourceIds.grid_view_online_play_item || vId == ViewResourceIds.iv_online_play_item_comment) {
            // The row container, its grid and the comment icon all open the same details screen.
            OnlinePlayUserBean onlinePlayUserBean = (OnlinePlayUserBean) view.getTag();
            if (null != onlinePlayUserBean) {
                if (null != onlinePlayUserBean) {
                    AppLogger.infoWithTag("Test", "点击：" + onlinePlayUserBean.getTrendsName());
                    jumpOnlinePlayDetails(onlinePlayUserBean);
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView(LayoutInflater inflater, View view) {
        tv_hint = (TextView) view.findViewById(ViewResourceIds.tv_online_play_hint);
        tv_hint.setOnClickListener(this);
        lv_online_play = (TowHeadRefreshListView) view.findViewById(ViewResourceIds.lv_online_play_listview);
        // A fresh list and adapter, so rows shown before this call are dropped until page 1
        // answers.
        onlinePlayLists = new ArrayList<>();
        onlinePlayAdapter = new OnlinePlayAdapter(OnlinePlayFragment.this, onlinePlayLists, mActivity);
        lv_online_play.setAdapter(onlinePlayAdapter);
        // Load-more stays off until a full page arrives; onSuccess switches it on.
        lv_online_play.setPullLoadEnable(false);
        lv_online_play.setPullRefreshEnable(true);
        lv_online_play.setXListViewListener(this);
        lv_online_play.setRefreshTime(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        // Both the list and the hint start hidden; the page-1 response or failure makes one of
        // them visible.
        lv_online_play.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        pageNum = 1;
        getOnlinePlayData(pageNum);
    }

    /**
     * 获取列表
     */
    private void getOnlinePlayData(int pageNum) {
        // The page size is fixed at PAGE_SIZE; the answer comes back to onSuccess or onFailure,
        // which pick their branch by URL.
        PagingRequest request = new PagingRequest(pageNum, PAGE_SIZE);
        ApiClient.getInstance().sendRequest(request, OnlinePlayResponse.class, this);
    }

    /**
     * 跳转到详情
     */
    private void jumpOnlinePlayDetails(OnlinePlayUserBean onlinePlayUser) {
        // A null post does nothing, for example when a SpareMarkerI event arrives before
        // setOnlineUserPlayVideo was called.
        if (null != onlinePlayUser) {
            Intent intent = new Intent(mActivity, OnlinePlayDetailsActivity.class);
            // trendsId is always set, while publishUserId and nickName are only added when the
            // post has a user view.
            intent.putExtra("trendsId", onlinePlayUser.getId());
            UserBaseBean userBaseBean = onlinePlayUser.getUserView();
            if (null != userBaseBean) {
                intent.putExtra("publishUserId", userBaseBean.getId());
                intent.putExtra("nickName", userBaseBean.getNickName());
            }
            startActivity(intent);
        }
    }

    /**
     * 显示加载提示
     */
    private void sendHandlerMsg(int Msg) {
        // Updates the views directly on the calling thread; despite its name, no Handler message
        // is posted. Either state hides the list and shows the clickable hint, which retries page
        // 1. Values other than LOAD_ERROR and LOAD_EMPTY do nothing.
        if (Msg == LOAD_ERROR) {
            AppLogger.infoWithTag("Test", "LOAD_ERROR");
            lv_online_play.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("" + getString(StringRes.str_net_error_try_again));
            onLoadFinish();
        } else if (Msg == LOAD_EMPTY) {
            AppLogger.infoWithTag("Test", "LOAD_EMPTY");
            lv_online_play.setVisibility(View.GONE);
            tv_hint.setText("" + getString(StringRes.str_no_data));
            tv_hint.setVisibility(View.VISIBLE);
            lv_online_play.setPullLoadEnable(false);//控制加载时脚部显示
            onLoadFinish();
        }
    }

    /**
     * True only when the adapter exists and holds at least one row. Failures use this to choose
     * between a toast over the existing rows and the full-screen hint.
     */
    private boolean isHaveData() {
        if (null != onlinePlayAdapter) {
            if (null != onlinePlayAdapter && onlinePlayAdapter.getCount() != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSuccess(String url, Object obj) {
        // Stops both list animations and dismisses the loading dialog for every URL, including the
        // praise response.
        onLoadFinish();
        if ("/headsettrends/headsetgetTrendsList".equals(url)) {
            if (null != obj) {
                OnlinePlayResponse response = (OnlinePlayResponse) obj;
                if (null == response) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(StringRes.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                }
                final int isSucceed = response.getIsSucceed();
                // A value of 1 carries list data; 2 or 3 open the more dialog instead, and any
                // other value leaves the list as it is.
                if (isSucceed == 1) {
                    if (pageNum == 1) {
                        // Page 1 clears the old rows first, so a refresh does not keep stale
                        // entries.
                        onlinePlayAdapter.clearUserInfos();
                    }
                    List<OnlinePlayUserBean> onlinePlayLists = response.getTrendsViewList();
                    // For example, if page 3 comes back empty while rows are shown, a toast
                    // appears and pageNum returns to 2, so the next pull asks for page 3 again.
                    if (null == onlinePlayLists || onlinePlayLists.size() == 0) {
                        if (isHaveData()) {
                            AppUtils.showToast("" + getString(StringRes.str_network_b));
                        } else {
                            sendHandlerMsg(LOAD_EMPTY);
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    } else {
                        onlinePlayAdapter.setUserInfos(onlinePlayLists);
                        onlinePlayAdapter.notifyDataSetChanged();
                        lv_online_play.setVisibility(View.VISIBLE);
                        tv_hint.setVisibility(View.GONE);
                        // A short page means there is nothing further: 7 rows turns load-more off,
                        // while exactly 10 leaves it on, and a following empty page is then
                        // handled by the branch above.
                        if (onlinePlayLists.size() < PAGE_SIZE) {
                            lv_online_play.setPullLoadEnable(false);//控制加载时脚部显示
                        } else {
                            lv_online_play.setPullLoadEnable(true);
                        }
                    }
                } else if (isSucceed == 2 || isSucceed == 3) {
                    OnlinePlayMoreDialog moreDialog = OnlinePlayMoreDialog.newInstance();
                    // The listener reads the final isSucceed captured from this response to choose
                    // which activity action the OK button triggers.
                    moreDialog.setListener(new OnlinePlayMoreDialog.OnPlayMoreClickListener() {
                        @Override
                        public void onOkClick() {
                            if (isSucceed == 2) {
                                mActivity.jumpBuyService(0, 19);
                            } else if (isSucceed == 3) {
                                mActivity.showPayDiamondDialog("10");
                            }
                        }

                        @Override
                        public void onCloseClick() {

                        }
                    });
                    moreDialog.show(mActivity.getSupportFragmentManager(), "moreHintDialog");
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            } else {
                // A null result steps the page back and shows the error hint even when rows are
                // already shown.
                if (pageNum > 1) {
                    pageNum--;
                }
                sendHandlerMsg(LOAD_ERROR);
            }
        } else if ("/headsettrends/headsetpraiseTrends".equals(url)) {
            if (null != obj) {
                if (obj instanceof ReturnMsgResponse) {
                    ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) obj;
                    int isSucceed = returnMsgResponse.getIsSucceed();
                    if (isSucceed == 1) {
                        //点赞更新
                        if (null != onlineUserPraise && null != onlinePlayAdapter) {
                            // A successful like adds one to the count and marks the post as liked.
                            // The adapter is handed the changed bean and the list is redrawn.
                            int count = onlineUserPraise.getPraiseCount();
                            onlineUserPraise.setPraiseCount(count + 1);
                            onlineUserPraise.setIsPraise(1);
                            onlinePlayAdapter.setOnlinePlayUpdate(onlineUserPraise);
                            onlinePlayAdapter.notifyDataSetChanged();
                            // Cleared so that a later response cannot change the same post a
                            // second time.
                            onlineUserPraise = null;
                        }
                    } else if (isSucceed == 2) {
                        //取消
                        if (null != onlineUserPraise && null != onlinePlayAdapter) {
                            int count = onlineUserPraise.getPraiseCount();
                            // For example, a count of 5 becomes 4, and a negative count such as -2
                            // is reset to 0.
                            if (count < 0) {
                                onlineUserPraise.setPraiseCount(0);
                            } else {
                                onlineUserPraise.setPraiseCount(count - 1);
                            }
                            onlineUserPraise.setIsPraise(0);
                            onlinePlayAdapter.setOnlinePlayUpdate(onlineUserPraise);
                            onlinePlayAdapter.notifyDataSetChanged();
                            onlineUserPraise = null;
                        }
                    }
                    // The server message is shown for every praise result, whatever its isSucceed
                    // value.
                    AppUtils.showToast(returnMsgResponse.getMsg());
                }
            }
        }
        // Every response, whatever its URL, is removed from ApiClient once it has been handled
        // here.
        ApiClient.getInstance().cancelRequest(this, url);
    }

    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onResponeStart(String url) {
        // List loads only show the dialog when there are no rows yet, leaving a refresh over
        // existing rows to the pull header; praise requests always show it.
        if ("/headsettrends/headsetgetTrendsList".equals(url) && !isHaveData()) {
            mActivity.showLoadingDialog("");
        } else if ("/headsettrends/headsetpraiseTrends".equals(url)) {
            mActivity.showLoadingDialog("");
        }

        // Pressing back on the activity's loading dialog cancels the request for this URL.
        final LoadingDialog dialog = mActivity.getLoadingDialog();
        if (dialog != null) {
            dialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelRequest(OnlinePlayFragment.this, url);
                }
            });
        }
    }

    @Override
    public void onFailure(String url, Throwable throwable, int i, final String error) {
        mActivity.dismissLoadingDialog();
        // The raw error text is always shown; a failed list request with rows present shows a
        // second toast as well.
        AppUtils.showToast(error);
        if ("/headsettrends/headsetgetTrendsList".equals(url)) {
            if (isHaveData()) {
                AppUtils.showToast("" + getString(StringRes.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            if (pageNum > 1) {
                // The page steps back on failure, so the next load-more asks for the same page
                // again.
                pageNum--;
            }
        }
        ApiClient.getInstance().cancelRequest(this, url);
    }


    /**
     * Uses lv_online_play, so it must only run after initView has set it.
     */
    private void onLoadFinish() {
        lv_online_play.stopRefresh();
        lv_online_play.stopLoadMore();
        lv_online_play.setRefreshTime(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        mActivity.dismissLoadingDialog();
    }

    /**
     * 更新列表中对应的动态
     */
    public void onEventMainThread(OnlinePlayHolder onlinePlayHolder) {
        if (null != onlinePlayHolder) {
            OnlinePlayUserBean onlinePlayUserBean = onlinePlayHolder.player;
            if (null != onlinePlayUserBean && null != onlinePlayAdapter) {
                onlinePlayAdapter.setOnlinePlayUpdate(onlinePlayUserBean);
                onlinePlayAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * 点赞
     */
    private void trendPraise(String trendId, String userId) {
        // The answer reaches onSuccess, where isSucceed 1 counts a like and 2 removes one.
        OnlinePlayPraiseRequest request = new OnlinePlayPraiseRequest(trendId, userId);
        ApiClient.getInstance().sendRequest(request, ReturnMsgResponse.class, this);
    }

    /**
     * 跳转到当前记录的动态详情
     */
    public void onEventMainThread(SpareMarkerI spareMarkerI) {
        if (null != spareMarkerI) {
            jumpOnlinePlayDetails(getOnlineUserPlayVideo());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件总线
        EventBusHelper.getInstance().unregister(this);
    }

}
