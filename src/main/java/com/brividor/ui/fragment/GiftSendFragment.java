/*
 * Shows, in a grid, the gifts the user has sent, fetched through ApiClient with this fragment as
 * the HttpCallback. Each time the fragment becomes visible, onVisible runs initView, which binds
 * the views and attaches an adapter over an empty list. It then hides the header, the grid and the
 * empty panel, and requests the data. onResponeStart may show the host activity's loading dialog
 * and lets a back press cancel the request. onSuccess or onFailure then either fills the grid and
 * count, or shows the empty panel; tapping that panel retries the request.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.pullrefresh.PullRefreshListView;
import com.brividor.event.IntPairArgs;
import com.brividor.model.bean.MyGiftBean;
import com.brividor.model.response.GetSendGiftsResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.GiftSendListAdapter;
import com.brividor.util.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表
 */
public class GiftSendFragment extends BaseFragment implements HttpCallback, PullRefreshListView.OnRefreshListener, View.OnClickListener {

    /**
     * Set in onCreate by casting the host activity; the cast fails unless the host is a
     * TrinkBaseActivity. All loading-dialog calls go through it.
     */
    private TrinkBaseActivity mActivity;
    private List<MyGiftBean> myGifts;
    private GiftSendListAdapter giftSendListAdapter;
    private GridView gift_send_list;
    /**
     * The only code that sendHandlerMsg acts on.
     */
    private static final int LOAD_ERROR = 1;
    private LinearLayout gift_send_nodata_ll;

    private View view;
    private LinearLayout ll_des;
    private TextView tv_gift_title;
    private TextView tv_gift_count;
    /**
     * Kept from onCreateView so onVisible can hand it to initView.
     */
    private LayoutInflater inflater = null;
    /**
     * Used by onRefresh to run the fetch one second later.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TrinkBaseActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is cached so later onCreateView calls reuse it. It must be detached
        // from any old parent first, because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(LayoutRes.gift_send_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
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
    public boolean isSaveState() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set true in onResponeStart and cleared by every outcome path: success, failure and
     * onRefreshFinish.
     */
    private boolean dataLoading = false;

    /**
     * Shared end step for every result path: clears the loading flag and dismisses the dialog.
     */
    private void onRefreshFinish() {
        dataLoading = false;
        mActivity.dismissLoadingDialog();
    }

