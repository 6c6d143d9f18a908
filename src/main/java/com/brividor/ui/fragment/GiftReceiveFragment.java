/*
 * Shows the gifts the current user has received in a grid, above a panel for withdrawing them, and
 * reloads this data from the server. Each time the fragment becomes visible, initView rebuilds the
 * views and adapter and calls getReceiveGifts. The fragment is its own HTTP callback:
 * onResponeStart, onSuccess and onFailure manage the loading dialog and fill the shared fields
 * withDraw, withDrawCost and diamondAmount, and isVipWithDraw then redraws the panel from those
 * fields and mGender. Button clicks set isResume or isResumeD before opening another screen, and
 * onResume reads these flags to choose between re-checking service status and simply reloading.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.pullrefresh.PullRefreshListView;
import com.brividor.event.IntPairArgs;
import com.brividor.event.ResumeRefreshEvent;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.model.bean.MyGiftBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.GiftWithDrawRequest;
import com.brividor.model.response.GetReceiveGiftsResponse;
import com.brividor.model.response.GiftWithDrawResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.GirlWithDrawActivity;
import com.brividor.ui.adapter.GiftReceiveListAdapter;
import com.brividor.util.AnimationHelper;
import com.brividor.util.EventBusHelper;
import com.brividor.util.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class GiftReceiveFragment extends BaseFragment implements HttpCallback,
        PullRefreshListView.OnRefreshListener, View.OnClickListener {
    /**
     * Set true in onResponeStart; cleared by every success and failure path and by
     * onRefreshFinish.
     */
    private boolean dataLoading = false; // 是否在加载网络数据
    /**
     * The only error type that sendHandlerMsg acts on.
     */
    private static final int LOAD_ERROR = 1;
    private GiftReceiveListAdapter giftReceiveListAdapter;
    private GridView gift_receive_list;//礼物列表
    /**
     * Backing list handed to a new adapter on each initView call, so the grid starts empty every
     * time it is rebuilt.
     */
    private List<MyGiftBean> myGifts;

    /**
     * Inflated once in onCreateView and reused by later calls for as long as the fragment instance
     * lives.
     */
    private View view;
    /**
     * Used only by onRefresh to delay the reload.
     */
    private Handler handler = new Handler();
    private TrinkBaseActivity mActivity; // Activity引用
    private TextView mTvSendGiftHint;
    private TextView tv_gift_title, tv_gift_count,mTvGiftSendBtnText;
    private TextView mTvGiftSendBtnVip;
    private LinearLayout ll_des;
    private LinearLayout gift_rece_nodata_ll; // 获取网络数据失败显示的
    private LinearLayout mLinGiftSendLin;
    private LinearLayout mLinGiftSendBtnLin,lin_gift_anim_btn_lin;
    /**
     * 记录返回前台时是否需要查询服务状态
     */
    private boolean isResume = false;
    /**
     * 记录是否是从主播提现界面回来的isResume
     */
    private boolean isResumeD = false;
    /**
     * Server flag from the last gift load. 1 makes the withdraw button send a request; 0 makes it
     * show a toast; any other value makes the button do nothing.
     */
    private int withDraw;
    private TextView mTvGiftSendPrice, mTvGiftSendBtnVipGirl;
    private ImageView mIvGiftSendIcon;
    /**
     * Amount sent in GiftWithDrawRequest and shown in the price text; it stays 0 until the first
     * successful load.
     */
    private int withDrawCost;
    /**
     * Shown when mGender is 1, and passed to GirlWithDrawActivity as the "mdiamondAmount" extra.
     */
    private int diamondAmount;
    /**
     * Saved in onCreateView so that onVisible can pass it to initView.
     */
    private LayoutInflater inflater = null;
    /**
     * Read once in onCreate; the value 1 selects the first branch of isVipWithDraw.
     */
    private int mGender;//用户性别
    /**
     * Taken from the current user on each successful load; it keeps its old value when there is no
     * current user.
     */
    private int isVipUser;//vip状态


    /**
     * 获取收礼物数据
     */
    private void getReceiveGifts() {
        // The response class tells ApiClient how to parse the result. The result comes back
        // through this fragment's HttpCallback methods, which tell calls apart by apiName.
        ApiClient.getInstance().getReceiveGifts( GetReceiveGiftsResponse.class, this);
    }

    /**
     * 初始化
     *
     * @param inflater
     * @param view
     */
    private void initView(LayoutInflater inflater,  View view) {

        // Runs every time the fragment becomes visible, so each lookup, listener and adapter below
        // is created again.
        ll_des = (LinearLayout) view.findViewById(ViewResourceIds.ll_des);
        lin_gift_anim_btn_lin = (LinearLayout) view.findViewById(ViewResourceIds.lin_gift_anim_btn_lin);
        tv_gift_title = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_title);
        tv_gift_count = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_count);
        mLinGiftSendLin = (LinearLayout) view.findViewById(ViewResourceIds.lin_gift_send_lin);
        mLinGiftSendLin.setVisibility(View.VISIBLE);
        mLinGiftSendBtnLin = (LinearLayout) view.findViewById(ViewResourceIds.lin_gift_send_btn_lin);
        mTvGiftSendBtnVip = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_btn_vip);
        mTvGiftSendBtnVipGirl = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_btn_vip_girl);
        mTvSendGiftHint = (TextView) view.findViewById(ViewResourceIds.tv_send_gift_hint);
        mLinGiftSendBtnLin.setOnClickListener(this);
        mTvGiftSendBtnVip.setOnClickListener(this);
        mTvGiftSendBtnVipGirl.setOnClickListener(this);
        mTvGiftSendPrice = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_price);
        // Html.fromHtml colours only the number. Before the first load, withDrawCost is still 0,
        // so 0 is shown.
        mTvGiftSendPrice.setText(Html.fromHtml(getString(StringRes.str_gift_a)+"<font color=#7F00FF>"+withDrawCost+"</font>"+getString(StringRes.str_gift_b)));
        mIvGiftSendIcon = (ImageView) view.findViewById(ViewResourceIds.iv_gift_send_icon);
        mTvGiftSendBtnText = (TextView) view.findViewById(ViewResourceIds.tv_gift_send_btn_text);

        gift_rece_nodata_ll = (LinearLayout) view.findViewById(ViewResourceIds.gift_send_nodata_ll);

        gift_rece_nodata_ll.setOnClickListener(this);

        tv_gift_title.setText(getString(StringRes.str_current_number_of_gifts_received)+"");
        gift_receive_list = (GridView) view.findViewById(ViewResourceIds.lv_gift_send_list);
        myGifts = new ArrayList<MyGiftBean>();
        giftReceiveListAdapter = new GiftReceiveListAdapter(this, myGifts, getActivity());
        gift_receive_list.setAdapter(giftReceiveListAdapter);
        // Item taps are handled here and do nothing.
        gift_receive_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        // All three content areas stay hidden until the response decides which one to show.
        ll_des.setVisibility(View.GONE);
        gift_receive_list.setVisibility(View.GONE);
        gift_rece_nodata_ll.setVisibility(View.GONE);
        //收礼物
        if(mLinGiftSendLin.getVisibility()==View.VISIBLE){
            // mLinGiftSendLin was forced visible above, so the scale animation always starts here.
            AnimationHelper.getInstance().startScaleAnimation(lin_gift_anim_btn_lin);
        }
        // The adapter was just created with an empty list, so isHaveData is false and
        // onResponeStart will show the loading dialog for this load.
        getReceiveGifts();
    }

    /**
     * 是否有数据
     */
    private boolean isHaveData() {
        // Returns false when there is no adapter yet or the adapter has no items.
        if (giftReceiveListAdapter == null || giftReceiveListAdapter.getCount() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The parameter hides the field of the same name, so callers can pass the server's VIP value
     * from onResume or the stored one from onSuccess. This method must run after withDraw,
     * withDrawCost and diamondAmount are set, because it reads them.
     */
    private void isVipWithDraw(int isVipUser) {
        // A gender of 1 shows diamondAmount and hides the hint. If the user is VIP, it then swaps
        // both other buttons for the one that opens GirlWithDrawActivity.
        if (mGender == 1) {

            if (mTvGiftSendPrice != null || mTvSendGiftHint != null || mTvGiftSendBtnVip != null) {
                mTvGiftSendPrice.setText(Html.fromHtml(getString(StringRes.str_gift_a) + "<font color=#7F00FF>" + diamondAmount + "</font>" + getString(StringRes.str_gift_b)));
                mTvSendGiftHint.setVisibility(View.GONE);
            }

            if (isVipUser != 0) {
                if (mTvGiftSendBtnVipGirl != null || mLinGiftSendBtnLin != null || mTvGiftSendBtnVip != null) {
                    mTvGiftSendBtnVipGirl.setVisibility(View.VISIBLE);
                    mLinGiftSendBtnLin.setVisibility(View.GONE);
                    mTvGiftSendBtnVip.setVisibility(View.GONE);
                }
            }
        } else {
            // Any other gender shows the 50% hint and the price based on withDrawCost.
            if (mTvGiftSendPrice != null || mTvSendGiftHint != null) {
                mTvSendGiftHint.setVisibility(View.VISIBLE);
                mTvSendGiftHint.setText(Html.fromHtml(getString(StringRes.str_gift_e)+ "<font color=#7F00FF>50%</font>" + getString(StringRes.str_gift_o)));
                mTvGiftSendPrice.setText(Html.fromHtml(getString(StringRes.str_gift_a) + "<font color=#7F00FF>" + withDrawCost + "</font>" + getString(StringRes.str_gift_b)));
            }
            // The buy button is replaced by the withdraw button only when the user is VIP or
            // withDraw is nonzero. For example, isVipUser 0 and withDraw 1 gives the red price and
            // the normal withdraw button. isVipUser 1 and withDraw 0 gives the gray button, which
            // shows str_gift_d when tapped. With both values at 0, the buy button stays.
            if (isVipUser != 0 || withDraw != 0) {
                if (withDraw == 1) {
                    if (mLinGiftSendBtnLin != null && mTvGiftSendBtnVip != null) {
                        mTvGiftSendPrice.setText(Html.fromHtml(getString(StringRes.str_gift_c) +"<font color=#FF174B>"+ withDrawCost +"</font>"+ getString(StringRes.str_gift_b)));
                        mLinGiftSendBtnLin.setVisibility(View.GONE);
                        mTvGiftSendBtnVip.setVisibility(View.VISIBLE);
                    }
                } else if (withDraw == 0) {
                    if (mLinGiftSendBtnLin != null && mTvGiftSendBtnVip != null) {
                        mTvGiftSendPrice.setText(Html.fromHtml(getString(StringRes.str_gift_c) +"<font color=#FF174B>"+ withDrawCost +"</font>"+ getString(StringRes.str_gift_b)));
                        mTvGiftSendBtnVip.setBackgroundResource(DrawableIds.withdraw_bak_gray);
                        mLinGiftSendBtnLin.setVisibility(View.GONE);
                        mTvGiftSendBtnVip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 关闭刷新状态，隐藏进度条
     */
    private void onRefreshFinish() {
        dataLoading = false;
        // mActivity was set in onCreate; this dialog is the one shown by onResponeStart.
        mActivity.dismissLoadingDialog();
    }

    /**
     * 发送异常消息
     *
     * @param errorType
     */
    private void sendHandlerMsg(int errorType) {
        // Runs directly on the calling thread. For LOAD_ERROR, it shows the empty panel, which
        // retries the load when tapped, and ends the loading state. Other values do nothing.
        if (errorType == LOAD_ERROR) {
            AppLogger.infoWithTag("Test", "LOAD_ERROR");
            gift_receive_list.setVisibility(View.GONE);
            ll_des.setVisibility(View.GONE);
            gift_rece_nodata_ll.setVisibility(View.VISIBLE);
            onRefreshFinish();
        }
    }

    /**
     * 礼物提现
     */
    private void withDrawHttp() {
        // Requests a withdrawal of withDrawCost, the value from the last successful load. The
        // reply arrives under "/headsetgift/headsetwithDrawDeposit".
        GiftWithDrawRequest giftWithDrawRequest = new GiftWithDrawRequest(withDrawCost);
        ApiClient.getInstance().request(giftWithDrawRequest, GiftWithDrawResponse.class, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewResourceIds.gift_send_nodata_ll) {
            // Retries only when AppUtils.isRapidRepeat with 1500 ms returns false.
            if (!AppUtils.isRapidRepeat(1500L)) {
                getReceiveGifts();
            }
        } else if (id == ViewResourceIds.lin_gift_send_btn_lin) {
            // Set before leaving for the purchase screen, so onResume re-checks service status on
            // return.
            isResume = true;
            mActivity.jumpBuyService(0, 0);
        } else if (id == ViewResourceIds.tv_gift_send_btn_vip) { //礼物提现
            if (withDraw == 1) {
                withDrawHttp();
            } else if (withDraw == 0) {
                AppUtils.showToast(getString(StringRes.str_gift_d));
            }
        } else if (id == ViewResourceIds.tv_gift_send_btn_vip_girl) { //跳转提现界面
            // Set before opening the withdrawal screen, so onResume reloads the gift data on
            // return.
            isResumeD = true;
            Intent intent = new Intent(mActivity, GirlWithDrawActivity.class);
            intent.putExtra("mdiamondAmount", diamondAmount);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a TrinkBaseActivity, or it throws ClassCastException.
        // The loading-dialog and service calls depend on this reference.
        mActivity = (TrinkBaseActivity) getActivity();
        // Paired with the unregister call in onDestroy.
        EventBusHelper.getInstance().register(this);
        mGender = PrefsStore.getInstance().getGender();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(LayoutRes.gift_send_layout, container, false);
        }
        // A View can have only one parent, so the reused view is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Any exception from unregistering is swallowed, so onDestroy always completes.
            EventBusHelper.getInstance().unregister(this);
        }catch (Exception e){

        }
    }

    /**
     * Any non-null ResumeRefreshEvent makes the next onResume re-check service status.
     */
    public void onEventMainThread(ResumeRefreshEvent event) {
        if (event != null) {
            isResume = true;
        }
    }

    @Override
    public void onFailure(final String apiName, Throwable t,int code, String msg) {
        // The dialog is closed for every API. Only the gift-list call gets further handling: if
        // gifts are already shown, a toast appears; otherwise the empty panel is shown.
        mActivity.dismissLoadingDialog();
        dataLoading = false;
        if ("/headsetgift/headsetgetReceiveGifts".equals(apiName)) {
            if (isHaveData()) {
                //有数据，只提示
                AppUtils.showToast("" + getString(StringRes.str_network_b));
                onRefreshFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onLoading(final String apiName, long bytesRead, long contentLength) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        AppLogger.infoWithTag("Test", "onRefresh");
        // Drops the call when AppUtils.isRapidRepeat with 1000 ms returns true; otherwise reloads
        // after a one-second delay.
        if (!AppUtils.isRapidRepeat(1000L)) {

            /** 延时获取数据 */
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getReceiveGifts();
                }
            }, 1000L);
        }

    }

    @Override
    public void onResponeStart(final String apiName) {
        // For the gift list, the dialog appears only when nothing is shown yet, so a reload with
        // gifts on screen does not block the UI. A withdrawal always shows the dialog.
        if ("/headsetgift/headsetgetReceiveGifts".equals(apiName) && !isHaveData()) {
            mActivity.showLoadingDialog("");
        } else if ("/headsetgift/headsetwithDrawDeposit".equals(apiName)) {
            mActivity.showLoadingDialog("");
        }
        dataLoading = true;
        // Whatever dialog the activity now holds gets a back-cancel listener, which cancels this
        // request by its apiName.
        LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelRequest(GiftReceiveFragment.this, apiName);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**切换服务状态监听*/
        if (isResume) {
            if (mActivity != null) {
                mActivity.judgeServiceByType(0, 0, false, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
                    @Override
                    public void onResponse(ServiceConfigResponse response) {
                        // The VIP value from the service response, not the stored user's value,
                        // redraws the panel; the reload then refreshes the withdrawal fields.
                        if (response != null) {
                            int isVip = response.getIsVip();
                            AppLogger.info("收礼物走了没这个on" + isVip);
                            getReceiveGifts();
                            isVipWithDraw(isVip);
                        }

                    }
                });
            }
            isResume = false;
        } else if (isResumeD) {
            if (mActivity != null) {
                getReceiveGifts();
            }
            isResumeD = false;
        }

    }

    @Override
    public void onSuccess(final String apiName, Object data) {
        dataLoading = false;
        // A null response is treated like a failure: a toast if gifts are already shown, otherwise
        // the empty panel.
        if ("/headsetgift/headsetgetReceiveGifts".equals(apiName)) {
            GetReceiveGiftsResponse getReceiveGiftsResponse = (GetReceiveGiftsResponse) data;
            if (getReceiveGiftsResponse == null) {
                if (isHaveData()) {
                    //有数据，只提示
                    AppUtils.showToast("" + getString(StringRes.str_network_b));
                    onRefreshFinish();
                } else {
                    sendHandlerMsg(LOAD_ERROR);
                }
                return;
            }

            onRefreshFinish();
            // These fields must be updated before isVipWithDraw runs, because it reads them.
            withDraw = getReceiveGiftsResponse.getWithDraw();
            withDrawCost = getReceiveGiftsResponse.getWithDrawCost();
            diamondAmount = getReceiveGiftsResponse.getDiamondAmount();

            //vip首次状态
            UserBaseBean userBase = TrinkApplication.getInstance().getCurrentUser();
            if (userBase != null) {
                AppLogger.info("收礼物首次进入vip状态===" + userBase.getIsVipUser());
                isVipUser = userBase.getIsVipUser();
            }
            isVipWithDraw(isVipUser);
            AppLogger.info("收礼物是否可提现" + withDraw+"可提现钻石数"+withDrawCost);
            // count sets the label and is posted on the event bus as IntPairArgs(1, count). For
            // example, count 3 with a list of 3 shows "x 3" and fills the grid. count 3 with an
            // empty list shows a toast or the empty panel.
            int count = getReceiveGiftsResponse.getCount();
            if (count != 0) {
                tv_gift_count.setText("x " + count);
                EventBusHelper.getInstance().post(new IntPairArgs(1, count));
                List<MyGiftBean> myGiftsTemp = getReceiveGiftsResponse.getList();
                if (myGiftsTemp != null && myGiftsTemp.size() != 0) {
                    AppLogger.infoWithTag("Test", "myGiftsTemp.size:" + myGiftsTemp.size());
                    // The adapter's contents are replaced, not appended to, so repeated loads do
                    // not duplicate gifts.
                    giftReceiveListAdapter.clearMyGifts();
                    giftReceiveListAdapter.setMyGifts(myGiftsTemp);
                    gift_receive_list.setVisibility(View.VISIBLE);
                    gift_rece_nodata_ll.setVisibility(View.GONE);
                    giftReceiveListAdapter.notifyDataSetChanged();
                } else {
                    if (isHaveData()) {
                        //有数据，只提示
                        AppUtils.showToast("" + getString(StringRes.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                }
            } else {
                // With a count of 0, the label and empty panel are updated only while the fragment
                // is attached, because getString needs a context.
                if (isAdded()) {
                    tv_gift_count.setText("" + getString(StringRes.str_not_have));
                    sendHandlerMsg(LOAD_ERROR);
                }
            }
        } else if ("/headsetgift/headsetwithDrawDeposit".equals(apiName)) {
            // Every withdrawal reply closes the dialog and reloads the gifts so the balances shown
            // are current. Codes 0, 1 and 2 each show the server's message; any other code shows
            // nothing.
            if (data instanceof GiftWithDrawResponse) {
                GiftWithDrawResponse giftWithDrawResponse = (GiftWithDrawResponse) data;
                if (giftWithDrawResponse != null) {
                    mActivity.dismissLoadingDialog();
                    getReceiveGifts();
                    if (giftWithDrawResponse.getCode() == 0) {
                        AppUtils.showToast(giftWithDrawResponse.getMsg());
                    } else if (giftWithDrawResponse.getCode() == 1) {
                        AppUtils.showToast(giftWithDrawResponse.getMsg());
                    } else if (giftWithDrawResponse.getCode() == 2) {
                        AppUtils.showToast(giftWithDrawResponse.getMsg());
                    }
                }
            }
        }

    }

    @Override
    protected void onVisible(boolean visible) {
        if (visible) {
            // Each time the fragment becomes visible, the screen is rebuilt and reloaded. This
            // relies on the view and inflater saved in onCreateView.
            initView(inflater, view);
        }
    }

    @Override
    public boolean isSaveState() {
        return false;
    }
}
