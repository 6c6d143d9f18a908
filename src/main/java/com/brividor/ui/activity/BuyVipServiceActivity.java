/*
 * Shows a page for buying a VIP package. On create it reads renewFlag and fromSrc from the intent,
 * records tracking events, fills a rolling banner from the app config and sets a status text from
 * the current user's VIP flag. It then requests the package list, passing itself as the
 * HttpCallback. The response fills a three-column grid with one item preselected, and that item is
 * stored in serviceConfig through setPaySelect; tapping another item moves the selection. The
 * commit button passes the stored package to jumpBuySecondLevelPage, guarded by a 500 ms debounce.
 * Back goes through an intercept dialog, while a SpareMarkerG event on the EventBus closes the
 * page directly.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.SpareMarkerG;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.ServiceConfigRequest;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.VipServiceAdapter;
import com.brividor.util.ActivityHelper;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.FullyGridLayoutManager;
import com.brividor.widget.RollBuyServiceView;
import com.brividor.widget.dialog.PayInterceptDialog3;

import java.util.List;

public class BuyVipServiceActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {

    /**
     * Runs the delayed flag reset that checkClick posts; onDestroy drops the reference.
     */
    public Handler uiHandler = new Handler();
    /**
     * Package chosen for purchase, written only by setPaySelect; it stays null until the config
     * response or an item tap selects one, and until then the commit button does nothing.
     */
    private ServiceConfigBean serviceConfig;
    private TextView tv_service_renew;
    private TextView service_commit_tv;
    private TextView service_auto_tv;
    private RollBuyServiceView rollView;
    private RecyclerView myRecycleView;
    private VipServiceAdapter myAdapter;
    private List<ServiceConfigBean> serviceConfigList;
    /**
     * Set by each checkClick call and cleared 500 ms later, so it marks a tap that came too soon
     * after another.
     */
    private boolean isClicked = false;
    /**
     * Read from the "renewFlag" extra with -1 as the default; 1 picks the inactivated text for
     * non-VIP users, and the value is forwarded to the second-level page.
     */
    private int renewFlag;
    private String fromSrc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_service_layout);
        // Lets onEventMainThread receive SpareMarkerG events; onDestroy unregisters.
        EventBusHelper.getInstance().register(this);
        // 加载状态补栏
        ActivityHelper.initStatusBar(BuyVipServiceActivity.this);
        ImageView iv_buy_service_back = findViewById(R.id.iv_buy_service_back);
        iv_buy_service_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePageActivity();
            }
        });
        View buy_statusbar_view = findViewById(R.id.view_buy_status_bar);
        ActivityHelper.setStatusBarView(getActivity(), buy_statusbar_view);
        renewFlag = getIntent().getIntExtra("renewFlag", -1);
        fromSrc = getIntent().getStringExtra("fromSrc");
        UmsAgent.trackEventWithValue(mContext, "payPageIntercept", fromSrc);
        // 拦截统计
        FaceBookEventUtil.getInstance().logPayment_dialogEvent();
        setRollViewData();
        tv_service_renew = findViewById(R.id.tv_service_renew);
        UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
        if (userBaseBean != null) {
            // A user whose VIP flag is not 1 gets the inactivated text when renewFlag is 1 and the
            // inactive text otherwise; with no current user the text is left as laid out.
            if (userBaseBean.getIsVipUser() != 1) {
                if (renewFlag == 1) {
                    tv_service_renew.setText("" + getString(R.string.vip_inactivated_str));
                } else {
                    tv_service_renew.setText("" + getString(R.string.vip_inactive_str));
                }
            } else {
                tv_service_renew.setText("" + getString(R.string.vip_activated_str));
            }
        }
        service_auto_tv = findViewById(R.id.service_auto_tv);
        service_commit_tv = findViewById(R.id.service_commit_tv);
        // Only the commit button is routed to onClick.
        setOnClickListeners(service_commit_tv);
        // VIP套餐
        initVipRecycleView();
        // Because this activity is the callback, the result comes back through onResponeStart,
        // then onSuccess or onFailure.
        ServiceConfigRequest request = new ServiceConfigRequest(1);
        ApiClient.getInstance().getServiceConfig(request, ServiceConfigResponse.class, this);
    }

    /**
     * vip服务套餐数据
     */
    private void initVipRecycleView() {
        myRecycleView = findViewById(R.id.ll_vip_meal_recycleview);
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(getContext(), 3);
        myRecycleView.setLayoutManager(fullyGridLayoutManager);
        // The adapter and its click handler are created only once, even if this method runs again.
        if (myAdapter == null) {
            myAdapter = new VipServiceAdapter();
            myAdapter.setAnimationEnable(true);
            myAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
            myRecycleView.setAdapter(myAdapter);
            // Clears every selected flag and then marks the tapped item, so exactly one item is
            // selected; the tapped item also becomes serviceConfig.
            myAdapter.setOnItemClickListener((adapter1, view, position) -> {
                if (myAdapter.getData().get(position) != null && myAdapter.getData().size() > 0) {
                    for (ServiceConfigBean configBean : myAdapter.getData()) {
                        if (configBean.getIsSelect() == 1) {
                            configBean.setIsSelect(0);
                        }
                    }
                    setPaySelect(myAdapter.getData().get(position));
                    myAdapter.getData().get(position).setIsSelect(1);
                    myAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * 获取推荐配置信息
     */
    private int getIndexByRecommend(List<ServiceConfigBean> jsonArray) {
        // Returns the index of the first item whose isRecommend is 1, or 0 when none matches or
        // the list is null; for example, flags [0, 1, 1] give 1.
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.size(); index++) {
                AppLogger.infoWithTag("Test", "index:" + index);
                if (jsonArray.get(index).getIsRecommend() == 1) {
                    return index;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * 获取服务配置信息
     */
    private ServiceConfigBean getRecommendConfig() {
        int index;
        // Returns null for a missing or empty list, so that get(index) is never reached with index
        // 0 on an empty list.
        if (serviceConfigList == null || serviceConfigList.size() == 0) {
            return null;
        }
        index = getIndexByRecommend(serviceConfigList);
        return serviceConfigList.get(index);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.service_commit_tv) {
            if (serviceConfig != null) {
                AppLogger.errorWithTag("serviceConfig", "serviceConfig" + serviceConfig.getServiceDesc());
                buyPaySubmitClick(serviceConfig);
            }
        }
    }

    /**
     * 跳转二级页面点击
     */
    private void buyPaySubmitClick(ServiceConfigBean mServiceconfig) {
        // checkClick returns false for a second tap within 500 ms, so the second-level page is not
        // opened twice.
        if (checkClick()) {
            if (mServiceconfig == null) {
                return;
            }
            AppLogger.infoWithTag("Test", "svip-进入二级页面:" + mServiceconfig.getAmount());
            jumpBuySecondLevelPage(renewFlag, fromSrc, mServiceconfig, "1", "BuyVipServiceActivity");
        }
    }

    /**
     * 服务配置回调
     */
    @Override
    public void onResponeStart(String url) {
        // Only the config request shows the loading dialog, and backing out of it cancels every
        // pending ApiClient request.
        if ("/headsetpay/headsetgetServiceConfig".equals(url)) {
            showLoadingDialog("");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelAll();
                }
            });
        }

    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onSuccess(String url, Object data) {
        // Dismissed before the URL check, so the dialog closes whichever request answered.
        dismissLoadingDialog();
        if ("/headsetpay/headsetgetServiceConfig".equals(url)
                && data != null && (data instanceof ServiceConfigResponse)) {
            ServiceConfigResponse configResponse = (ServiceConfigResponse) data;
            if (configResponse != null) {
                if (configResponse.getIsSucceed() == 1) {
                    List<ServiceConfigBean> jsonMealArray = configResponse.getConfigViews();
                    // An empty list hides the grid and returns early, so serviceConfigList keeps
                    // its earlier value.
                    if (jsonMealArray == null || jsonMealArray.size() == 0) {
                        myRecycleView.setVisibility(View.GONE);
                        return;
                    } else {
                        if (myRecycleView.getVisibility() == View.GONE) {
                            myRecycleView.setVisibility(View.VISIBLE);
                        }

                        // The default choice ignores isRecommend: one package selects index 0, and
                        // two or more select index 1; with three packages the middle one is
                        // preselected.
                        if (jsonMealArray.size() == 1) {
                            jsonMealArray.get(0).setIsSelect(1);
                            setPaySelect(jsonMealArray.get(0));
                        } else {
                            jsonMealArray.get(1).setIsSelect(1);
                            setPaySelect(jsonMealArray.get(1));
                        }
                        if (myAdapter != null) {
                            myAdapter.setList(jsonMealArray);
                        }

                    }

                    // Kept for getRecommendConfig.
                    serviceConfigList = jsonMealArray;
                } else {
                    // Any isSucceed value other than 1 shows the server message.
                    AppUtils.showToast(configResponse.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errnu, String errmsg) {
        dismissLoadingDialog();
        // Failures with an empty message show no toast.
        if (!StringUtils.isEmpty(errmsg)) {
            AppUtils.showToast(errmsg);
        }
    }

    /**
     * 设置支付方式
     */
    private void setPaySelect(ServiceConfigBean serviceConfig1) {
        // A null argument leaves the previous selection in place.
        if (serviceConfig1 != null) {
            serviceConfig = serviceConfig1;
            // Every branch leaves service_auto_tv hidden; a non-empty subscribe detail only
            // replaces its text.
            if (serviceConfig.getIsSubscribe() == 1) {
                if (!TextUtils.isEmpty(serviceConfig.getSubscribeDetail())) {
                    service_auto_tv.setVisibility(View.GONE);
                    service_auto_tv.setText(serviceConfig.getSubscribeDetail());
                } else {
                    service_auto_tv.setVisibility(View.GONE);
                }
            } else {
                service_auto_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when no tap came in the last 500 ms. Each call, accepted or not, sets the
     * flag and posts a reset. Example: taps at 0 and 300 ms give true and then false; the reset at
     * 500 clears the flag, so a tap at 600 gives true.
     */
    protected boolean checkClick() {
        boolean flag = isClicked;
        isClicked = true;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 500);
        return !flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler = null;
        }
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Any non-null SpareMarkerG delivered through the onCreate registration finishes the page
     * without showing the intercept dialog.
     */
    public void onEventMainThread(SpareMarkerG event) {
        if (event != null) {
            this.finish();
        }
    }

    /**
     * 设置滚动支付数据
     */
    private void setRollViewData() {
        LinearLayout ll_svip_service_roll = findViewById(R.id.ll_svip_service_roll);
        GetConfigInfoResponse configBase = TrinkApplication.getInstance().getConfigInfo();
        // A missing config or otherCfg leaves the container as laid out, while an empty shuffle
        // list hides it.
        if (configBase == null || configBase.getOtherCfg() == null) {
            return;
        }
        List<String> roll = configBase.getPayShuffList();
        if (roll == null || roll.size() == 0) {
            ll_svip_service_roll.setVisibility(View.GONE);
            return;
        }
        ll_svip_service_roll.setVisibility(View.VISIBLE);
        try {
            // An existing rollView is reused; any exception from addView is only printed.
            if (rollView != null) {
                ll_svip_service_roll.addView(rollView);
            } else {
                rollView = new RollBuyServiceView(this);
                ll_svip_service_roll.addView(rollView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rollView.setData(roll);
    }

    /**
     * 物理按键返回键
     */
    @Override
    public void onBackPressed() {
        // The hardware back key shows the same intercept dialog as the back arrow instead of
        // finishing.
        closePageActivity();
    }

    private void closePageActivity() {
        PayInterceptDialog3 dialog = PayInterceptDialog3.newInstance();
        // OK keeps the user on the page; only cancel finishes it.
        dialog.setListener(new PayInterceptDialog3.PayInterceptListener() {
            @Override
            public void onClickOk() {

            }

            @Override
            public void onClickCancal() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "interceptDialog");
    }

}