    // 初始化界面
    private void initView(LayoutInflater inflater, View view) {
        ll_des = (LinearLayout) view.findViewById(ViewResourceIds.ll_des);
        tv_gift_title = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_title);
        tv_gift_count = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_count);

        tv_gift_title.setText("" + getString(StringRes.str_current_number_of_gifts_given));

        // 加载失败或没有数据时显示
        gift_send_nodata_ll = (LinearLayout) view.findViewById(ViewResourceIds.gift_send_nodata_ll);
        gift_send_nodata_ll.setOnClickListener(this);
        gift_send_list = (GridView) view.findViewById(ViewResourceIds.lv_gift_send_list);
        // 使用适配器加载数据
        myGifts = new ArrayList<MyGiftBean>();
        giftSendListAdapter = new GiftSendListAdapter(this, myGifts, getActivity());
        gift_send_list.setAdapter(giftSendListAdapter);
        gift_send_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });

        // All three areas stay hidden until the response decides which one to show.
        ll_des.setVisibility(View.GONE);
        gift_send_list.setVisibility(View.GONE);
        gift_send_nodata_ll.setVisibility(View.GONE);
        // Every initView call, and therefore every time the fragment becomes visible, starts a new
        // request.
        getSendGifts();
    }

    /**
     * True when the adapter holds at least one item. The result picks between a toast, which keeps
     * the current list, and the empty panel.
     */
    private boolean isHaveData() {
        boolean hasHeader = false;
        if (giftSendListAdapter != null && giftSendListAdapter.getCount() != 0) {
            hasHeader = true;
        }
        return hasHeader;
    }

    @Override
    protected void onVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            initView(inflater, view);
        }
    }

    /**
     * Hides the grid and header, shows the retry panel and ends the loading state.
     */
    private void sendHandlerMsg(final int what) {
        if (what == LOAD_ERROR) {
            // 处理加载失败
            AppLogger.infoWithTag("Test", "LOAD_ERROR");
            gift_send_list.setVisibility(View.GONE);
            ll_des.setVisibility(View.GONE);
            gift_send_nodata_ll.setVisibility(View.VISIBLE);
            onRefreshFinish();
        }
    }

    /**
     * 获取礼物列表信息
     */
    private void getSendGifts() {
        ApiClient.getInstance().getSendGifts(GetSendGiftsResponse.class, this);
    }

    @Override
    public void onRefresh() {
        AppLogger.infoWithTag("Test", "onRefresh");
        // Ignores a refresh repeated within 1000 ms.
        if (AppUtils.isRapidRepeat(1000L)) {
            return;
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getSendGifts();
            }

        }, 1000L);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResponeStart(String apiName) {

        // The blocking dialog appears only while the grid is empty, so a refresh over existing
        // items does not cover them.
        if ("/headsetgift/headsetgetSendGifts".equals(apiName) && !isHaveData()) {
            mActivity.showLoadingDialog("");
        }
        dataLoading = true;
        // Whichever dialog the activity holds gets a back-cancel hook that cancels this fragment's
        // request for the same apiName.
        LoadingDialog dialog = mActivity.getLoadingDialog();
        if (dialog != null) {
            dialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialogInterface) {
                    ApiClient.getInstance().cancelRequest(GiftSendFragment.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        dataLoading = false;
        if ("/headsetgift/headsetgetSendGifts".equals(apiName)) {// 赠送过的礼物
            // 处理正常下拉刷新操作
            GetSendGiftsResponse rlt = (GetSendGiftsResponse) response;
            // A null response is handled like a failure.
            if (rlt == null) {
                if (isHaveData()) {
                    // 当前已有数据
                    AppUtils.showToast(getString(StringRes.str_network_b) + "");
                    onRefreshFinish();
                } else {
                    sendHandlerMsg(LOAD_ERROR);
                }

            } else {
                onRefreshFinish();
                // The count drives the label and the event. For example, a count of 3 sets "x 3"
                // and posts IntPairArgs(2, 3), before the list itself is checked.
                int size = rlt.getCount();
                if (size != 0) {
                    tv_gift_count.setText("x " + size + "");
                    EventBusHelper.getInstance().post(new IntPairArgs(2, size));
                    List<MyGiftBean> myGiftsTemp = rlt.getList();
                    if (myGiftsTemp != null && myGiftsTemp.size() != 0) {
                        AppLogger.infoWithTag("Test", "myGiftsTemp.size:" + myGiftsTemp.size());

                        // Clears the old items first so the new list replaces them instead of
                        // adding to them.
                        giftSendListAdapter.clearMyGifts();
                        giftSendListAdapter.setMyGifts(myGiftsTemp);
                        gift_send_list.setVisibility(View.VISIBLE);
                        gift_send_nodata_ll.setVisibility(View.GONE);
                        giftSendListAdapter.notifyDataSetChanged();
                    } else {
                        // A nonzero count came back with an empty list, so the code falls back to
                        // the same toast-or-panel choice.
                        if (isHaveData()) {
                            // 当前已有数据
                            AppUtils.showToast(getString(StringRes.str_network_b) + "");
                        } else {
                            sendHandlerMsg(LOAD_ERROR);
                        }
                    }

                } else {
                    // A zero count shows the "not have" label and the retry panel.
                    tv_gift_count.setText(getString(StringRes.str_not_have) + "");
                    sendHandlerMsg(LOAD_ERROR);
                }
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // The dialog is dismissed at once because the empty-panel path also reaches
        // onRefreshFinish, which dismisses it again.
        mActivity.dismissLoadingDialog();
        // 异常处理
        dataLoading = false;
        if ("/headsetgift/headsetgetSendGifts".equals(apiName)) {

            if (isHaveData()) {
                // 当前已有数据
                AppUtils.showToast(getString(StringRes.str_network_b) + "");
                onRefreshFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.gift_send_nodata_ll) {
            // Retry taps closer than 1500 ms apart are dropped.
            if (!AppUtils.isRapidRepeat(1500)) {// 防止重复点击
                getSendGifts();
            }
        }

    }
}
