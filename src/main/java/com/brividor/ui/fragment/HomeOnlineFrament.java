/*
 * Shows a paged two-column grid of users for the current area, with a horizontal strip of
 * countries above it and a bottom bar of recent-user avatars. initData takes the area from
 * ComplaintOptions and requests page 1. Pull-to-refresh goes back to page 1 and load-more moves to
 * the next page. Every request reports back through this fragment's HttpCallback methods, which
 * pick a branch by request tag and share loadPageNum, isInit and the grid adapter with the code
 * that sent the request. Event-bus events switch the country, reload the list or scroll it to the
 * top; the subscription opens in initView and closes in onDestroy.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.BaseContentFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.CountBox;
import com.brividor.event.EnabledBox;
import com.brividor.event.FlagOnly;
import com.brividor.event.FlagTextBox;
import com.brividor.event.IntArgs;
import com.brividor.event.LevelBox;
import com.brividor.event.RemindHolder;
import com.brividor.event.RowBox;
import com.brividor.event.SpareMarkerU;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.CountryBean;
import com.brividor.model.bean.HotRemindBean;
import com.brividor.model.bean.ReplyBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.YuanfenBean;
import com.brividor.model.request.GetYuanfenRequest;
import com.brividor.model.request.UploadMyInfoRequest;
import com.brividor.model.response.CheckPositionResponse;
import com.brividor.model.response.GetYuanfenResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.model.response.UploadMyInfoResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.core.HttpCallbacks.ResponseCallback;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.adapter.HomeCountryItemAdapter;
import com.brividor.ui.adapter.HomePopularAdapter;
import com.brividor.util.ComplaintOptions;
import com.brividor.util.EventBusHelper;
import com.brividor.util.AnimationHelper;
import com.brividor.util.UiUtils;
import com.brividor.widget.CenterLayoutManager;
import com.brividor.widget.CountrySelectPop;
import com.brividor.widget.HideShowScrollListener;
import com.brividor.widget.HomeBottonRelation;
import com.brividor.widget.UploadUserImage;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the network callback for its own requests, so onResponeStart, onSuccess and onFailure
 * must compare the request tag before touching the list state.
 */
public class HomeOnlineFrament extends BaseContentFragment implements View.OnClickListener,HttpCallback {

    private RecyclerView recyclerView;
    private HomePopularAdapter adapter;
    private RecyclerView home_online_rlv;
    private HomeCountryItemAdapter homeCountryItemAdapter;
    private CountrySelectPop selectPop;
    private ImageView home_country_im;
    private TextView net_error;
    /**
     * Position of the country chip tapped last; the strip scrolls only when a tap lands on a
     * different position.
     */
    private int lastLabelIndex;
    private RefreshLayout smartRefreshLayout;
    private Handler mHandler;
    /**
     * Set by a FlagOnly event carrying true and consumed by the next onResume, which hides the
     * upload view and clears the flag.
     */
    private boolean isUploadEnvent;
    private CenterLayoutManager centerLayoutManager;
    /**
     * Page size sent with every list request, so each page asks for 60 users.
     */
    public static final int initSize = 60;
    /**
     * Read once in initData; while it is null, loadYuanFenData sends nothing. A RowBox event
     * overwrites its country id before a refresh.
     */
    private AreaBean mArea = null;
    /**
     * While true, the next start of a list request shows the loading dialog. It goes false after
     * the first time and back to true when a page-1 request fails.
     */
    private boolean isInit = true;
    /**
     * Page number of the latest list request; the response handlers step it back on failure, so
     * the next load-more asks for the same page again.
     */
    private int loadPageNum = 1;
    /**
     * When its id equals the text of a FlagTextBox event, the member is marked as greeted, the
     * grid is redrawn and this field is cleared.
     */
    private UserBaseBean onClickMember = null;
    private MainTabActivity mContext;
    public UploadUserImage userImage;
    /**
     * Used only by checkClick to reset the click flag after a delay; onDestroy removes the pending
     * reset.
     */
    private Handler uiHandler = new Handler();
    private boolean isClicked = false;
    private Runnable delayRunable;
    private HomeBottonRelation homeBottonRela;
    /**
     * Reused buffer of up to three avatar URLs for the bottom bar, cleared before each fill.
     */
    private ArrayList<String> imageList;

