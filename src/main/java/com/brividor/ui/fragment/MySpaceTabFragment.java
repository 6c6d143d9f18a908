/*
 * Shows the signed-in user's own profile tab: nickname, country flag, signature, VIP badge and
 * expiry, avatar with a red dot, unread-notice badge and a grid of module entries that open other
 * screens. Each call to onVisible, whether the tab is shown or hidden, binds views and listeners
 * through initLayoutView and then requests the user's info. The reply comes back through the
 * HttpCallback methods, and onSuccess refreshes the user field, the link flags and the bound
 * views. Event-bus handlers and a diamond broadcast receiver trigger the same request or redraw
 * parts of the screen in between. mContext must be set in onAttach, and rootView in onCreateView,
 * before any of this runs.
 */
package com.brividor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.event.FlagSource;
import com.brividor.event.SpareMarkerF;
import com.brividor.event.ToggleState;
import com.brividor.event.VisibleBox;
import com.brividor.event.IntBox;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.response.MyInfoResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.AttentionMeActivity;
import com.brividor.ui.activity.FbGoogleBindActivity;
import com.brividor.ui.activity.GiftMyActivity;
import com.brividor.ui.activity.MyAlbumActivity;
import com.brividor.ui.activity.MyInformActivity;
import com.brividor.ui.activity.MyRankingActivity;
import com.brividor.ui.activity.PerfectInformationToLetter;
import com.brividor.ui.activity.RedWrapMyselfActivity;
import com.brividor.ui.activity.SettingActivity;
import com.brividor.ui.mytabview.MyTabModuleItemLayout;
import com.brividor.util.ActivityHelper;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.analytics2.UmsAgent;
import com.brividor.widget.ScrollViewExtend;
import com.brividor.widget.dialog.UploadCommitDialog;
import com.brividor.widget.dialog.UploadHeadGuideDialog;

/**
 * 我的页面
 */
public class MySpaceTabFragment extends BaseFragment implements View.OnClickListener, ScrollViewExtend.ScrollListener,HttpCallback {

    private View rootView;
    /**
     * Host activity cast to TrinkBaseActivity; used for loading dialogs, navigation, image loading
     * and the header bar. A host of another type makes the cast in onAttach throw
     * ClassCastException.
     */
    private TrinkBaseActivity mContext;

    /*   头像 模块   */
    private TextView mNickNameView;             //用户昵称
    private LinearLayout menuLinear;            //头部标题栏
    private TextView mTvSmallBell;              //小喇叭数量
    private TextView mTvGiftsNum;               //礼物数量
    private TextView mTvMeSignature;
    private ImageView my_space_update_autograph_icon;
    private ImageView my_space_country_icon;
    private ScrollViewExtend scrollView;        //滑动监听
    private RelativeLayout my_space_head_rl;    //头像更新小红点

    //VIP状态
    private ImageView iconsVipView;
    private TextView tv_vip_end_time;
    private LinearLayout vip_end_time_ll;       //vip结束日期

    /**
     * Module grid; rebound with the current user on every initLayoutView call, and given the VIP
     * flag and diamond count after each info response.
     */
    private MyTabModuleItemLayout itemLayout;

    /**
     * Latest user snapshot, taken from the application on visibility or ToggleState, or from the
     * info response; it may be null, and then most view updates are skipped.
     */
    private UserBean user;
    private boolean isShowLoad = true;  //是否显示加载框
    /**
     * Both link flags stay 0 until the first info response arrives, and are then passed as extras
     * to the account-binding screen.
     */
    private int fbLinked = 0;           //facebook绑定状态
    private int ggLinked = 0;           //googleplus绑定状态


