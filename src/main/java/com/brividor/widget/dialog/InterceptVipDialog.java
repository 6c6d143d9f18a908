/*
 * Builds a centred dialog with a looping poster pager above a three-column grid of service
 * configurations, where the user picks one and goes on to purchase. The constructor sets the
 * layout, theme and gravity, and initView binds the views before initData builds the posters and
 * grid adapter and sends a ServiceConfigRequest. This object is that request's HttpCallback.
 * onSuccess fills the grid, preselects one entry into selectedConfig and keeps the list in
 * configs. The commit button passes selectedConfig to the activity's purchase page, and a poster
 * whose click flag is 1 starts a payment with the recommended config.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.model.bean.PosterInfoBean;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.request.ServiceConfigRequest;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.style.DialogStyles;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.BuyPosterViewPagerAdapter;
import com.brividor.ui.adapter.VipServiceAdapter;
import com.brividor.util.IabManager;
import com.brividor.util.googlepay.GooglePayUtils;
import com.brividor.widget.FullyGridLayoutManager;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder is typed on this class, so the setter overrides below return this for chained calls.
 */
public final class InterceptVipDialog extends ChoiceDialogView.Builder<InterceptVipDialog>
        implements HttpCallback {
    private TrinkBaseActivity activity;
    private RecyclerView recyclerView;
    private int vipType;
    private VipServiceAdapter adapter;
    /**
     * List from the last successful response; null until then, which makes getRecommendedConfig
     * return null.
     */
    private List<ServiceConfigBean> configs;
    private TextView commitView;
    private TextView cancelView;

    /**
     * Selection handed to the purchase page on commit; null until the first response or grid tap.
     */
    private ServiceConfigBean selectedConfig;
    private UltraViewPager viewPager;

    public InterceptVipDialog(final @NonNull TrinkBaseActivity contextParam, final int vipTypeParam) {
        super(contextParam);
        this.activity = contextParam;
        this.vipType = vipTypeParam;
        setContentView(LayoutRes.dialog_interceptvip_dialog);
        setThemeStyle(DialogStyles.INTERCEPT_VIP);
        setGravity(Gravity.CENTER);
        // initView must run first, because initData uses viewPager and recyclerView.
        initView();
        initData();
    }

    /**
     * Returns the first entry flagged as recommended, or the first entry when none is. For
     * example, flags [0,0,1] give index 2 and flags [0,0,0] give index 0.
     */
    private ServiceConfigBean getRecommendedConfig() {
        if (configs == null || configs.size() == 0) {
            return null;
        }
        int index = findRecommendedIndex(configs);
        return configs.get(index);
    }

    private void initAdapter() {
        // Guarded, so repeated calls keep one adapter and one click listener.
        if (adapter == null) {
            adapter = new VipServiceAdapter();
            adapter.setAnimationEnable(false);
            adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (adapter.getData().get(position) != null && adapter.getData().size() > 0) {

                    // Every item is cleared first, so exactly one item is marked selected after
                    // the tap.
                    for (ServiceConfigBean config : adapter.getData()) {
                        if (config.getIsSelect() == 1) {
                            config.setIsSelect(0);
                        }
                    }
                    selectConfig(adapter.getData().get(position));
                    adapter.getData().get(position).setIsSelect(1);
                    // A full refresh redraws both the previously selected cell and the new one.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void initData() {
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        PosterInfoBean item1 = new PosterInfoBean();
        PosterInfoBean item2 = new PosterInfoBean();
        PosterInfoBean item3 = new PosterInfoBean();
        PosterInfoBean item4 = new PosterInfoBean();
        PosterInfoBean item5 = new PosterInfoBean();
        PosterInfoBean item6 = new PosterInfoBean();
        // vipType decides which poster is shown first
        switch (vipType){
            // Each case rotates the same six image names so the pager starts at number vipType;
            // for example, vipType 3 gives the order 3,4,5,6,1,2. Only cases 1 and 3 set poster
            // names, and any other vipType leaves all six beans without an image URL.
            case 1:
                item1.setImageUrl("poster_vip_1");
                item1.setPosterName("Unlock chat restrictions");
                item2.setImageUrl("poster_vip_2");
                item2.setPosterName("Unlock chat restrictions");
                item3.setImageUrl("poster_vip_3");
                item3.setPosterName("Unlock chat restrictions");
                item4.setImageUrl("poster_vip_4");
                item4.setPosterName("Unlock chat restrictions");
                item5.setImageUrl("poster_vip_5");
                item5.setPosterName("Unlock chat restrictions");
                item6.setImageUrl("poster_vip_6");
                item6.setPosterName("Unlock chat restrictions");
                break;
            case 2:
                item1.setImageUrl("poster_vip_2");
                item2.setImageUrl("poster_vip_3");
                item3.setImageUrl("poster_vip_4");
                item4.setImageUrl("poster_vip_5");
                item5.setImageUrl("poster_vip_6");
                item6.setImageUrl("poster_vip_1");
                break;
            case 3:
                item1.setImageUrl("poster_vip_3");
                item1.setPosterName("Unlock chat restrictions");
                item2.setImageUrl("poster_vip_4");
                item2.setPosterName("Unlock chat restrictions");
                item3.setImageUrl("poster_vip_5");
                item3.setPosterName("Unlock chat restrictions");
                item4.setImageUrl("poster_vip_6");
                item4.setPosterName("Unlock chat restrictions");
                item5.setImageUrl("poster_vip_1");
                item5.setPosterName("Unlock chat restrictions");
                item6.setImageUrl("poster_vip_2");
                item6.setPosterName("Unlock chat restrictions");
                break;
            case 4:
                item1.setImageUrl("poster_vip_4");
                item2.setImageUrl("poster_vip_5");
                item3.setImageUrl("poster_vip_6");
                item4.setImageUrl("poster_vip_1");
                item5.setImageUrl("poster_vip_2");
                item6.setImageUrl("poster_vip_3");
                break;
            case 5:
                item1.setImageUrl("poster_vip_5");
                item2.setImageUrl("poster_vip_6");
                item3.setImageUrl("poster_vip_1");
                item4.setImageUrl("poster_vip_2");
                item5.setImageUrl("poster_vip_3");
                item6.setImageUrl("poster_vip_4");
                break;
            case 6:
                item1.setImageUrl("poster_vip_6");
                item2.setImageUrl("poster_vip_1");
                item3.setImageUrl("poster_vip_2");
                item4.setImageUrl("poster_vip_3");
                item5.setImageUrl("poster_vip_4");
                item6.setImageUrl("poster_vip_5");
                break;


        }

        // All six beans are added whatever the switch matched, so initPosterPager never sees an
        // empty list from here.
        List<PosterInfoBean> list = new ArrayList<>();
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
        list.add(item5);
        list.add(item6);

        initPosterPager(list);

        initAdapter();

        // This dialog is the callback, so the reply arrives in onResponeStart and then in
        // onSuccess or onFailure below.
        ServiceConfigRequest request = new ServiceConfigRequest(1);
        ApiClient.getInstance().sendRequest(request, ServiceConfigResponse.class, this);

    }

    public void initView() {
        viewPager = (UltraViewPager) findViewById(ViewResourceIds.intercept_svip_service_auto);
        recyclerView = (RecyclerView) findViewById(ViewResourceIds.intercept_vip_recycleview);
        // Three columns per row.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));
        commitView = (TextView) findViewById(ViewResourceIds.service_vip_commit_tv);
        cancelView = (TextView) findViewById(ViewResourceIds.cancel_dialog_tv);
        // Both views send their clicks to onClick below.
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.service_vip_commit_tv) {
            // Commit does nothing until a selection exists, for example while the request is
            // pending or after it failed.
            if (selectedConfig != null) {
                // The selected config goes to the activity's purchase page with fixed literal
                // arguments and this dialog's name as a string.
                activity.jumpBuySecondLevelPage(0, "100", selectedConfig, "1", "InterceptVipDialog");
            }
        } else if (id == ViewResourceIds.cancel_dialog_tv) {
            InterceptVipDialog.this.dismiss();
        }
    }  @Override
    public void onFailure(String source, Throwable e, int errorCode, String msg) {
        // The loading dialog is hidden; a toast appears only when a message was supplied, and the
        // grid keeps its current state.
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(msg)) {
            AppUtils.showToast(msg);
        }
    }

    @Override
    public void onLoading(String source, long count, long current) {

    }

    @Override
    public void onResponeStart(String source) {
        // Only the service-config source shows the loading dialog. The back-cancel hook below is
        // attached to whatever loading dialog the activity holds, for any source.
        if ("/headsetpay/headsetgetServiceConfig".equals(source)) {
            activity.showLoadingDialog("");
        }
        LoadingDialog dialog = activity.getLoadingDialog();
        if (dialog != null) {
            dialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // Backing out of the loading dialog cancels requests through
                    // ApiClient.cancelAll2.
                    ApiClient.getInstance().cancelAll2();
                }
            });
        }
    }  @Override
    public void onSuccess(String source, Object entity) {
        // Hidden for every source before the response is checked.
        activity.dismissLoadingDialog();
        if ("/headsetpay/headsetgetServiceConfig".equals(source)) {
            if (entity != null && entity instanceof ServiceConfigResponse) {
                ServiceConfigResponse response = (ServiceConfigResponse) entity;
                if (response != null) {
                    // Any isSucceed value other than 1 shows the response's message as a toast.
                    if (response.getIsSucceed() == 1) {
                        List<ServiceConfigBean> configViews = response.getConfigViews();
                        if (configViews != null && configViews.size() != 0) {
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // The default pick is the only entry when there is one, otherwise the
                            // second; for example, three configs preselect index 1. This choice
                            // does not look at the recommended flag that getRecommendedConfig
                            // uses.
                            if (configViews.size() == 1) {
                                configViews.get(0).setIsSelect(1);
                                selectConfig(configViews.get(0));
                            } else {
                                configViews.get(1).setIsSelect(1);
                                selectConfig(configViews.get(1));
                            }
                            if (adapter != null) {
                                adapter.setList(configViews);
                            }
                            // Kept so that a poster tap can find a recommended config.
                            this.configs = configViews;
                        } else {
                            // An empty or missing list hides the grid, and configs keeps any
                            // earlier list.
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        AppUtils.showToast(response.getMsg());
                    }
                }
            }
        }
    }

    private void initPosterPager(final List<PosterInfoBean> posterItems) {
        // A null or empty list hides the pager altogether.
        if (posterItems == null || posterItems.size() == 0) {
            viewPager.setVisibility(View.GONE);
            return;
        }
        // This local adapter hides the grid adapter field and serves only the pager.
        BuyPosterViewPagerAdapter adapter = new BuyPosterViewPagerAdapter(activity, posterItems);
        adapter.setPosterItemClickListener(new BuyPosterViewPagerAdapter.PosterItemClickListener() {
            @Override
            public void onItemClick(PosterInfoBean posterInfoBean) {
                if (posterInfoBean == null) {
                    return;
                }
                // Only posters with click flag 1 start a payment. IabManager gets the activity and
                // its helper is requested before the launch, and the config passed may be null if
                // no configs have loaded.
                if (posterInfoBean.getClickFlag() == 1) {
                    IabManager.getInstance().setContext(activity);
                    IabManager.getInstance().getIabHelper();
                    GooglePayUtils.launch(activity, getRecommendedConfig());
                }
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.initIndicator();
        // The radius is 3dp converted to pixels for the current density, for example 9px at
        // density 3.0.
        viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.WHITE)
                .setNormalColor(Color.LTGRAY)
                .setMargin(0, 0, 2, 25)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // build is called after the styling calls, so the indicator is made with those settings.
        viewPager.getIndicator().build();
        // More than one poster loops and auto-scrolls every 4000 ms; a single poster stays still.
        if (posterItems.size() > 1) {
            viewPager.setInfiniteLoop(true);
            viewPager.setAutoScroll(4000);
        } else {
            viewPager.disableAutoScroll();
        }
        viewPager.setVisibility(View.VISIBLE);
    }  @Override
    public InterceptVipDialog setCancelable(boolean cancelable) {
        // Returns this, so the override keeps the builder's chained-call style.
        super.setCancelable(cancelable);  return this;
    }

    @Override
    public InterceptVipDialog setDimAmount(float dimAmount) {
        super.setDimAmount(dimAmount); return this;
    }

    /**
     * Null is ignored, so an earlier selection survives; otherwise this becomes the config sent on
     * commit.
     */
    private void selectConfig(ServiceConfigBean selectedConfig) {
        if (selectedConfig == null)
            return;
        this.selectedConfig = selectedConfig;
        if (selectedConfig.getIsSubscribe() == 1) {
            String subscribeDetail = this.selectedConfig.getSubscribeDetail();
            TextUtils.isEmpty(subscribeDetail);
        }

    }
    /**
     * A linear scan that logs each index under the tag "Test"; it returns 0 for a null list or
     * when no entry is flagged.
     */
    private int findRecommendedIndex(List<ServiceConfigBean> configViews) {
        if (configViews != null) {
            for (int i = 0; i < configViews.size(); i++) {
                AppLogger.infoWithTag("Test","index:"+i);
                if (configViews.get(i).getIsRecommend() == 1) {
                    return i;
                }
            }
        }
        return 0;
    }
}