    @Override
    protected int getContentViewId() {
        return LayoutRes.home_pager_popular_layout;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainTabActivity, or this cast throws; mContext is used for dialogs,
        // adapters and VIP checks throughout.
        mContext = (MainTabActivity) getActivity();
    }
    @Override
    protected void initData() {
        // The area must be captured before the first request, because loadYuanFenData builds its
        // request from mArea and skips the call when it is null.
        mArea = ComplaintOptions.getInstance().getCurrentArea();
        loadYuanFenData(loadPageNum);
    }

    @Override
    protected void initView(final View content) {
        if(content == null){
            return;
        }
        // Starts delivery to the onEventMainThread handlers; onDestroy unregisters, so each
        // registration has a matching release.
        EventBusHelper.getInstance().register(this);
        mHandler = new Handler();
        net_error = content.findViewById(ViewResourceIds.search_fragment_net_error_tv);
        homeBottonRela = content.findViewById(ViewResourceIds.home_pager_speed_ll);
        homeBottonRela.setOnClickListener(this);
        homeBottonRela.setInit(mContext);
        home_country_im = content.findViewById(ViewResourceIds.home_country_im);
        home_country_im.setOnClickListener(this);
        smartRefreshLayout = content.findViewById(ViewResourceIds.yuanfen_grid_sr_layout);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        smartRefreshLayout.setRefreshFooter(new BallPulseFooter(mContext));
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        initListView(content);
        net_error = content.findViewById(ViewResourceIds.search_fragment_net_error_tv);
        // Tapping the error text shows the loading dialog and reloads from page 1.
        net_error.setOnClickListener(v -> {
            mContext.showLoadingDialog("");
            refreshYuanFenData();
        });
        AnimationHelper.getInstance().startRotation(home_country_im,1);
        showUpLoadUserImage(content);
    }

    private void showUpLoadUserImage(View content) {
        userImage = content.findViewById(ViewResourceIds.popup_upload_image_view);
        userImage.setYybase(mContext);
        if(TrinkApplication.getInstance().getCurrentUser() != null) {
            ReplyBean beanb = AppUtils.getAvailableInternalMemory();
            if ((beanb != null && !isHaveHead() && beanb.getNoImgUploadVoice() == 1 && TrinkApplication.getInstance().getCurrentUser().getGender() == 1) && TextUtils.isEmpty(beanb.getVoiceUrl())){
                userImage.setVisibility(View.GONE);
            } else {
                userImage.setVisibility(View.GONE);
            }
        } else {
            userImage.setVisibility(View.GONE);
        }
        // Starts the upload widget's timer task whatever visibility was chosen above.
        userImage.getTimerTask();
    }

    /**
     * Returns true only when the current user has an image whose URL does not end with either of
     * the two placeholder names and does not contain the third. It returns false when the
     * application, the user or the image is missing.
     */
    private boolean isHaveHead() {
        TrinkApplication application = TrinkApplication.getInstance();
        if (application != null) {
            UserBaseBean userBase = application.getCurrentUser();
            if (userBase != null && userBase.getImage() != null) {
                String imageUrl = userBase.getImage().getImageUrl();
                return ( imageUrl.endsWith("girl122.png") || imageUrl.endsWith("man122.png")
                        || imageUrl.contains("nohead1.png") ) ? false : true;
            }
        }
        return false;
    }

