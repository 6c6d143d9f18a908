/*
 * Shows the user's notices from the server in a pull-to-refresh list with paging and long-press
 * deletion. A refresh resets pageIndex to 0, and getMsgNotice pre-increments it, so each response
 * in onSuccess can tell page 1 (replace the rows) from later pages (add to them). The totalCount
 * value from the server, compared with the adapter's count, decides whether load-more is offered;
 * deletions decrement it so the comparison stays in step. A long press asks for confirmation, then
 * delNotice stores the notice id in noticeId for the success handler to remove. Callbacks are
 * ignored once the host activity is finishing or the fragment has been destroyed.
 */
package com.brividor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.widget.pullrefresh.PullRefreshListView;
import com.brividor.model.bean.NoticeBean;
import com.brividor.model.request.DelNoticeRequest;
import com.brividor.model.request.GetMsgNoticeRequest;
import com.brividor.model.response.DelNoticeResponse;
import com.brividor.model.response.GetMsgNoticeResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.NotificationAdapter;
import com.brividor.widget.dialog.ChoiceDialog;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment implements
        PullRefreshListView.OnRefreshListener, HttpCallback {

    private TrinkBaseActivity mContext;
    private PullRefreshListView listView;
    private NotificationAdapter adapter;
    private View rootView;
    private TextView msgEmptyView;

    private int pageSize = 20;
    /**
     * Page of the last request, with 0 meaning none. It is pre-incremented before each request and
     * decremented on failure, so a failed page is requested again: after two pages, load-more asks
     * for 3; if that fails, the index returns to 2.
     */
    private int pageIndex = 0;
    /**
     * Total count reported by the server; it drives load-more and is decremented on each confirmed
     * deletion.
     */
    private int totalCount = 0;
    /**
     * Id of the notice in the latest delete request. The success handler removes that id,
     * whichever delete response arrives.
     */
    private long noticeId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (TrinkBaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(LayoutRes.notification_layout, container,
                    false);
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null)
            viewGroup.removeView(rootView);
        // Runs on every onCreateView, even when the cached root view is reused, so the list setup
        // and listeners are applied again.
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from this fragment and clears every view and activity reference.
        // Later callbacks then see mContext as null and return early.
        if (adapter != null) {
            adapter.setFragment(null);
            adapter = null;
        }
        if (listView != null) {
            listView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    protected boolean isTrace() {
        return false;
    }

    @Override
    protected void onVisible(boolean visible) {
        // When the flag is true, the adapter is created if needed and a refresh is sent.
        if (visible) {
            initData();
        }
    }

    // 初始化适配器并刷新数据
    private void initData() {
        if (adapter == null) {
            adapter = new NotificationAdapter(getActivity());
            adapter.setFragment(this);
            listView.setAdapter(adapter);
        }
        onRefresh();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        if (listView == null) {
            listView = (PullRefreshListView) rootView
                    .findViewById(ViewResourceIds.list_view);
        }
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that the server has more notices than the
        // list holds.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setDivider(null);
        msgEmptyView = (TextView) rootView.findViewById(ViewResourceIds.msg_empty);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The item is looked up through the list's own adapter; long presses on anything
                // that is not a NoticeBean are ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof NoticeBean) {
                    final NoticeBean notice = (NoticeBean) item;
                    ChoiceDialog
                            .showChoice(16, "",
                                    new ChoiceDialog.ConfirmListener() {

                                        @Override
                                        public void onClickOk() {
                                            delNotice(notice);
                                            UmsAgent.reportEvent(getActivity(),
                                                    "deleteBtnClick");
                                        }

                                        @Override
                                        public void onClickCancal() {
                                        }
                                    }).show(getFragmentManager());

                }
                // Returning true marks the long press as consumed, so no item click follows it.
                return true;
            }
        });

    }

    // 获取列表信息
    private void getMsgNotice() {
        // The index is raised before the request, so after a refresh resets it to 0 the first page
        // requested is 1.
        pageIndex++;
        GetMsgNoticeRequest getMsgNoticeRequest = new GetMsgNoticeRequest(pageIndex, pageSize);
        ApiClient.getInstance().sendRequest(getMsgNoticeRequest, GetMsgNoticeResponse.class, this);
    }

    @Override
    public void onRefresh() {
        // 防止1秒内重复刷新
        if (AppUtils.isRapidRepeat(1000)) {
            // Stops the pull indicator so a rejected refresh does not leave it spinning.
            listView.stopRefresh();
            return;
        }
        pageIndex = 0;
        getMsgNotice();
    }

    @Override
    public void onLoadMore() {
        // Fetches only while the server total exceeds the rows held: a total of 45 with 40 shown
        // fetches, a total of 40 does not. The adapter must already exist here.
        if (totalCount > adapter.getCount())
            getMsgNotice();
    }

    private void onLoadComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.formatDate("yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onResponeStart(String api) {
        // Only the list request opens the dialog here; delNotice opens its own before a delete.
        if ("/headsetmsg/headsetgetMsgNotice".equals(api)) {
            if (mContext != null) {
                mContext.showLoadingDialog("");
            }
        }
    }

    @Override
    public void onLoading(String api, long count, long current) {
    }

    public void listTopAction() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onSuccess(String api, Object obj) {
        // Guards against results that arrive after the activity starts finishing, or after
        // onDestroy has cleared mContext.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        // Ensures an adapter is attached before a result is applied to it.
        if (adapter == null) {
            adapter = new NotificationAdapter(getActivity());
            adapter.setFragment(this);
            if (listView == null) {
                listView = (PullRefreshListView) rootView
                        .findViewById(ViewResourceIds.list_view);
            }
            listView.setAdapter(adapter);
        }
        if ("/headsetmsg/headsetgetMsgNotice".equals(api)) {
            if (obj instanceof GetMsgNoticeResponse) {
                GetMsgNoticeResponse response = (GetMsgNoticeResponse) obj;
                totalCount = response.getTotalCount();
                ArrayList<NoticeBean> dataList = response.getListNotice();
                if (dataList != null) {
                    // pageIndex holds the page just received, so 1 means this response answers a
                    // refresh and replaces the rows.
                    if (pageIndex == 1)
                        adapter.onRefreshUpData(dataList);
                    else
                        adapter.setData(dataList);

                    adapter.notifyDataSetChanged();
                }
            }
            if (AppLogger.debugEnabled)
                AppLogger.error("onSuccess adapter.getCount() = " + adapter.getCount() + ", totalCount = " + totalCount);
            onLoadComplete();
        } else if ("/headsetmsg/headsetdelNotice".equals(api)) {
            if (obj instanceof DelNoticeResponse) {
                DelNoticeResponse delResult = (DelNoticeResponse) obj;
                // An isSucceed value of 1 means the server deleted the notice. The row for
                // noticeId is removed, and totalCount drops with it so load-more stays correct: a
                // total of 21 with 20 shown becomes 20 with 19, and load-more is still offered.
                if (delResult.getIsSucceed() == 1) {
                    if (adapter != null) {
                        adapter.upDataItem(noticeId);
                        adapter.notifyDataSetChanged();
                        totalCount--;
                    }
                } else {
                    AppUtils.showToast("" + getString(StringRes.str_delete_notification_fail));
                }
            }
        }
        // This check runs after both APIs, so deleting the last notice also shows the empty text.
        // The click listener the failure path may have set is removed.
        if (adapter.getCount() < 1) {
            listView.setPullLoadEnable(false);
            listView.setVisibility(View.GONE);
            msgEmptyView.setText(getActivity().getResources().getString(
                    StringRes.str_no_notice));
            msgEmptyView.setOnClickListener(null);
            msgEmptyView.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.VISIBLE);
            msgEmptyView.setVisibility(View.GONE);

            // Offers load-more only while rows are missing: a total of 20 with 20 shown turns it
            // off.
            if (totalCount <= adapter.getCount())
                listView.setPullLoadEnable(false);
            else
                listView.setPullLoadEnable(true);
        }
        mContext.dismissLoadingDialog();
    }

    @Override
    public void onFailure(String api, Throwable obj, int status, String res) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        String message = "";
        if ("/headsetmsg/headsetgetMsgNotice".equals(api)) {
            // A failed list request ends the loading state, turns load-more off and rolls
            // pageIndex back to the page before the failed one.
            listView.stopLoading();
            listView.setPullLoadEnable(false);
            pageIndex--;
            message = "" + getString(StringRes.str_net_error_try_again);
            // For status 10002 with an empty list, the list is replaced by a retry message whose
            // click calls onRefresh.
            if (10002 == status && adapter != null && adapter.getCount() < 1) {
                listView.setPullLoadEnable(false);
                listView.setVisibility(View.GONE);
                msgEmptyView.setText(getActivity().getResources().getString(
                        StringRes.str_net_error_try_again));
                msgEmptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
                msgEmptyView.setVisibility(View.VISIBLE);
            }
        } else if ("/headsetmsg/headsetdelNotice".equals(api)) {
            message = "" + getString(StringRes.str_delete_notification_fail);
        }
        // The server's text is shown when present; otherwise the api-specific fallback message is
        // shown.
        if (!StringUtils.isEmpty(res)) {
            AppUtils.showToast(res);
        } else
            AppUtils.showToast(message
                    + (AppLogger.debugEnabled ? "：" + res : ""));
        mContext.dismissLoadingDialog();
    }

    /**
     * 删除通知
     */
    public void delNotice(NoticeBean bean) {
        mContext.showLoadingDialog("");
        // Stored for the success handler, which removes this id from the adapter; the server
        // receives the id as a string.
        noticeId = bean.getId();
        DelNoticeRequest delNoticeRequest = new DelNoticeRequest(String.valueOf(noticeId));
        ApiClient.getInstance().sendRequest(delNoticeRequest, DelNoticeResponse.class, this);
    }
}