    /**
     * Both onAttach overloads may run for the same attach; the null checks keep only the first
     * assignment, so the cast is done once.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            if (  mContext==null) {
                mContext = (TrinkBaseActivity)context;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (  mContext==null) {
            mContext = (TrinkBaseActivity)activity;
        }
    }

    /**
     * Registration here and removal in onDestroy tie the event bus and receiver to the fragment's
     * lifetime, not its view's. The receiver is registered only when the activity is already
     * available at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        //注册钻石数量
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bc.UPDATE_DIAMOND");
        if (getActivity() != null) {
            AppUtils.registerAppReceiver(getActivity(), mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (mReceiver != null) {
            try {
                // A failure to unregister, for example when onCreate had no activity and never
                // registered, is swallowed; nulling the field makes a later onDestroy skip this
                // block.
                getActivity().unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
            mReceiver = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so a fresh view tree is created on every call and the
        // layout root's params are not resolved against the container.
        rootView = View.inflate(mContext, com.brividor.LayoutRes.my_tab_layout, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Fragment是否可见的方法
     *
     * @param visible
     */
    @Override
    protected void onVisible(boolean visible) {
        // Only a visible tab reloads the user from the application; both branches still rebind
        // views and send a new info request.
        if (visible) {
            user = TrinkApplication.getInstance().getCurrentUser();
            isShowLoad = true;
        } else {
            isShowLoad = false;
        }

        initLayoutView();
        getMineData();
        // The upload-avatar guide is shown once per stored flag: "1" is saved right after the
        // first display, so later calls skip it unless onSuccess asks for it through
        // getUploadIconFlag.
        if (!"1".equals(PrefsStore.getInstance().getUploadPhotoType())) {
            headUploadShowDialog();
            PrefsStore.getInstance().saveUploadPhotoType("1");
        }
        // Hands this tab's header bar to the host activity every time visibility changes.
        mContext.setHeadMenuLinear(menuLinear);
    }


    public void onEventMainThread(VisibleBox event) {
        if (event != null) {
            event.getVisible();
        }
    }

    /**
     * Sends the same info request as getMineData; the reply lands in onSuccess.
     */
    public void onEventMainThread(SpareMarkerF event) {
        if (event != null) {
            ApiClient.getInstance().getMyInfo(MyInfoResponse.class, this);
        }
    }

    public void onEventMainThread(FlagSource event) {
        if (event != null) {
            event.getFlag();
        }
    }

    /**
     * With the flag set, refetches data, optionally shows a commit dialog carrying the event's
     * text, then redraws the avatar at once from the application's user; the later reply redraws
     * it again.
     */
    public void onEventMainThread(ToggleState event) {
        if (event != null) {
            if (event.getFlag()) {
                getMineData();
                if (event.isEnabled()) {
                    // The dialog's confirm callback is empty, so confirming only closes it.
                    UploadCommitDialog uploadCommitDialog = UploadCommitDialog.newInstance(event.getText());
                    uploadCommitDialog.setListener(new UploadCommitDialog.CommitListener() {
                        @Override
                        public void onYesOnclick() {

                        }
                    });
                    uploadCommitDialog.show(getChildFragmentManager(), mContext, "upHeadCommitDialog");
                }
                user = TrinkApplication.getInstance().getCurrentUser();
                initBodyLayoutView();
            }
        }
    }

    /**
     * Adjusts the cached follow count by one: a value of 1 adds, any other value subtracts, so 5
     * becomes 6 on 1 and 4 on 0. The next info response replaces this user object.
     */
    public void onEventMainThread(IntBox evt) {
        if ((evt != null) && (user != null)) {
            if (evt.getValue() == 1) {
                user.setFollowNum(user.getFollowNum() + 1L);
            } else {
                user.setFollowNum(user.getFollowNum() - 1L);
            }
        }
    }

    @Override
    public void onResponeStart(String url) {
        "/headsetspace/headsetmyInfo".equals(url);
    }

