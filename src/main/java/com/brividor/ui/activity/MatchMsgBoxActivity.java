/*
 * Shows the user's match messages as a paged list fetched from the server, 20 rows per page, with
 * a header giving a like count and helper text. onCreate sets up a pull-to-refresh list that stays
 * hidden until the first response, then loads page one. A pull-down, a pull-up and a UserLikeArgs
 * event each go through a debounce and a one-second delayed runnable on handler. That runnable
 * sets pageNum and calls getMatchListData, and the answers come back through the HttpCallback
 * methods. pageNum is the shared state: it goes up before a load-more and is stepped back when
 * that page fails or comes back empty.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.pullrefresh.TowHeadRefreshListView;
import com.brividor.event.UserLikeArgs;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.GetMsgBoxListRequest;
import com.brividor.model.response.GetMsgBoxListResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.MatchMsgBoxAdapter;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.viewflow.MatchMsgTopLayout;

import java.util.List;

/**
 * 配对消息箱
 *
 */
public class MatchMsgBoxActivity extends TrinkBaseActivity implements
        HttpCallback, TowHeadRefreshListView.OnRefreshListener, View.OnClickListener
{

    /**
     * Rows asked for per request. A page of exactly this many rows turns pull-up loading on; a
     * shorter page turns it off.
     */
    private static final int PAGE_SIZE = 20;
    // 滚动视图
    private TowHeadRefreshListView lv_match_msgbox_list_view;
    private MatchMsgBoxAdapter matchMsgBoxAdapter;
    private TextView tv_match_msgbox_hint;
    private MatchMsgTopLayout matchMsgTopLayout;
    /**
     * One-based page sent with the next request. A refresh sets it to 1 and a load-more adds 1.
     * Failed or empty later pages take it back down, so the next pull-up asks for the same page
     * again.
     */
    private int pageNum = 1;

    /**
     * Used only to delay refresh and load-more requests by one second. onDestroy drops its pending
     * runnables, so no request is sent after the screen closes.
     */
    private Handler handler = new Handler()
    {
    };

    /**
     * Any non-null event reloads from page one through onRefresh, so it gets the same debounce and
     * one-second delay as a pull-down.
     */
    public void onEventMainThread(UserLikeArgs userLikeArgs)
    {
        if (userLikeArgs != null)
        {
            onRefresh();
        }
    }

    /**
     * 刷新结束
     */

    private void onLoadFinish()
    {
        // Checked because this runs from the refresh paths and the response callbacks, not only
        // after onCreate has found the list.
        if (lv_match_msgbox_list_view != null)
        {
            lv_match_msgbox_list_view.stopRefresh();
            lv_match_msgbox_list_view.stopLoadMore();
            // Stamps the current time, e.g. "2024-05-01 09:30" in this pattern, as the last
            // refresh time the list displays.
            lv_match_msgbox_list_view
                    .setRefreshTime(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * The header view is built once and reused. It is refreshed on every successful list response,
     * including later pages, with that response's count and helper text.
     */
    private void addMatchMsgTopLayout(int likeMeCount, String helperContent)
    {
        if (lv_match_msgbox_list_view == null)
        {
            return;
        }
        if (matchMsgTopLayout == null)
        {
            matchMsgTopLayout = new MatchMsgTopLayout(this);
        }
        // Removed before being added again, so repeated loads never stack two copies of the
        // header.
        lv_match_msgbox_list_view.removeHeaderView(matchMsgTopLayout);
        matchMsgTopLayout.setData(this, likeMeCount, helperContent);
        matchMsgTopLayout
                .setOnMatchTopItemClickListener(new MatchMsgTopLayout.OnMatchTopItemClickListener()
                {

                    @Override
                    public void onLoveClick()
                    {
                        AppLogger.infoWithTag("Test", "onLoveClick");
                        // The like-count entry opens the who-likes-me screen; the helper entry
                        // opens PairingLittleHelperActivity.
                        jumpWhoLoveMe();
                    }

                    @Override
                    public void onHelperClick()
                    {
                        AppLogger.infoWithTag("Test", "onHelperClick");
                        Intent intent = new Intent(mContext,
                                PairingLittleHelperActivity.class);
                        startActivity(intent);
                    }
                });
        lv_match_msgbox_list_view.addHeaderView(matchMsgTopLayout);
        // Showing the list here means the header is visible even when the response has no message
        // rows.
        lv_match_msgbox_list_view.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_match_msgbox_layout);
        // Paired with the unregister in onDestroy; the registration delivers UserLikeArgs to
        // onEventMainThread.
        EventBusHelper.getInstance().register(this);

        ActionBarFragment abf = (ActionBarFragment) this
                .getSupportFragmentManager()
                .findFragmentById(ViewResourceIds.action_bar_fragment);

        abf.setLeftIcon(
                DrawableIds.btn_back_selector,
                new ActionBarFragment.LeftClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

        abf.setTitleText("" + getString(StringRes.str_all_matching));

        tv_match_msgbox_hint = (TextView) findViewById(ViewResourceIds.tv_match_msgbox_hint);
        lv_match_msgbox_list_view = (TowHeadRefreshListView) findViewById(ViewResourceIds.lv_match_msgbox_list_view);
        if (matchMsgBoxAdapter == null)
        {
            matchMsgBoxAdapter = new MatchMsgBoxAdapter(this);
        }
        lv_match_msgbox_list_view.setAdapter(matchMsgBoxAdapter);
        // Pull-up loading starts off. onSuccess turns it on only after a full page arrives.
        lv_match_msgbox_list_view.setPullLoadEnable(false);
        lv_match_msgbox_list_view.setPullRefreshEnable(true);
        lv_match_msgbox_list_view.setXListViewListener(this);
        lv_match_msgbox_list_view.setRefreshTime(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"));
        // The list and hint stay hidden until the first response. onResponeStart shows a loading
        // dialog meanwhile, because the adapter is still empty.
        lv_match_msgbox_list_view.setVisibility(View.GONE);
        tv_match_msgbox_hint.setVisibility(View.GONE);
        pageNum = 1;
        // The first load skips the debounce and delay that onRefresh and onLoadMore apply.
        getMatchListData();
    }

    /**
     * 获取配对消息列表数据
     */
    private void getMatchListData()
    {
        // Sends the current pageNum and PAGE_SIZE. The response arrives in this activity's
        // onSuccess, onFailure or onResponeStart, keyed by API path.
        ApiClient.getInstance().sendRequest(
                new GetMsgBoxListRequest(pageNum, PAGE_SIZE,
                        1 ) , GetMsgBoxListResponse.class,
                this);

    }

    @Override
    protected void onDestroy()
    {
        // Pending delayed runnables are removed first, so a queued refresh or load-more cannot
        // fire during or after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Any exception from unregistering is swallowed, so destruction always completes.
        try
        {
            EventBusHelper.getInstance().unregister(this);
        } catch(Exception e)
        {
        }
    }

    @Override
    public void onFailure(String api, Throwable throwable, int errorNo,
                          String strMsg)
    {
        dismissLoadingDialog();

        // Only the message-box list request is handled; failures of other APIs are ignored apart
        // from closing the dialog.
        if ("/headsetmsg/headsetgetMsgBoxList".equals(api))
        {
            onLoadFinish();
            // Rows already on screen stay visible. Only an empty adapter swaps the list for the
            // network error text.
            if (isHaveData())
            {
                lv_match_msgbox_list_view.setVisibility(View.VISIBLE);
                tv_match_msgbox_hint.setVisibility(View.GONE);
            } else
            {
                lv_match_msgbox_list_view.setVisibility(View.GONE);
                tv_match_msgbox_hint.setText(""
                        + getString(StringRes.str_network_b));
                tv_match_msgbox_hint.setVisibility(View.VISIBLE);
            }
            AppUtils.showToast(getString(StringRes.str_network_b));
            // Example: a pull-up moves pageNum from 1 to 2 and the request fails, so it returns to
            // 1, and the next pull-up asks for page 2 again.
            if (pageNum > 1)
            {
                pageNum--;
            }
        }
    }

    @Override
    public void onLoading(String api, long current, long total)
    {
    }

    @Override
    public void onLoadMore()
    {
        // Calls that AppUtils.isRapidRepeat reports as repeats within 1000 ms are dropped, and
        // the list's spinner is stopped.
        if (AppUtils.isRapidRepeat(1 *1000))
        {
            onLoadFinish();
            return;
        }

        // pageNum is only incremented inside the runnable, so a call dropped by the debounce never
        // skips a page.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                pageNum++;
                AppLogger.infoWithTag("Test", "我的关注，加载更多"
                        + "-pageNum:" + pageNum);
                getMatchListData();
            }
        }, 1 *1000);
    }

    @Override
    public void onRefresh()
    {
        AppLogger.infoWithTag("Test", "onRefresh");
        // Same one-second debounce as load-more; a rejected call only stops the spinner.
        if (AppUtils.isRapidRepeat(1 *1000))
        {
            onLoadFinish();
            return;
        }

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Reset inside the runnable, at the moment the request is actually sent.
                pageNum = 1;
                getMatchListData();
            }
        }, 1 *1000);
    }

    @Override
    public void onSuccess(String api, Object object)
    {
        dismissLoadingDialog();
        // The spinners stop for every response, whatever API it belongs to.
        onLoadFinish();
        if ("/headsetmsg/headsetgetMsgBoxList".equals(api))
        {
            if (object != null && object instanceof GetMsgBoxListResponse)
            {
                GetMsgBoxListResponse getMsgBoxListResponse = (GetMsgBoxListResponse) object;

                if (getMsgBoxListResponse != null)
                {
                    // The header is rebuilt before the empty-list check, so its count and helper
                    // text update even when there are no rows.
                    addMatchMsgTopLayout(
                            getMsgBoxListResponse.getLikeMeCount(),
                            getMsgBoxListResponse.getMatchHelperContent());
                    List<MsgBoxBean> list = getMsgBoxListResponse
                            .getListMsgBox();
                    // An empty or missing list returns here. Page one clears the adapter, a later
                    // page steps pageNum back, and pull-up loading is turned off.
                    if (list == null || list.size() == 0)
                    {
                        if (pageNum == 1)
                        {
                            matchMsgBoxAdapter.clearData();
                            matchMsgBoxAdapter.notifyDataSetChanged();
                        } else
                        {
                            pageNum--;
                        }
                        lv_match_msgbox_list_view.setPullLoadEnable(false);
                        return;
                    }

                    // Page one clears the adapter first, so a refresh replaces the rows shown
                    // before instead of adding to them.
                    if (pageNum == 1)
                    {
                        matchMsgBoxAdapter.clearData();
                    }

                    matchMsgBoxAdapter.setData(list);
                    matchMsgBoxAdapter.notifyDataSetChanged();

                    lv_match_msgbox_list_view.setVisibility(View.VISIBLE);
                    tv_match_msgbox_hint.setVisibility(View.GONE);

                    // Example: 20 rows back means more may exist and pull-up is enabled; 13 rows
                    // means the end was reached and it is disabled.
                    if (list.size() == PAGE_SIZE)
                    {
                        lv_match_msgbox_list_view.setPullLoadEnable(true);
                    } else
                    {
                        lv_match_msgbox_list_view.setPullLoadEnable(false);
                    }

                } else
                {
                    if (pageNum > 1)
                    {
                        pageNum--;
                    }
                    AppLogger.infoWithTag("Test", "onSuccess--object--null");

                    if (isHaveData())
                    {
                        onLoadFinish();
                        lv_match_msgbox_list_view.setVisibility(View.VISIBLE);
                        tv_match_msgbox_hint.setVisibility(View.GONE);
                    } else
                    {
                        lv_match_msgbox_list_view.setVisibility(View.GONE);
                        tv_match_msgbox_hint.setText(""
                                + getString(StringRes.str_network_b));
                        tv_match_msgbox_hint.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * True when the adapter holds at least one row. The failure path uses it to decide whether to
     * keep the list or show the error hint.
     */
    private boolean isHaveData()
    {
        if (matchMsgBoxAdapter != null && matchMsgBoxAdapter != null
                && matchMsgBoxAdapter.getCount() != 0)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The blocking loading dialog appears only when no rows are shown; a pull-down over existing
     * rows relies on the list's own spinner.
     */
    @Override
    public void onResponeStart(final String api)
    {
        if ("/headsetmsg/headsetgetMsgBoxList".equals(api))
        {
            if (!isHaveData())
            {
                showLoadingDialog("");
            }
        }
        // Whatever loading dialog exists gets a back-key listener that cancels this API's request
        // for this activity.
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null)
        {
            dialog.setCancelListener(new LoadingDialog.OnBackCancelListener()
            {

                @Override
                public void onBackCancel(DialogInterface dialog)
                {
                    ApiClient.getInstance().cancelRequest(MatchMsgBoxActivity.this, api);
                }
            });
        }

    }

    /**
     * A message row's tag is cast to UserBaseBean and handed to jumpMessagePage to open the chat
     * with that user.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == ViewResourceIds.rv_match_msgbox_item_layout)
        {
            UserBaseBean userBase = (UserBaseBean) v.getTag();
            jumpMessagePage(userBase);
        }
    }

}