    private void initListView(View content) {
        recyclerView = content.findViewById(ViewResourceIds.yuanfen_grid_grid_view);
        // Two columns; the lookup gives position 0 both spans, so it fills a row alone, and
        // positions 1 and 2 share the second row.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Scrolling one way hides the bottom avatar bar and scrolling the other way brings it
        // back, through hideView and showView.
        recyclerView.addOnScrollListener(new HideShowScrollListener(){
            @Override
            public void onHide() {
                hideView();
            }

            @Override
            public void onShow() {
                showView();
            }
        });
        // An adapter that already exists is kept, so a rebuilt view shows the rows it already
        // holds.
        if (adapter == null) {
            adapter = new HomePopularAdapter(mContext);
        }

        recyclerView.setAdapter(adapter);

        home_online_rlv = content.findViewById(ViewResourceIds.home_online_rlv);
        // The country strip is horizontal, and its layout manager is also used to smooth-scroll a
        // tapped chip into place.
        centerLayoutManager = new CenterLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        home_online_rlv.setLayoutManager(centerLayoutManager);
        if (homeCountryItemAdapter == null)
            homeCountryItemAdapter = new HomeCountryItemAdapter();
        home_online_rlv.setAdapter(homeCountryItemAdapter);
        // A tap changes the country only when the application has an area, the tapped country
        // differs from its country id and the application's country list is not empty. VIP users
        // get the change, and anyone else gets VIP dialog 6.
        homeCountryItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != this.lastLabelIndex)
                centerLayoutManager.smoothScrollToPosition(home_online_rlv, new RecyclerView.State(), position);
            this.lastLabelIndex = position;
            if(homeCountryItemAdapter.getData().size() > 0) {
                if((TrinkApplication.getInstance().getArea() != null && (TrinkApplication.getInstance().getArea().getCountryId() != homeCountryItemAdapter.getData().get(position).getId()) && (TrinkApplication.getInstance().getCountries() != null && TrinkApplication.getInstance().getCountries().size() > 0))){
                    UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
                    if(userBaseBean != null) {
                        if (userBaseBean.getIsVipUser()==1) {
                            // Clears every earlier selection so that only the tapped country stays
                            // marked.
                            for (CountryBean countryBean : homeCountryItemAdapter.getData()) {
                                if (countryBean.getIsSelect() == 1) {
                                    countryBean.setIsSelect(0);
                                }
                            }
                            homeCountryItemAdapter.getData().get(position).setIsSelect(1);
                            homeCountryItemAdapter.notifyDataSetChanged();

                            // Writes the choice into the shared application area. The RowBox
                            // posted next also reaches this fragment's RowBox handler, which
                            // copies the id into mArea and starts an auto-refresh of page 1.
                            TrinkApplication.getInstance().getArea().setCountryId(homeCountryItemAdapter.getData().get(position).getId());
                            TrinkApplication.getInstance().getArea().setCountryLogo(homeCountryItemAdapter.getData().get(position).getImageUrl());
                            EventBusHelper.getInstance().post(new RowBox(homeCountryItemAdapter.getData().get(position).getId(),homeCountryItemAdapter.getData().get(position).getImageUrl(), 1000));
                        }else {
                            try {
                                mContext.showInterceptVipDialog(6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Fills the strip from the application's countries only while the adapter is empty, so a
        // reused adapter keeps its list and selection.
        if (homeCountryItemAdapter != null )
        {
            if (homeCountryItemAdapter.getData().size() == 0 ) {
                if (TrinkApplication.getInstance().getCountries() != null && TrinkApplication.getInstance().getCountries().size() > 0) {
                    homeCountryItemAdapter.setList(TrinkApplication.getInstance().getCountries());
                }
            }
        }

        // The refresh listener always restarts from page 1. The load-more listener asks for the next page;
        // for example, after page 2 it requests page 3.
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            loadPageNum = 1;
            loadYuanFenData(loadPageNum);
        });
        smartRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            loadPageNum++;
            loadYuanFenData(loadPageNum);
        });
    }

    /**
     * Decides whether a failed load keeps the grid and shows a toast, or swaps the grid for the
     * error view.
     */
    private boolean isHaveData() {
        return adapter != null && adapter.getItemCount() != 0;
    }

    /**
     * Every list request goes through here and returns through onResponeStart, then onSuccess or
     * onFailure, with the same request tag. When mArea is null nothing is sent and no callback
     * follows.
     */
    private void loadYuanFenData(int pageNo) {
        if(mArea != null) {
            // Logs the country id that the request is about to use.
            AppLogger.info("Text" +mArea.getCountryId());
            GetYuanfenRequest request = new GetYuanfenRequest(mArea.getCountryId(), mArea, pageNo, initSize);
            ApiClient.getInstance().getCityPopularUser(request, GetYuanfenResponse.class, false, this);
        }
    }


    /**
     * Shared by the error-text tap, the VIP event and the level events: each of them restarts
     * paging from the first page.
     */
    private void refreshYuanFenData() {
        loadPageNum = 1;
        loadYuanFenData(loadPageNum);
    }

    /**
     * 滚动listview,移动至顶部
     */
    private void setListViewTop() {
        if (recyclerView != null) {
            // Jumps straight to the first item without animation; it runs when a CountBox event
            // with count 1 arrives.
            recyclerView.scrollToPosition(0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1);
        }
    }

    /**
     * The country icon builds its popup on the first tap and reuses it afterwards. The speed bar
     * posts IntArgs(1) before the activity shows speed dating.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewResourceIds.home_country_im){
            if(selectPop == null) {
                selectPop = new CountrySelectPop(mContext);
                selectPop.showPopupWindow();
            } else {
                selectPop.showPopupWindow();
            }
        } else if (id == ViewResourceIds.home_pager_speed_ll){
            EventBusHelper.getInstance().post(new IntArgs(1));
            mContext.showSpeedDating();
        }
    }

    /**
     * Removes any pending click reset, asks ApiClient to drop the callbacks registered for this
     * fragment and ends the event subscription opened in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(delayRunable != null){
            uiHandler.removeCallbacks(delayRunable);
            delayRunable = null;
        }
        ApiClient.getInstance().cancelCallback(this);
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Catch-all handler that checks the event type with instanceof. A FlagOnly event can only set
     * the upload flag to true here, and a CountBox event scrolls to the top only for count 1.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof FlagTextBox) {
            FlagTextBox textEvent = (FlagTextBox) event;
            if (onClickMember != null && onClickMember.getId().equals(textEvent.getText())) {
                onClickMember.setSayHello(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                onClickMember = null;
            }
        }else if (event instanceof FlagOnly) {
            FlagOnly booleanEvent = (FlagOnly) event;
            if (booleanEvent.getFlag()) {
                isUploadEnvent = booleanEvent.getFlag();
            }
        } else if (event instanceof CountBox) {
            int position = ((CountBox) event).getCount();
            if (position == 1) {
                setListViewTop();
            }
        } else if (event instanceof SpareMarkerU) {
            if ((SpareMarkerU) event != null) {
                // Asks the activity for the service config. When the reply reports VIP as 1, the
                // current user is marked VIP and the list reloads from page 1.
                mContext.judgeServiceByType(0, 0, false, new ResponseCallback<ServiceConfigResponse>() {
                    @Override
                    public void onResponse(ServiceConfigResponse response) {
                        if (response != null) {
                            if (response.getIsVip() == 1) {
                                UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
                                if (user != null) user.setIsVipUser(1);
                                refreshYuanFenData();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The dialog is dismissed for every tag. For the list tag, the refresh or load-more animation
     * ends as failed, and a page-1 failure sets isInit again so that the retry shows the dialog.
     */
    @Override
    public void onFailure(String requestTag, Throwable throwable, int errorNo, String strMsg) {
        mContext.dismissLoadingDialog();
        if("/headsetsearch/headsetgetCityPopularUser".equals(requestTag)) {
            if (smartRefreshLayout.isRefreshing())
                smartRefreshLayout.finishRefresh(false);
            if (smartRefreshLayout.isLoading())
                smartRefreshLayout.finishLoadMore(false);
            if (loadPageNum == 1) {
                isInit = true;
            }
            // With rows already shown, the server message is toasted, or the generic network text
            // when that message is empty. With no rows, the grid is replaced by the error view.
            if (isHaveData()) {
                if (!StringUtils.isEmpty(strMsg)) {
                    AppUtils.showToast(strMsg);
                } else {
                    AppUtils.showToast(getString(StringRes.str_network_b));
                }
            } else {
                AppLogger.infoWithTag("Test","LOAD_ERROR");
                recyclerView.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);
            }
            // Steps the page back. For example, a failed load-more for page 3 leaves loadPageNum
            // at 2, so the next load-more asks for page 3 again.
            loadPageNum--;
        } else if("/headsetsetting/headsetuploadMyInfo".equals(requestTag)) {
            // A failed profile upload is only logged.
            AppLogger.trace("上传资料失败");
        }
    }