    /**
     * The loading dialog is dismissed for every URL, but only the my-info reply is applied to the
     * views.
     */
    @Override
    public void onSuccess(String url, Object obj) {
        mContext.dismissLoadingDialog();
        if ("/headsetspace/headsetmyInfo".equals(url)) {
            isShowLoad = true;
            if (obj instanceof MyInfoResponse) {
                MyInfoResponse userInfo = (MyInfoResponse) obj;
                if (userInfo == null) {
                    return;
                }
                try {
                    // Link flags and user are stored before any view work, so they hold the new
                    // values even if a later step throws.
                    fbLinked = userInfo.getFbLinked();
                    ggLinked = userInfo.getGgLinked();
                    user = userInfo.getUser();
                    if (user != null) {
                        if (mNickNameView != null) {
                            // A non-empty name state means a pending nickname; it is shown with
                            // the under-review suffix, otherwise the current nickname is shown.
                            String nickName = StringUtils.isEmpty(user.getNameState()) ? user.getNickName() : user.getNameState() + getString(StringRes.str_under_review_ing);
                            mNickNameView.setText(nickName);
                        }
                        // When the user has no area, the country icon keeps whatever visibility it
                        // had.
                        if (user.getArea() != null){
                            if (TextUtils.isEmpty(user.getArea().getCountryLogo())){
                                my_space_country_icon.setVisibility(View.GONE);
                            }else {
                                my_space_country_icon.setVisibility(View.VISIBLE);
                                GlideImageLoader.getInstance().loadCircleCrossFade(mContext,my_space_country_icon,user.getArea().getCountryLogo());
                            }
                        }
                        if (mTvSmallBell != null) {
                            int count = userInfo.getUnreadNoticeCount();
                            // Any non-zero unread count shows the badge with that number; 0 hides
                            // it.
                            if (count != 0) {
                                mTvSmallBell.setVisibility(View.VISIBLE);
                                mTvSmallBell.setText("" + userInfo.getUnreadNoticeCount());
                            } else {
                                mTvSmallBell.setVisibility(View.GONE);
                            }
                        }
                        // Signature text and its edit icon are handled only when both are bound;
                        // their click listeners are set again on each reply, and both hide when
                        // the monologue is empty.
                        if (mTvMeSignature != null && my_space_update_autograph_icon!=null) {
                            mTvMeSignature.setOnClickListener(this);
                            my_space_update_autograph_icon.setOnClickListener(this);
                            if (!StringUtils.isEmpty(user.getMonologue())) {
                                mTvMeSignature.setVisibility(View.VISIBLE);
                                my_space_update_autograph_icon.setVisibility(View.VISIBLE);
                                mTvMeSignature.setText(user.getMonologue());
                            } else {
                                mTvMeSignature.setVisibility(View.GONE);
                                my_space_update_autograph_icon.setVisibility(View.GONE);
                            }
                        }
                        if (iconsVipView != null && tv_vip_end_time != null) {
                            int isNo = user.getIsVipUser();
                            // Only a value of 1 counts as VIP; any other value hides the badge and
                            // the expiry row.
                            if (isNo == 1) { //vip
                                // vip标识
                                /**
                                 * 显示vip身份
                                 */
                                iconsVipView.setVisibility(View.VISIBLE);
                                // 设置vip有限期
                                    String endTime = user.getVipEndTime();
                                    // The expiry string is reformatted by DateUtils into
                                    // "yyyy-MM-dd HH:mm"; an empty end time hides the expiry row.
                                    if (!StringUtils.isEmpty(endTime)) {
                                        /**
                                         * 拿到vip截止日期
                                         */
                                        tv_vip_end_time.setText(DateUtils.formatTime(endTime, "yyyy-MM-dd HH:mm"));
                                        vip_end_time_ll.setVisibility(View.VISIBLE);
                                    } else {
                                        vip_end_time_ll.setVisibility(View.GONE);
                                    }
                            } else {
                                iconsVipView.setVisibility(View.GONE);
                                vip_end_time_ll.setVisibility(View.GONE);
                            }
                        }
                        if (user != null && itemLayout != null) {
                            int vipStateFlag = user.getIsVipUser();
                            // The grid gets the same VIP flag as the badge, so both show the same
                            // state.
                            itemLayout.setVipStateFlag(vipStateFlag);
                        }
                        setGiftCount(userInfo.getReceiveGiftNum());
                        if (user != null && itemLayout != null) {
                            itemLayout.setDiamondsCount(user.getDiamondCount());
                        }
                    }
                    // Redraws the avatar from the new user; it returns at once if the reply had no
                    // user.
                    initBodyLayoutView();
                    //弹出头像更新提醒对话框
                    if (userInfo.getUploadIconFlag() == 1) {
                        // The server can ask for the upload guide again, regardless of the flag
                        // saved in onVisible.
                        headUploadShowDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String msg) {
        // On failure, the loading dialog is closed and the server message is shown as a toast; the
        // views keep their previous data.
        isShowLoad = true;
        mContext.dismissLoadingDialog();
        AppUtils.showToast(msg);
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    /**
     * The reply is delivered to this fragment's onSuccess or onFailure, as it is the HttpCallback
     * passed here.
     */
    private void getMineData() {
        ApiClient.getInstance().getMyInfo(MyInfoResponse.class, this);
    }

    /**
     * 绑定用户模块点击监听页面设置
     */
    private void initLayoutView() {
        // Returns when called before onCreateView; otherwise every call looks up the views again
        // and replaces their listeners.
        if (rootView == null) {
            return;
        }
        View view_myspace_status_bar = rootView.findViewById(com.brividor.ViewResourceIds.view_myspace_status_bar);
        // Pads the status-bar placeholder view through ActivityHelper so the content starts below
        // the status bar.
        ActivityHelper.applyStatusBarPadding(getActivity(), view_myspace_status_bar);
        menuLinear = (LinearLayout) rootView.findViewById(com.brividor.ViewResourceIds.myspace_menu_view);
        RelativeLayout my_space_card_notices = (RelativeLayout) rootView.findViewById(com.brividor.ViewResourceIds.my_space_card_notices);
        mTvSmallBell = (TextView) rootView.findViewById(com.brividor.ViewResourceIds.tv_small_bell);
        iconsVipView = (ImageView) rootView.findViewById(ViewResourceIds.icons_vip);
        tv_vip_end_time = (TextView) rootView.findViewById(ViewResourceIds.tv_vip_end_time);
        vip_end_time_ll = (LinearLayout) rootView.findViewById(ViewResourceIds.vip_end_time_ll);
        ImageView headView = (ImageView) rootView.findViewById(ViewResourceIds.icons_photo);
        RelativeLayout lin_up_pic = (RelativeLayout) rootView.findViewById(ViewResourceIds.lin_up_pic);

        //设置用户名称上面的地区图标
        mNickNameView = (TextView) rootView.findViewById(ViewResourceIds.nick_name);
        my_space_country_icon = (ImageView) rootView.findViewById(ViewResourceIds.my_space_country_icon);
        //签名
        mTvMeSignature = (TextView) rootView.findViewById(ViewResourceIds.tv_me_signature);
        my_space_update_autograph_icon = (ImageView) rootView.findViewById(ViewResourceIds.my_space_update_autograph_icon);

        headView.setOnClickListener(this);
        lin_up_pic.setOnClickListener(this);
        my_space_card_notices.setOnClickListener(this);
        scrollView = (ScrollViewExtend) rootView.findViewById(com.brividor.ViewResourceIds.scrollView);
        itemLayout = (MyTabModuleItemLayout) rootView.findViewById(ViewResourceIds.mytab_item_layout);
        // Routes each module click to its screen; most entries also report an analytics event
        // first.
        itemLayout.setOnMineModuleItemClickListener(new MyTabModuleItemLayout.MineModuleItemClickListener() {
            @Override
            public void onClickBind() {
                // 统计绑定Fb或者Google账户设置点击
                UmsAgent.reportEvent(mContext, "accountBindBtnClick");
                Intent intent = new Intent(mContext, FbGoogleBindActivity.class);
                // The flags sent are those of the last info response, or 0 if none has arrived
                // yet.
                intent.putExtra("fbLinked", fbLinked);
                intent.putExtra("ggLinked", ggLinked);
                startActivity(intent);
            }

            @Override
            public void onClickDiamonds() {
                // 统计我的钻石点击
                UmsAgent.reportEvent(mContext, "clickMyDiamond");
                mContext.showPayDiamondDialog("6");
            }

            @Override
            public void onClickGifts() {
                Intent intent = new Intent(getActivity(), GiftMyActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickVisitors() {
                mContext.jumpVisitorMeActivity();
            }

            @Override
            public void onClickAttention() {
                Intent intent = new Intent(getActivity(), AttentionMeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickRanking() {
                Intent intent = new Intent(getActivity(), MyRankingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickRedWrap() {
                Intent intent = new Intent(getActivity(), RedWrapMyselfActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickInfo() {
                // 统计MySpace->PerfectInfo的Icon点击
                UmsAgent.reportEvent(getActivity(), "perfectInfoClick");
                Intent intent = new Intent(getActivity(), PerfectInformationToLetter.class);
                startActivity(intent);
            }

            @Override
            public void onClickSetting() {
                // 统计MySpace->Setting设置按钮点击
                UmsAgent.reportEvent(mContext, "settingBtnClick");
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickVip() {
                // 统计MySpace->充值VIP点击
                BranchTracker.getInstance().logCustomEvent("MyClickVip");
                // Reads the user from the application rather than the field, and skips the
                // purchase screen when there is none.
                UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
                if (userBaseBean != null) {
                    mContext.jumpBuyService(userBaseBean.getIsVipUser(), 5);
                }
            }
        });
        if (itemLayout != null) {
            // user may still be null on the first calls, before any reply or application user is
            // available.
            itemLayout.bindItems(mContext, user);
        }
    }


    @Override
    public void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldx, int oldy) {

    }

    /**
     * Only the avatar is redrawn here; the other profile views are updated in onSuccess.
     */
    private void initBodyLayoutView() {
        if (user == null) {
            return;
        }
        if (user != null) {
            setUserHeadImage();
        }
    }

    private void setGiftCount(int count) {
        if (mTvGiftsNum != null) {
            if (count > 0) {
                mTvGiftsNum.setVisibility(View.VISIBLE);
                mTvGiftsNum.setText(count + "");
            } else {
                mTvGiftsNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers the full image URL and falls back to the thumbnail, so an empty image URL with a
     * thumbnail set loads the thumbnail; only a non-empty URL is loaded and saved to prefs.
     */
    private void setUserHeadImage() {
        ImageView imgHead = (ImageView) rootView.findViewById(ViewResourceIds.header_view);
        my_space_head_rl = (RelativeLayout) rootView.findViewById(ViewResourceIds .my_space_head_rl);
        imgHead.setOnClickListener(this);
        try {
            ImageBean imgBean = user.getImage();
            String iconUrl = "";
            if (imgBean != null) {
                iconUrl = imgBean.getImageUrl();
            }
            if (StringUtils.isEmpty(iconUrl) && imgBean != null) {
                iconUrl = imgBean.getThumbnailUrl();
            }
            if (!StringUtils.isEmpty(iconUrl)) {
                GlideImageLoader.getInstance().loadCircle(mContext, imgHead, iconUrl);
                PrefsStore.getInstance().saveImageUrl(iconUrl);
            }

            // The red dot shows only when isMain equals 10; a user without an image throws here,
            // and the catch leaves the dot as it was.
            if (user.getImage().getIsMain() == 10) {
                my_space_head_rl.setVisibility(View.VISIBLE);
            } else {
                my_space_head_rl.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the avatar or the header photo opens the same upload-avatar screen.
        if (com.brividor.ViewResourceIds.header_view == v.getId() || com.brividor.ViewResourceIds.icons_photo == v.getId()) {

            mContext.jumpUpHeadActivity();

        } else if (com.brividor.ViewResourceIds.my_space_card_notices == v.getId()) {
            Intent intent = new Intent(getActivity(), MyInformActivity.class);
            startActivity(intent);
        } else if (ViewResourceIds.lin_up_pic == v.getId()) {
            //我的相册手势
            Intent intent = new Intent(getActivity(), MyAlbumActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 通过Dialog弹窗提示用户上传头像
     */
    private void headUploadShowDialog() {
        // Shown on the activity's fragment manager under the tag "guideDialog"; closing it does
        // nothing else.
        UploadHeadGuideDialog headGuide = UploadHeadGuideDialog.newInstance();
        headGuide.setListener(new UploadHeadGuideDialog.UploadHeadGuideListener() {
            @Override
            public void onUploadClick() {
                // 去上传头像
                mContext.jumpUpHeadActivity();
            }

            @Override
            public void onCloseClick() {

            }
        });
        headGuide.show(mContext.getSupportFragmentManager(), "guideDialog");
    }

    /**
     * A diamondCount of -1 starts a full refetch; any other value, including the default 0 when
     * the extra is missing, only redraws the grid from the cached user's count, not from the
     * extra. Broadcasts are ignored while user is null.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bc.UPDATE_DIAMOND".equals(intent.getAction())) {
                if (user != null) {
                    int diamondCount = intent.getIntExtra("diamondCount", 0);
                    if (diamondCount == -1) {
                        AppLogger.infoWithTag("Test", "通话结束，更新钻石");
                        isShowLoad = false;
                        getMineData();
                    } else {
                        if (user != null && itemLayout != null) {
                            itemLayout.setDiamondsCount(user.getDiamondCount());
                        }
                    }
                }
            }
        }
    };
}
