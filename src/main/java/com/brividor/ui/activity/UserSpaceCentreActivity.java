/*
 * Shows another user's profile page: it reads the user summary from the launching intent, requests
 * the full profile by id, and fills the photo pager, photo grid, video grid, tags, Q&A and bottom
 * action buttons from the reply. Every network reply comes back to this activity's onSuccess or
 * onFailure, which branch on the request URL string and update the profile held in userBaseSpace.
 * Greeting, follow, blacklist and report actions each send one request, and their replies change
 * local flags and button states. The onClick handler reads those flags and button states to choose
 * its next action. On each resume the activity re-checks the current user's VIP status, and a
 * change updates the video and photo adapters without a new profile request.
 */
package com.brividor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brividor.ColorRes;
import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.FlagTextBox;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MyQaBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.bean.UserTheirInfoBean;
import com.brividor.model.bean.UserVideoBean;
import com.brividor.model.bean.VideoChatPriceBean;
import com.brividor.model.request.CanFollowRequest;
import com.brividor.model.request.CancelBlackListRequest;
import com.brividor.model.request.DragBlackListRequest;
import com.brividor.model.request.FollowRequest;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.request.UploadComplaRequest;
import com.brividor.model.request.UserInfoRequest;
import com.brividor.model.response.CanFollowResponse;
import com.brividor.model.response.CancelBlackListResponse;
import com.brividor.model.response.DragBlackListResponse;
import com.brividor.model.response.FollowResponse;
import com.brividor.model.response.NextUsersResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.model.response.UserInfoResponse;
import com.brividor.model.response.VideoNotInterResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.SpacePhotoAdapter;
import com.brividor.ui.adapter.SpaceVideoAdapter;
import com.brividor.util.ActivityHelper;
import com.brividor.util.AnimationHelper;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.UserPopupMenu;
import com.brividor.widget.PhotoViewPager;
import com.brividor.widget.ReleaseThemeImageGridView;
import com.brividor.widget.ScaleImageView;
import com.brividor.widget.dialog.ChoiceDialog;
import com.brividor.widget.dialog.ReportSuccessDialog;
import com.brividor.widget.imageselect.MyImagePreviewActivity;
import com.brividor.widget.viewflow.AutoNextLineLinearlayout;
import com.brividor.widget.viewflow.MyQALayout;
import com.brividor.widget.viewflow.PrivateInfoLayout;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceCentreActivity extends TrinkBaseActivity implements View.OnClickListener, HttpCallback {
    /**
     * 用户信息
     */
    private UserBean currentUser;

    /**
     * Tapping this view opens the user menu for the loaded profile through onClick.
     */
    private LinearLayout otherView;

    private ImageView backView;

    private LinearLayout ll_private_photo;

    private ReleaseThemeImageGridView fg_space_private_photo;

    private TextView tv_photo_permission;

    private LinearLayout ll_video;

    private ReleaseThemeImageGridView grid_space_video;

    /**
     * Full profile returned by the user-info request, or the entry taken from nextUserArray by
     * doNext; null until the first reply arrives, and most actions do nothing while it is null.
     */
    private UserBean userBaseSpace;

    /**
     * Summary passed in the intent under "userBase_key"; its id drives the profile request, and it
     * is the greeting target until the full profile is loaded.
     */
    private UserBaseBean userBase;

    /**
     * 用户头像
     */
    private ScaleImageView userHeadView;

    private PhotoViewPager viewpager_space_info;

    /**
     * Backs the swipeable photo pager at the top; it reads listImage directly.
     */
    private ViewPageImageAdapter viewPageImageAdapter;

    private SpaceVideoAdapter spaceVideoAdapter;

    /**
     * Backs the horizontal photo grid; albumFlag decides whether a tap previews a photo or opens
     * the purchase page.
     */
    private SpacePhotoAdapter privatePhotoAdapter;

    private TextView userPhotoCountView, user_space_info_like;
    /**
     * 用户名称
     */
    private TextView userNameView;
    /**
     * 比用户名小的那个vip标志
     */
    private ImageView vipImageView;
    /**
     * 用户的性别
     */
    private ImageView userSexView;
    /**
     * 用户的工作
     */
    private TextView userWorkView;
    /**
     * 用户思想
     */
    private TextView userMonologueView;
    /**
     * 用户国家
     */
    private ImageView user_country_im;
    /**
     * 用户信誉度
     */
    private TextView userCreditView;

    private PrivateInfoLayout privateInfoLayout;

    private AutoNextLineLinearlayout tags_user_space_view;

    private LinearLayout ll_tags_user_space_view;

    private MyQALayout my_qa_layout;

    /**
     * Start page for the pager; it is set once in initView and not changed afterwards.
     */
    private int currentImagePosition = 0;

    /**
     * Pager index of the page last selected, kept so the "n/total" counter can be rebuilt.
     */
    private int curIndex = 0;

    /**
     * 对方发的照片
     */
    private List<ImageBean> listImage = new ArrayList<>();

    /**
     * Grid data built in setUserBaseInfo: the public photos first, then the private ones.
     */
    private List<ImageBean> privatePhotos;

    private float newItemWidth;

    private float newItemHeight;

    private LayoutInflater inflater;

    private ImageView userIdentityIconView;

    private ImageView userVideoIconView;

    private ImageView btnVoiceChatView;

    private TrinkBaseActivity mContext;

    private ImageView im_user_space_hi_msg;

    private ImageView im_user_space_send_msg;

    private ImageView im_user_info_photo_icon;

    private LinearLayout ll_normal_bottom;

    /**
     * Queue of profiles from the nextUsers reply; doNext takes entries from its head.
     */
    private ArrayList<UserBean> nextUserArray;

    /**
     * Set when the user taps the greeting button, so a successful reply also bumps the app-wide
     * unread count; cleared after the reply is handled.
     */
    private boolean isOnClickBtnSayHello = false;

    // 专门做下一个的标记
    private int pageNextNum = 1;

    private TrinkApplication application;

    private TextView user_hi_tv;

    private TextView user_space_type_tv;

    // 1 视频按钮, 2 语音按钮
    private int showVideoBtn;

    //单张照片访问权限
    private int albumFlag;

    /**
     * Intent extra "whereType" (default 0): sent with the profile request, and a value of 4 makes
     * the chat button just close this page.
     */
    private int whereType;

    private TextView user_space_video_price_tv;

    private LinearLayout user_vedio_price_ll;

    private RelativeLayout user_message_hi_rel;
    private RelativeLayout user_message_vedio_rel;

    /**
     * Binds all views and adapters once, from onCreate; it must run before getSpaceUserInfo,
     * because the reply handler writes into these fields.
     */
    private void initView() {
        // scroll_view is declared further down the class but assigned here with the other views.
        scroll_view = (ScrollView) findViewById(ViewResourceIds.scroll_view_user_space);

        backView = (ImageView) findViewById(ViewResourceIds.iv_user_space_back);
        otherView = (LinearLayout) findViewById(ViewResourceIds.iv_user_space_other);
        user_country_im = (ImageView) findViewById(ViewResourceIds.user_country_im);
        user_space_info_like = (TextView) findViewById(ViewResourceIds.user_space_info_like);

        backView.setOnClickListener(this);
        otherView.setOnClickListener(this);

        userPhotoCountView = (TextView) findViewById(ViewResourceIds.tv_user_space_photo_count);
        viewpager_space_info = (PhotoViewPager) findViewById(ViewResourceIds.viewpager_user_space_info);

        // The pager gets its adapter while listImage is still empty; setUserBaseInfo fills the
        // list later and calls notifyDataSetChanged.
        viewPageImageAdapter = new ViewPageImageAdapter();
        viewpager_space_info.setAdapter(viewPageImageAdapter);
        viewpager_space_info.setCurrentItem(currentImagePosition);

        ll_private_photo = (LinearLayout) findViewById(ViewResourceIds.ll_user_space_private_photo);
        fg_space_private_photo = (ReleaseThemeImageGridView) findViewById(ViewResourceIds.fg_space_private_photo);
        tv_photo_permission = (TextView) findViewById(ViewResourceIds.tv_user_space_photo_permission);
        // The private-photo and video sections start hidden; setUserBaseInfo shows them only when
        // it has items to display.
        ll_private_photo.setVisibility(View.GONE);

        userHeadView = (ScaleImageView) findViewById(ViewResourceIds.iv_user_space_head_big);
        userNameView = (TextView) findViewById(ViewResourceIds.tv_user_space_name);
        vipImageView = (ImageView) findViewById(ViewResourceIds.iv_user_space_vip_icon);
        userSexView = (ImageView) findViewById(ViewResourceIds.iv_user_space_sex);
        userWorkView = (TextView) findViewById(ViewResourceIds.tv_user_space_work);
        userCreditView = (TextView) findViewById(ViewResourceIds.tv_user_space_credit);

        userVideoIconView = (ImageView) findViewById(ViewResourceIds.iv_user_space_video_icon);
        userIdentityIconView = (ImageView) findViewById(ViewResourceIds.iv_user_space_identity_icon);
        userMonologueView = (TextView) findViewById(ViewResourceIds.tv_user_space_monologue);
        privateInfoLayout = (PrivateInfoLayout) findViewById(ViewResourceIds.user_space_private_info_layout);
        my_qa_layout = (MyQALayout) findViewById(ViewResourceIds.my_qa_layout);
        ll_normal_bottom = (LinearLayout) findViewById(ViewResourceIds.ll_normal_bottom);
        im_user_space_hi_msg = (ImageView) findViewById(ViewResourceIds.btn_user_space_hi);

        im_user_space_send_msg = (ImageView) findViewById(ViewResourceIds.btn_user_space_send_msg);
        // im_user_info_photo_icon and btnVoiceChatView resolve the same view id, so the pulse
        // animation and the video/voice background both apply to one button.
        im_user_info_photo_icon = (ImageView) findViewById(ViewResourceIds.btn_user_space_voice);
        user_hi_tv = (TextView) findViewById(ViewResourceIds.user_hi_tv);
        user_space_type_tv = (TextView) findViewById(ViewResourceIds.user_space_type_tv);
        btnVoiceChatView = (ImageView) findViewById(ViewResourceIds.btn_user_space_voice);

        user_space_video_price_tv = (TextView) findViewById(ViewResourceIds.user_space_video_price_tv);
        user_vedio_price_ll = (LinearLayout) findViewById(ViewResourceIds.user_vedio_price_ll);

        user_message_hi_rel = (RelativeLayout) findViewById(ViewResourceIds.user_message_hi_rel);
        user_message_hi_rel.setOnClickListener(this);
        user_message_vedio_rel = (RelativeLayout) findViewById(ViewResourceIds.user_message_vedio_rel);
        user_message_vedio_rel.setOnClickListener(this);

        setOnClickListeners(userHeadView);

        grid_space_video = (ReleaseThemeImageGridView) findViewById(ViewResourceIds.grid_user_space_video);

        ll_video = (LinearLayout) findViewById(ViewResourceIds.ll_user_space_video);
        ll_video.setVisibility(View.GONE);

        // Created lazily and guarded again in setUserBaseInfo, so either path can run first
        // without a null adapter.
        if (spaceVideoAdapter == null) {
            spaceVideoAdapter = new SpaceVideoAdapter(this);
        }
        grid_space_video.setAdapter(spaceVideoAdapter);
        grid_space_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's bean is read from its ViewHolder tag; a missing tag, a wrong
                // type or a null bean ends the click without action.
                UserVideoBean user_video = null;
                try {
                    SpaceVideoAdapter.ViewHolder vh = (SpaceVideoAdapter.ViewHolder) view.getTag();
                    user_video = vh.video;
                } catch (Exception e) {
                }
                if (user_video == null) {
                    return;
                }
                jumpPlayVedio(user_video.getVideoUrl(), user_video.getVideoUrl());
            }
        });

        if (privatePhotoAdapter == null) {
            privatePhotoAdapter = new SpacePhotoAdapter(this);
        }
        // The grid adapter receives the logged-in user, which comes from the application object in
        // onCreate before initView runs.
        privatePhotoAdapter.setMyInfo(currentUser);
        fg_space_private_photo.setAdapter(privatePhotoAdapter);

        fg_space_private_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageBean img = null;
                try {
                    SpacePhotoAdapter.ViewHolder vh = (SpacePhotoAdapter.ViewHolder) view.getTag();
                    img = vh.image;
                } catch (Exception e) {
                }
                if (img == null) {
                    return;
                }
                // An albumFlag of 1 opens the full-size preview at the tapped grid position; any
                // other value logs the intercept event and opens the purchase page instead.
                if (albumFlag == 1) {
                    jumpBigImagePreview(position, privatePhotoAdapter.getPhotos());
                } else {
                    BranchTracker.getInstance().logCustomEvent("HomePhotoIntercept");
                    jumpBuyService(0, 14);
                }
            }
        });

        ll_tags_user_space_view = (LinearLayout) findViewById(ViewResourceIds.ll_tags_user_space_view);
        tags_user_space_view = (AutoNextLineLinearlayout) findViewById(ViewResourceIds.tags_user_space_view);
        inflater = getLayoutInflater();
    }

    private ScrollView scroll_view;
    /**
     * Registered in onCreate for the "com.trinkulite.GFIT_DIALOG" action and unregistered in
     * onDestroy; it checks that the "userBase_key" extra is present and is a UserBean before
     * casting it.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.trinkulite.GFIT_DIALOG".equals(intent.getAction())) {
                if (intent != null && intent.hasExtra("userBase_key")) {
                    if (intent.getSerializableExtra("userBase_key") != null
                            && intent.getSerializableExtra("userBase_key") instanceof UserBean) {
                        UserBean userBase = (UserBean) intent.getSerializableExtra("userBase_key");
                    }
                }
            }
        }
    };

    /**
     * Clears the next-user queue, unregisters the receiver and sends the leave-page request, in
     * that order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nextUserArray != null) {
            nextUserArray.clear();
            nextUserArray = null;
        }

        // Unregistering is wrapped in try/catch so an exception from it is ignored; the field is
        // set to null only when the call succeeds, which keeps a later pass from trying again.
        if (giftReceiver != null) {
            try {
                unregisterReceiver(giftReceiver);
                giftReceiver = null;
            } catch (Exception e) {
            }
        }
        // Sent last and only when a profile was loaded; exitUserSpace returns early otherwise.
        exitUserSpace();
    }

    /**
     * The menu flag is set before super.onCreate, and the intent extras are read before initView
     * and getSpaceUserInfo because both depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.user_space_info_layout);

        // 查看对方空间
        UmsAgent.trackEvent(this, "toUserInfo");

        mContext = this;
        application = TrinkApplication.getInstance();
        currentUser = application.getCurrentUser();

        // If the intent carries no "userBase_key", userBase stays null and getSpaceUserInfo sends
        // no request, so the views keep their layout defaults.
        userBase = (UserBaseBean) getIntent().getSerializableExtra("userBase_key");
        whereType = getIntent().getIntExtra("whereType", 0);

        ActivityHelper.register(this);
        initView();

        // The profile request is sent only after initView, because onResponeStart and onSuccess
        // use the dialogs and views that initView binds.
        getSpaceUserInfo();

        // 注册监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.trinkulite.GFIT_DIALOG");
        AppUtils.registerAppReceiver(this, giftReceiver, filter);
    }

    /**
     * Sends the profile request with the intent user's id, 0 and whereType; the reply arrives in
     * onSuccess under "/headsetspace/headsetuserInfo".
     */
    private void getSpaceUserInfo() {
        if (userBase != null) {
            ApiClient.getInstance().sendRequest(new UserInfoRequest(userBase.getId(), 0, whereType),
                    UserInfoResponse.class, this);
        }
    }

    /**
     * Called after a say-hello reply. A btnType of 2 switches the bottom button straight to the
     * chat look. Any other value marks the profile as greeted and posts a FlagTextBox event with
     * the id and the "position_key" extra (default -1), so a list screen listening on the event
     * bus can update its row.
     */
    private void setSayHelloedState() {
        if (userBaseSpace != null) {
            if (userBaseSpace.getBtnType() == 2) {
                im_user_space_send_msg.setVisibility(View.VISIBLE);
                im_user_space_hi_msg.setVisibility(View.INVISIBLE);
                user_message_hi_rel.setBackgroundResource(DrawableIds.user_space_chat_bg);
                user_hi_tv.setText(getString(StringRes.str_uset_space_button_l));
            } else {
                userBaseSpace.setSayHello(true);
                if (userBaseSpace.isSayHello() == true) {
                    im_user_space_send_msg.setVisibility(View.VISIBLE);
                    im_user_space_hi_msg.setVisibility(View.INVISIBLE);
                    user_message_hi_rel.setBackgroundResource(DrawableIds.user_space_chat_bg);
                    user_hi_tv.setText(getString(StringRes.str_uset_space_button_l));
                    // Only this branch posts the event; the btnType 2 branch changes the button
                    // look alone.
                    EventBusHelper.getInstance().post(new FlagTextBox(true, userBaseSpace.getId(), getIntent().getIntExtra("position_key", -1)));
                } else {
                    im_user_space_send_msg.setVisibility(View.INVISIBLE);
                    im_user_space_hi_msg.setVisibility(View.VISIBLE);
                    user_message_hi_rel.setBackgroundResource(DrawableIds.user_space_botton_one_bg);
                    user_hi_tv.setText(getString(StringRes.str_uset_space_button_a));
                }
            }
        }
    }

    // 立即同步用户数据信息
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the VIP state is
        // checked again each time the user comes back to this page.
        updatePayPageData();
    }

    /**
     * Pager over listImage; each page is an inflated image view that opens the full-size preview
     * when tapped.
     */
    public class ViewPageImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return listImage != null ? listImage.size() : 0;
        }

        public ImageBean getItem(int position) {
            if (listImage != null && position < listImage.size()) {
                return listImage.get(position);
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so matching by equality is
            // enough.
            return arg0.equals(arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a new profile's photos replace the old pages instead of keeping stale views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh layout is inflated for every page; nothing is reused after destroyItem
            // removes it.
            View view = View.inflate(mContext, LayoutRes.user_space_images_item_layout, null);
            ImageView imageView = (ImageView) view.findViewById(ViewResourceIds.iv_user_space_images_item_image);
            ImageView playView = (ImageView) view.findViewById(ViewResourceIds.iv_user_space_info_images_item_play);

            ImageBean infoImage = getItem(position);
            if (infoImage != null) {
                String image = infoImage.getImageUrl();
                if (!StringUtils.isEmpty(image)) {
                    GlideImageLoader.getInstance().loadCenterCropWithPlaceholder(UserSpaceCentreActivity.this, imageView, image);
                }

                if (imageView != null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The preview opens at this page's position within the whole
                            // public-photo list.
                            jumpBigImagePreview(position, listImage);
                        }
                    });
                }
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }
    }

    /**
     * Shows the "current/total" counter only when there is more than one photo, and keeps it
     * updated from the pager's page-change callback.
     */
    public void setImagesSizeView(final int imagesSize) {

        if (imagesSize > 1) {
            userPhotoCountView.setVisibility(View.VISIBLE);
            userPhotoCountView.setText("1/" + imagesSize);

            viewpager_space_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    curIndex = position;
                    // Pages are 0-based: with 3 photos, selecting index 2 shows "3/3", and the
                    // first call shows "1/3".
                    userPhotoCountView.setText(curIndex + 1 + "/" + imagesSize);
                }
            });
        } else {
            userPhotoCountView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills every section of the page from one profile, for the first load and for each doNext
     * switch. Each section is cleared or hidden first, so nothing from a previous profile remains.
     * The page scrolls back to the top at the end.
     */
    private void setUserBaseInfo(UserBean userBase) {
        if (userBase == null) {
            return;
        }

        // Starts the pulse on the shared video/voice button each time a profile is shown.
        AnimationHelper.getInstance().startPulseAnimation(im_user_info_photo_icon);

        List<ImageBean> publicPhotos = userBase.getListImage();
        // The pager at the top shows the public photos, with the "1/n" counter.
        listImage.clear();
        if (publicPhotos != null) {
            listImage.addAll(publicPhotos);
        }
        viewPageImageAdapter.notifyDataSetChanged();
        // The counter is rebuilt from the new list size, so moving from a 4-photo profile to a
        // 1-photo profile hides it.
        setImagesSizeView(listImage.size());

        // The grid list is reused across profiles: it is created once, then cleared and refilled
        // with public photos followed by private ones.
        if (privatePhotos == null) {
            privatePhotos = new ArrayList<ImageBean>();
        }
        if (privatePhotos != null || privatePhotos.size() != 0) {
            privatePhotos.clear();
        }
        if (publicPhotos != null && publicPhotos.size() != 0) {
            privatePhotos.addAll(publicPhotos);
            // listImage already received its own copies of the elements through addAll, so
            // emptying the profile's list afterwards does not empty the pager.
            publicPhotos.clear();
        }

        // For example, 2 public and 3 private photos give a 5-item grid list, with the public ones
        // at indexes 0 and 1.
        List<ImageBean> privatePhotoList = userBase.getPrivatePhotos();
        if (privatePhotoList != null && privatePhotoList.size() != 0) {
            privatePhotos.addAll(privatePhotoList);
            privatePhotoList.clear();
        }

        if (privatePhotoAdapter == null) {
            privatePhotoAdapter = new SpacePhotoAdapter(this);
        }
        // The adapter's old items are dropped before the section is either refilled or hidden.
        privatePhotoAdapter.clearData();

        if (privatePhotos != null && privatePhotos.size() != 0) {
            ViewGroup.LayoutParams layoutParams = fg_space_private_photo.getLayoutParams();
            // The grid is sized to one fixed-width column per photo and a matching column count,
            // so all photos sit in one row; if the dimension resolves to 200 px, 5 photos give a
            // 1000 px wide grid.
            layoutParams.width = Math.round(getResources().getDimension(DimenRes.dp_80)) * privatePhotos.size();
            fg_space_private_photo.setLayoutParams(layoutParams);

            fg_space_private_photo.setNumColumns(privatePhotos.size());
            // albumFlag was set from the same reply just before this method ran, so the adapter
            // and the permission text use the same value.
            privatePhotoAdapter.setData(privatePhotos, albumFlag);
            privatePhotoAdapter.notifyDataSetChanged();

            if (albumFlag == 1) {
                tv_photo_permission.setText(getString(StringRes.str_userspace_a));
            } else {
                tv_photo_permission.setText(getString(StringRes.str_userspace_b));
            }
            ll_private_photo.setVisibility(View.VISIBLE);
        } else {
            ll_private_photo.setVisibility(View.GONE);
        }

        // The header image loads only when the profile has a head image; otherwise the previous
        // image stays in the view.
        ImageBean headImage = userBase.getImage();
        if (headImage != null && userHeadView != null) {
            String headImageUrl = headImage.getImageUrl();
            GlideImageLoader.getInstance().loadCenterCropWithPlaceholder(mContext, userHeadView, headImageUrl);
        }

        String nickName = userBase.getNickName();
        if (!StringUtils.isEmpty(nickName)) {
            userNameView.setText(nickName);
        }
        // A vipStatus of 1 shows the badge and draws the name in the highlight color; any other
        // value hides the badge and uses the plain text color.
        if (userBase.getVipStatus() == 1) {
            vipImageView.setVisibility(View.VISIBLE);
            userNameView.setTextColor(getResources().getColor(ColorRes.color_eb415d));
        } else {
            vipImageView.setVisibility(View.GONE);
            userNameView.setTextColor(getResources().getColor(ColorRes.color_3d3d3d));
        }
        if (userSexView != null) {
            userSexView.setVisibility(View.VISIBLE);
        }
        // A gender of 0 selects the boy icon; every other value selects the girl icon.
        if (userBase.getGender() == 0) {
            userSexView.setBackgroundResource(DrawableIds.ranking_boy_icon);
        } else {
            userSexView.setBackgroundResource(DrawableIds.ranking_girl_icon);
        }

        // A null area leaves the flag view as it was; an empty logo URL hides it.
        AreaBean area = userBase.getArea();
        if (area != null) {
            if (TextUtils.isEmpty(area.getCountryLogo())) {
                user_country_im.setVisibility(View.GONE);
            } else {
                user_country_im.setVisibility(View.VISIBLE);
                GlideImageLoader.getInstance().loadCircleCrossFade(mContext, user_country_im, area.getCountryLogo());
            }
        }

        if (userBase != null) {
            user_space_info_like.setText("ID:" + userBase.getId());
        }

        // When the monologue is empty, the localized "not set" text is shown instead.
        String notSeText = "";
        notSeText = notSeText + getString(StringRes.str_is_not_set);
        String monologue = userBase.getMonologue();
        if (!StringUtils.isEmpty(monologue)) {
            userMonologueView.setText(monologue);
        } else {
            userMonologueView.setText(notSeText);
        }

        // 底部按钮显示
        if (userBase.getBtnType() == 2) {
            // The btnType 2 look shows the greeting icon; onClick reads that icon's visibility to
            // decide between sending a greeting and opening the chat.
            im_user_space_send_msg.setVisibility(View.INVISIBLE);
            im_user_space_hi_msg.setVisibility(View.VISIBLE);
            user_message_hi_rel.setBackgroundResource(DrawableIds.user_space_botton_one_bg);
            user_hi_tv.setText(getString(StringRes.str_uset_space_button_a));
        } else {
            im_user_space_send_msg.setVisibility(View.VISIBLE);
            im_user_space_hi_msg.setVisibility(View.INVISIBLE);
            user_message_hi_rel.setBackgroundResource(DrawableIds.user_space_chat_bg);
            user_hi_tv.setText(getString(StringRes.str_uset_space_button_l));
        }

        // showVideoBtn comes from the profile reply: 1 labels the button for video, 2 for voice,
        // and any other value leaves the label and background unchanged.
        if (showVideoBtn == 1) {
            user_space_type_tv.setText(getString(StringRes.str_uset_space_button_b));
            btnVoiceChatView.setBackgroundResource(DrawableIds.space_btn_voice_selector);
        } else if (showVideoBtn == 2) {
            user_space_type_tv.setText(getString(StringRes.str_uset_space_button_K));
            btnVoiceChatView.setBackgroundResource(DrawableIds.phone_im_bg);
        }

        // The price row is shown only when the logged-in user is VIP; it shows the video price for
        // showVideoBtn 1, the voice price for 2, and "--" when the profile has no price bean.
        if (currentUser != null && currentUser.getIsVipUser() == 1) {
            if (user_space_video_price_tv != null && user_vedio_price_ll != null) {

                VideoChatPriceBean vcpb = userBase.getVideoChatPrice();
                if (vcpb != null) {
                    if (showVideoBtn == 1) {
                        user_space_video_price_tv.setText(String.valueOf(vcpb.getVideoPrice()));
                    } else if (showVideoBtn == 2) {
                        user_space_video_price_tv.setText(String.valueOf(vcpb.getVoicePrice()));
                    }
                } else {
                    user_space_video_price_tv.setText("--");
                }
                user_vedio_price_ll.setVisibility(View.VISIBLE);

            }
        } else {
            user_vedio_price_ll.setVisibility(View.GONE);
        }

        // Videos are passed with a second argument of 1, and the section is shown only when the
        // list is not empty.
        if (spaceVideoAdapter == null) {
            spaceVideoAdapter = new SpaceVideoAdapter(this);
        }
        spaceVideoAdapter.clearData();
        List<UserVideoBean> videos = userBase.getVideoViews();
        if (videos != null && videos.size() != 0) {
            spaceVideoAdapter.setData(videos, 1);
            spaceVideoAdapter.notifyDataSetChanged();

            ll_video.setVisibility(View.VISIBLE);
        } else {
            ll_video.setVisibility(View.GONE);
        }

        if (inflater == null) {
            inflater = getLayoutInflater();
        }
        // The inflater from initView is reused; it is fetched again only if it was never set.
        setInfoTags(inflater, userBase.getListHobby());

        // The private-info section is hidden when there are no entries; the see-click listener is
        // set but does nothing.
        if (privateInfoLayout != null) {
            List<UserTheirInfoBean> infos = userBase.getTheirInfoViews();
            if (infos != null && infos.size() != 0) {
                privateInfoLayout.setData(this, infos);
                privateInfoLayout.setOnSeeClickListener(new PrivateInfoLayout.OnSeeClickListener() {

                    @Override
                    public void onSeeClick(UserTheirInfoBean info) {
                    }
                });
            } else {
                privateInfoLayout.setVisibility(View.GONE);
            }
        }
        // 设置我的问答
        setMyQaData(userBase.getAnswerViews());

        // The scroll is posted so it runs after the new content has been laid out; scrolling right
        // away could use the old content height.
        scroll_view.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.smoothScrollTo(0, 0);
            }
        });

        // The bottom bar becomes visible only after a profile has been shown.
        ll_normal_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the hobby tag row: old tag views are always removed, and an empty or null list
     * hides the whole section.
     */
    private void setInfoTags(LayoutInflater inflater, List<String> tags) {

        tags_user_space_view.removeAllViews();

        if (tags == null || tags.size() == 0) {
            ll_tags_user_space_view.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            View view = inflater.inflate(LayoutRes.user_space_tag_item, null);
            TextView tagText = (TextView) view.findViewById(ViewResourceIds.tv_user_space_tag);
            tagText.setText(tags.get(i));
            tags_user_space_view.addView(view);
        }
        ll_tags_user_space_view.setVisibility(View.VISIBLE);
    }

    // 设置 我的问答结列表
    private void setMyQaData(List<MyQaBean> qas) {
        // A null or empty list hides the Q&A block; otherwise the block is shown and gets the
        // whole list.
        if (qas == null || qas.size() == 0) {
            my_qa_layout.setVisibility(View.GONE);
            return;
        }
        my_qa_layout.setVisibility(View.VISIBLE);
        my_qa_layout.setData(mContext, qas);
    }

    /**
     * Click dispatch by view id, for the menu, back, greet/chat, video/voice call and head-image
     * buttons.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewResourceIds.iv_user_space_other) { // 菜单
            UserPopupMenu.showUserMenu(this, view, userBaseSpace);
        } else if (id == ViewResourceIds.iv_user_space_back) { //返回键
            finish();
        } else if (id == ViewResourceIds.user_message_hi_rel) { //打招呼 发消息
            // An invisible greeting icon means the button is in chat mode, which opens the chat; a
            // visible one sends a greeting. Nothing happens in chat mode while the profile is
            // still null.
            if (im_user_space_hi_msg.getVisibility() == View.INVISIBLE) {
                // 如果当前的userBase不为空则跳入到聊天对话框界面,其余情况什么都不做
                if (userBaseSpace != null) {
                    // When opened with whereType 4, the chat button closes this page instead of
                    // opening a new chat page.
                    if (4 == whereType) {
                        finish();
                        return;
                    }
                    jumpMessagePage(userBaseSpace);
                    EventTracker.trackEvent(UserSpaceCentreActivity.this, "Client_Chating", "Souce", "user_information");
                }
            } else {
                sayHello();
            }
        } else if (id == ViewResourceIds.user_message_vedio_rel) { // 视频或语音跟拨电话
            // Call type 1 is sent for video and 2 for voice; any other showVideoBtn value makes
            // this button do nothing.
            if (showVideoBtn == 1) {
                videoChatLaunchApply(userBaseSpace, 1, 2);
            } else if (showVideoBtn == 2) {
                videoChatLaunchApply(userBaseSpace, 2, 2);
            }
        } else if (id == ViewResourceIds.iv_user_space_head_big) { //查看用户头像
            if (userBaseSpace != null) {
                ImageBean headImageBean = userBaseSpace.getImage();
                if (headImageBean != null)
                    MyImagePreviewActivity.start(this, headImageBean.getImageUrl());
            }
        }
    }

    /**
     * Sends a greeting to the loaded profile and records that the request came from a tap.
     */
    private void sayHello() {
        // Before the profile reply arrives, the intent summary is used, so a greeting can be sent
        // while loading; both being null is not handled here.
        UserBaseBean to = userBaseSpace != null ? userBaseSpace : userBase;
        String toId = to.getId();
        isOnClickBtnSayHello = true;
        // The request carries the current unread count plus one; the app count itself is raised
        // only after a successful reply.
        ApiClient.getInstance().sendRequest(new SayHelloRequest(toId, 3, (TrinkApplication
                .getInstance()).getUnreadCount() + 1), SayHelloResponse.class, this);

        EventTracker.trackEvent(UserSpaceCentreActivity.this, "Client_Common_Hi", "Source", "user_information");
    }

    /**
     * Sends a report for the intent user's id with the locale language and the free-text reason;
     * reportReason is not part of the request. It does nothing until the profile is loaded, and
     * Integer.parseInt throws if the id is not numeric.
     */
    public void getReport(int reportReason, String reportOtherReason) {
        if (userBaseSpace == null) {
            return;
        }
        ApiClient.getInstance().sendRequest(
                new UploadComplaRequest(1,
                        TrinkApplication.getInstance().getLocaleLanguage(true),
                        Integer.parseInt(userBase.getId()),
                        2,
                        reportOtherReason,
                        null),
                VideoNotInterResponse.class, this);
    }

    /**
     * A server message, when present, is shown as is; otherwise a fallback toast is chosen by URL.
     * The greeting tap flag is cleared only on the fallback path.
     */
    @Override
    public void onFailure(String requestUrl, Throwable t, int errno, String strMsg) {
        if (!StringUtils.isEmpty(strMsg)) {
            AppUtils.showToast(strMsg);
        } else if ("/headsetmsg/headsetsayHello".equals(requestUrl)) {
            AppUtils.showToast("" + getString(StringRes.str_sayhello_error));
            isOnClickBtnSayHello = false;
        } else if ("/headsetspace/headsetuserInfo".equals(requestUrl)) {
            AppUtils.showToast("" + getString(StringRes.str_network_b));
        }
        dismissLoadingDialog();
    }

    /**
     * Branches on the request URL string; every branch must match the endpoint path exactly, or
     * the reply is dropped with only the loading dialog dismissed.
     */
    @Override
    public void onSuccess(String requestUrl, Object result) {
        dismissLoadingDialog();
        if ("/headsetspace/headsetuserInfo".equals(requestUrl)) {
            UserInfoResponse infoResult = null;
            if (result instanceof UserInfoResponse) {
                infoResult = (UserInfoResponse) result;
                if (infoResult != null) {
                    // albumFlag and showVideoBtn are stored before setUserBaseInfo runs, because
                    // it reads both to set up the grid and the call button.
                    albumFlag = infoResult.getAlbumFlag();
                    showVideoBtn = infoResult.getShowVideoBtn();
                    UserBean user = infoResult.getUser();
                    if (user != null) {
                        userBaseSpace = user;
                        // The greeted state is copied from the intent summary onto the loaded
                        // profile; userBase is non-null here because the request is sent only when
                        // it is set.
                        user.setSayHello(userBase.isSayHello());
                        setUserBaseInfo(userBaseSpace);
                    }
                }
            }
        } else if ("/headsetuserReport/headsetreport".equals(requestUrl)) {
            if (result instanceof VideoNotInterResponse) {
                VideoNotInterResponse mResult = (VideoNotInterResponse) result;
                if (mResult.getIsSucceed() == 1) {
                    //举报成功
                    new ReportSuccessDialog().show(getSupportFragmentManager(), "dialog");
                } else {//举报失败
                    AppUtils.showToast(mResult.getMsg());
                }
            }
        } else if ("/headsetspace/headsetdragBlackList".equals(requestUrl)) {
            if (result instanceof DragBlackListResponse) {
                DragBlackListResponse response = (DragBlackListResponse) result;
                AppUtils.showToast("" + (response.getIsSucceed() == 1 ? getString(StringRes.str_shielding_success) : getString(StringRes.str_shielding_fail)));

                // The local blacklist flag follows the reply: 1 after a successful block and 0
                // after a failure, so the next menu use shows the matching dialog.
                if (response.getIsSucceed() == 1) {
                    userBaseSpace.setIsBlackList(1);
                } else {
                    userBaseSpace.setIsBlackList(0);
                }

            }
        } else if ("/headsetspace/headsetcancelBlackList".equals(requestUrl)) {
            // After a successful unblock the flag becomes 0; after a failure it stays at 1.
            CancelBlackListResponse response = (CancelBlackListResponse) result;
            AppUtils.showToast("" + (response.getIsSucceed() == 1 ? getString(StringRes.str_shielding_cancle_suc)
                    : getString(StringRes.str_shielding_cancle_fail)));
            if (response.getIsSucceed() == 1) {
                userBaseSpace.setIsBlackList(0);
            } else {
                userBaseSpace.setIsBlackList(1);
            }
        } else if ("/headsetspace/headsetfollow".equals(requestUrl)) {
            // The local follow flag follows the reply, so the menu offers the other choice next.
            if (result instanceof FollowResponse && ((FollowResponse) result).getIsSucceed() == 1) {
                AppUtils.showToast(getString(StringRes.str_focus_on_success));
                userBaseSpace.setIsFollow(1);
            }
        } else if ("/headsetspace/headsetcanFollow".equals(requestUrl)) {
            if (result instanceof CanFollowResponse && ((CanFollowResponse) result).getIsSucceed() == 1) {
                AppUtils.showToast(((CanFollowResponse) result).getMsg());
                userBaseSpace.setIsFollow(0);
            }
        } else if ("/headsetmsg/headsetsayHello".equals(requestUrl)) {
            if (result instanceof SayHelloResponse) {
                SayHelloResponse sayHelloResponse = (SayHelloResponse) result;
                if (sayHelloResponse == null) {
                    AppLogger.infoWithTag("Test", "打招呼失败");
                    AppUtils.showToast("" + getString(StringRes.str_sayhello_error));
                    dismissLoadingDialog();
                    return;
                }
                // isSucceed 0 shows the server message and still switches the button through
                // setSayHelloedState. This branch returns before the tap flag is cleared, while
                // the isSucceed 1 branch clears it.
                if (sayHelloResponse.getIsSucceed() == 0) {
                    AppUtils.showToast(sayHelloResponse.getMsg());
                    setSayHelloedState(); // 打招呼
                    dismissLoadingDialog();
                    return;
                } else if (sayHelloResponse.getIsSucceed() == 1) {
                    BranchTracker.getInstance().logCustomEvent("HomeClickSayHello");
                    // The unread count is raised only for greetings started by a tap, matching the
                    // plus-one sent in the request.
                    if (isOnClickBtnSayHello) {
                        TrinkApplication.getInstance().setUnreadCount(TrinkApplication.getInstance().getUnreadCount() + 1);
                    }
                    AppUtils.showToast(getString(StringRes.str_sayed_hello_message));

                    setSayHelloedState(); //设置打招呼
                }
                isOnClickBtnSayHello = false;
            } else {
                AppUtils.showToast("" + getString(StringRes.str_sayhello_error));
            }
        } else if ("/headsetspace/headsetnextUsers".equals(requestUrl)) {
            if (result instanceof NextUsersResponse) {
                NextUsersResponse nextUserResult = (NextUsersResponse) result;
                if (nextUserResult != null) {
                    nextUserArray = nextUserResult.getListUser();
                    // The first nextUsers reply only fills the queue; each later reply also
                    // switches the page. With pageNextNum at 1 the first reply skips doNext and
                    // sets the counter to 2, and the second reply calls doNext.
                    if (pageNextNum != 1) { // 去掉第一次填充数据逻辑
                        doNext();
                    }
                    pageNextNum += 1;
                }
            }
        }
        dismissLoadingDialog();
    }

    /**
     * Shows a loading dialog when an upload, greeting or profile request starts; other requests
     * get no dialog from here.
     */
    @Override
    public void onResponeStart(final String prefix) {
        if ("/headsetphoto/headsetuploadImg".equals(prefix)) {
            showLoadingDialog("");
        } else if ("/headsetmsg/headsetsayHello".equals(prefix)) {
            showLoadingDialog("");
        } else if ("/headsetspace/headsetuserInfo".equals(prefix)) {
            showLoadingDialog("");
        }

        // Whatever loading dialog exists gets a back-press listener that cancels the request with
        // this prefix, so backing out of the dialog also stops the call.
        LoadingDialog ld = getLoadingDialog();
        if (ld != null) {
            ld.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelRequest(UserSpaceCentreActivity.this, prefix);
                }
            });
        }
    }

    @Override
    public void onLoading(String requestUrl, long count, long current) {
    }

    // 下一个切换逻辑
    private void doNext() {
        // Takes and removes the head of the queue. A null entry is skipped by recursion while
        // entries remain: the queue [null, A] removes null, then shows A.
        if (nextUserArray != null && nextUserArray.size() > 0) {
            UserBean user = nextUserArray.get(0);
            nextUserArray.remove(0);
            if (user != null) {
                userBaseSpace = user;
                setUserBaseInfo(user);
            } else {
                if (nextUserArray.size() > 0) { // 切换到下一个
                    doNext();
                }
            }
        }
    }

    // 离开空间时发送 FollowRequest
    public void exitUserSpace() {
        // Sends the leave-page request through followStub with the shown profile's id; nothing is
        // sent if no profile was loaded.
        if (userBaseSpace != null) {
            ApiClient.getInstance().followStub(new FollowRequest(userBaseSpace.getId()), ReturnMsgResponse.class, this);
        }
    }

    // 关注或取消关注: a follow flag of 1 sends canFollow, any other value sends follow.
    public void setAttentionRequest() {
        // The reply handlers in onSuccess set isFollow to the new state, so the next call sends
        // the opposite request.
        if (userBaseSpace != null) {
            if (userBaseSpace.getIsFollow() == 1) {
                ApiClient.getInstance().canFollow(new CanFollowRequest(userBaseSpace.getId()), CanFollowResponse.class, this);
            } else {
                ApiClient.getInstance().follow(new FollowRequest(userBaseSpace.getId()), FollowResponse.class, this);
            }
        }
    }

    // 拉黑或取消拉黑
    public void getDragBlackList() {
        // A blacklist flag of 1 offers the unblock dialog; any other value, or no loaded profile,
        // offers the block dialog. The request is sent only on OK and only if the profile is still
        // set.
        if (userBaseSpace != null && userBaseSpace.getIsBlackList() == 1) {
            UmsAgent.reportEvent(mContext, "unDragBlackBtnClick");
            ChoiceDialog.newInstance(2, new String[]{getString(StringRes.str_pull_black_cancel_dialog_title), getString(StringRes.str_pull_black_cancel_dialog_message), getString(StringRes.str_pull_black_cancel_dilaog_suer)}, new ChoiceDialog.ConfirmListener() {
                @Override
                public void onClickOk() {
                    if (userBaseSpace != null) {
                        ApiClient.getInstance().sendRequest(new CancelBlackListRequest(userBaseSpace.getId()), CancelBlackListResponse
                                .class, UserSpaceCentreActivity.this);
                    }
                }

                @Override
                public void onClickCancal() {
                }
            }).show(getSupportFragmentManager(), "dialog");
        } else {
            UmsAgent.reportEvent(mContext, "dragBlackBtnClick");
            ChoiceDialog.newInstance(2, new String[]{getString(StringRes.str_pull_black_dialog_title), getString(StringRes.str_pull_black_dialog_message), getString(StringRes.str_pull_black_dilaog_suer)}, new ChoiceDialog.ConfirmListener() {
                @Override
                public void onClickOk() {
                    if (userBaseSpace != null) {
                        ApiClient.getInstance().sendRequest(new DragBlackListRequest(userBaseSpace.getId()), DragBlackListResponse.class, UserSpaceCentreActivity.this);
                    }
                }

                @Override
                public void onClickCancal() {
                }
            }).show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * 同步会员状态, 变化时刷新视频和相册的付费显示
     */
    private void updatePayPageData() {
        // Asks the service for the current VIP state. When it differs from the logged-in user's
        // saved flag, the new flag is stored, pushed to the application object and applied to both
        // adapters without reloading the profile.
        mContext.judgeServiceByType(0, 0, false,
                new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {

                    @Override
                    public void onResponse(ServiceConfigResponse result) {
                        if (currentUser != null && result != null) {
                            int oldVip = currentUser.getIsVipUser();
                            int isVipUser = result.getIsVip();
                            // An unchanged state does nothing, so the first resume after loading
                            // normally costs no redraw.
                            if (oldVip != isVipUser) {
                                currentUser.setIsVipUser(isVipUser);
                                TrinkApplication.getInstance().setUser(currentUser);

                                // 更新
                                spaceVideoAdapter.setIsPayState(isVipUser);
                                spaceVideoAdapter.notifyDataSetChanged();

                                // albumFlag takes the VIP value here, so a user who has just
                                // become VIP with a flag of 1 gets previews from grid taps instead
                                // of the purchase page.
                                albumFlag = isVipUser;
                                privatePhotoAdapter.setAlbumFlag(isVipUser);
                                privatePhotoAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
    }
}