    /**
     * 网络请求开始
     */
    @Override
    public void onResponeStart(String requestTag) {
        // Responses for a fragment that is no longer attached are ignored, because the code below
        // needs the host activity.
        if(!isAdded()) {
            return;
        }
        if ("/headsetsearch/headsetgetCityPopularUser".equals(requestTag)) {
            // Only the first list request after isInit is set shows a dialog; refreshes and
            // load-more rely on the refresh layout's own indicators.
            if(isInit) {
                mContext.showLoadingDialog("");
                isInit = false;
                // 取消请求
                setOnBackCancelListener(requestTag);
            }
        }
    }

    /**
     * Hooks the back key on the activity's loading dialog so that it cancels this fragment's
     * request for the given tag. It does nothing when the activity has no dialog.
     */
    private void setOnBackCancelListener(final String url) {
        LoadingDialog loadingDialog = mContext.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelRequest(HomeOnlineFrament.this, url);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed here, so one FlagOnly event hides the upload view at most once.
        if(isUploadEnvent) {
            isUploadEnvent = false;
            if(userImage != null) {
                userImage.hideUploadView();
            }
        }
    }

    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onSuccess(String requestTag, Object response) {
        mContext.dismissLoadingDialog();
        if("/headsetsearch/headsetgetCityPopularUser".equals(requestTag)) {
            // A null body counts as a failure, but the page steps back only above 1. A null page 2
            // returns loadPageNum to 1, while a null page 1 leaves it at 1.
            if (response == null) {
                if (smartRefreshLayout.isRefreshing())
                    smartRefreshLayout.finishRefresh(false);
                if (smartRefreshLayout.isLoading())
                    smartRefreshLayout.finishLoadMore(false);
                if (loadPageNum > 1) {
                    loadPageNum--;
                }
                if (isHaveData()) {
                    AppUtils.showToast(getString(StringRes.str_network_b));
                } else {
                    recyclerView.setVisibility(View.GONE);
                    net_error.setVisibility(View.VISIBLE);
                }
                return;
            }

            if (response instanceof GetYuanfenResponse) {
                GetYuanfenResponse yuanfenResponse = (GetYuanfenResponse) response;
                // Only a first-page response ends the pull-to-refresh animation as successful.
                if (loadPageNum == 1) {
                    if (smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh(true);
                    }
                }
                // 热门司机
                List<UserBaseBean> hotDriverViewList = yuanfenResponse.getHotDriverViewList();
                // 缘分数据
                ArrayList<YuanfenBean> listYuanfen = yuanfenResponse.getListYuanfen();
                if (listYuanfen != null && listYuanfen.size() > 0) {
                    // Page 1 clears the adapter before setData, so a refresh does not keep rows
                    // from the older list.
                    if (loadPageNum == 1) {
                        adapter.clearData();
                    }
                    // 随机召回用户
                    setRecallBackUser(listYuanfen);
                    adapter.setData(listYuanfen, hotDriverViewList);
                    // The avatar bar and the EnabledBox(true) event are set up only on the first
                    // page, and only when that page brings hot drivers.
                    if(hotDriverViewList != null && hotDriverViewList.size() > 0) {
                        if (loadPageNum == 1) {
                            initButtonView();
                            EventBusHelper.getInstance().post(new EnabledBox(true));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // A good page restores the grid and hides the error view, in case an earlier
                    // failure swapped them.
                    if (recyclerView.getVisibility() == View.GONE) recyclerView.setVisibility(View.VISIBLE);
                    if (net_error.getVisibility() == View.VISIBLE) net_error.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore(true);
                } else {
                    // An empty page with rows already shown means the end of the list: the footer
                    // stops load-more, a toast says so, and loadPageNum stays put. Without rows,
                    // the page steps back and the error view is shown.
                    if (isHaveData()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        AppUtils.showToast(mContext.getString(StringRes.str_no_more));
                    } else {
                        if(loadPageNum > 1){
                            loadPageNum--;
                        }
                        if (recyclerView.getVisibility() == View.VISIBLE) recyclerView.setVisibility(View.GONE);
                        if (net_error.getVisibility() == View.GONE) net_error.setVisibility(View.VISIBLE);
                    }
                }
                // The remind data is forwarded whether or not the page had users.
                HotRemindBean remindBean = yuanfenResponse.getHotRemind();
                if (remindBean != null) {
                    EventBusHelper.getInstance().post(new RemindHolder(remindBean));
                }
            }
        } else if("/headsetsetting/headsetuploadMyInfo".equals(requestTag)) {
            if (response instanceof UploadMyInfoResponse) {
                AppLogger.trace("上传资料成功");
                UploadMyInfoResponse uploadMyInfoResponse = (UploadMyInfoResponse) response;
                // An upload reply with isSucceed equal to 0 shows the server's message as a toast.
                if(uploadMyInfoResponse.getIsSucceed() == 0) {
                    AppUtils.showToast(uploadMyInfoResponse.getMsg());
                }
                mContext.dismissLoadingDialog();
            }
        }else if("/headsetsetting/headsetcheckPosition".equals(requestTag)) {
            if (response instanceof CheckPositionResponse) {
                CheckPositionResponse checkPositionResponse = (CheckPositionResponse) response;
                AreaBean bean = checkPositionResponse.getArea();
                if(bean != null) {
                    if (!TrinkApplication.getInstance().isPrivacyAgreed()) {
                        bean.getProvinceId();
                        AreaBean areaBean = ComplaintOptions.getInstance().getUserArea();
                        if(areaBean !=null ){
                            areaBean.getProvinceId();
                        }
                    }
                }
            }
        }
    }

    /**
     * Levels 18 and 17 both reload from page 1; any other level is ignored.
     */
    public void onEventMainThread(LevelBox event) {
        if (event != null) {
            if (event.getLevel() == 18) {
                refreshYuanFenData();
            } else if (event.getLevel() == 17) {
                refreshYuanFenData();
            }
        }
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    public void onEventMainThread(RowBox rowBox) {
        if (rowBox != null){
            AppLogger.infoWithTag("EventUpCountry","EventUpCountry----------one");
            // The event takes effect only once the view is built. Before that it is dropped, and
            // mArea keeps its old country.
            if(smartRefreshLayout != null) {
                if(mArea != null) {
                    mArea.setCountryId(rowBox.getRow());
                }
                // autoRefresh runs the refresh listener, so page 1 is requested with the new
                // country id.
                smartRefreshLayout.autoRefresh();
            }
        }

    }

    /**
     * Stores the area on the current user locally before sending; the reply arrives in onSuccess
     * under the upload tag.
     */
    private void uploadMyInfo(AreaBean bean) {
        UploadMyInfoRequest request = new UploadMyInfoRequest();
        TrinkApplication application = TrinkApplication.getInstance();
        if (application != null) {
            UserBaseBean me = application.getCurrentUser();
            if(me != null){
                me.setArea(bean);
            }
        }
        request.setArea(bean);
        ApiClient.getInstance().uploadMyInfo(request, UploadMyInfoResponse.class, this);
    }

    /**
     * Collects the non-null user records of a page in order and stores them as the application's
     * random users. For example, 60 beans with two missing user records give 58 users. Any
     * exception from storing them is swallowed, so the grid update goes on.
     */
    private List<UserBaseBean> setRecallBackUser(List<YuanfenBean> listYuanfen) {
        List<UserBaseBean> recallList = new ArrayList<>();
        for (YuanfenBean bean : listYuanfen) {
            if(bean != null) {
                if(bean.getUserBase() != null)
                recallList.add(bean.getUserBase());
            }
        }
        try {
            TrinkApplication.getInstance().setRandomUsers(recallList);
        } catch (Exception e) {
        }

        return recallList;
    }

    private void initButtonView() {
        // With recent users, the bar becomes visible and shows the first three avatars: five users
        // give indices 0 to 2, and two users give both. With none, the bar becomes invisible.
        if(TrinkApplication.getInstance().getRecentUsers() != null && TrinkApplication.getInstance().getRecentUsers().size() > 0) {
            // Switches only between VISIBLE and INVISIBLE, so a bar set to GONE elsewhere stays
            // GONE.
            if (homeBottonRela.getVisibility() == View.INVISIBLE) {
                homeBottonRela.setVisibility(View.VISIBLE);
            }
            if (imageList == null) {
                imageList = new ArrayList<>();
            } else {
                imageList.clear();
            }
            if(TrinkApplication.getInstance().getRecentUsers().size() > 3) {
                for (int i = 0; i < 3; i ++){
                    imageList.add( TrinkApplication.getInstance().getRecentUsers().get(i).getImage().getImageUrl());
                }
            } else {
                for (int i = 0; i < TrinkApplication.getInstance().getRecentUsers().size(); i ++){
                    imageList.add( TrinkApplication.getInstance().getRecentUsers().get(i).getImage().getImageUrl());
                }
            }
            homeBottonRela.setAvatarUrls(imageList);

        } else {
            if (homeBottonRela.getVisibility() == View.VISIBLE) {
                homeBottonRela.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns true for the first call and false for calls inside the 500 ms window. Each call
     * posts another reset without removing earlier ones, so calls at 0 ms and 300 ms are reset by
     * the post at 500 ms, and a call at 600 ms returns true again.
     */
    protected boolean checkClick() {
        boolean wasClicked = isClicked;
        isClicked = true;

        if (delayRunable == null) {
            delayRunable = new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            };
        }
        uiHandler.postDelayed(delayRunable, 500);
        return !wasClicked;
    }

    /**
     * Brings the bar back only when recent users exist and the bar is INVISIBLE. It shows one
     * avatar picked with an index from UiUtils.randomBelow and the list size.
     */
    private synchronized void showView() {
        if(TrinkApplication.getInstance().getRecentUsers() != null && TrinkApplication.getInstance().getRecentUsers().size() > 0 && homeBottonRela.getVisibility() == View.INVISIBLE) {
            homeBottonRela.setVisibility(View.VISIBLE);
            String imageUrl = TrinkApplication.getInstance().getRecentUsers().get(UiUtils.getInstance().randomBelow(TrinkApplication.getInstance().getRecentUsers().size())).getImage().getImageUrl();
            homeBottonRela.setAvatarUrl(imageUrl);
        }
    }

    /**
     * Hides only a visible bar, leaving GONE or INVISIBLE as it is.
     */
    private synchronized void hideView() {
        if (homeBottonRela.getVisibility() == View.VISIBLE) {
            homeBottonRela.setVisibility(View.INVISIBLE);
        }
    }
}
