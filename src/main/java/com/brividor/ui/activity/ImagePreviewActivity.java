/*
 * Shows a swipeable full-screen preview of the images passed in the launching Intent, with a page
 * counter, a delete action and a say-hello action. onCreate copies the extras into fields, drops
 * an "empty" placeholder entry, binds PicPageAdapter to the shared listImage and wires buttons
 * that send requests through ApiClient with this activity as the HttpCallback. onResponeStart
 * shows a loading dialog, and onSuccess or onFailure then update the list, pager and title. Events
 * posted through EventBusHelper report sent greetings and deletions to other screens. The adapter,
 * the page listener and the delete handler all read and change the same listImage, so the pager is
 * rebuilt after each removal.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.FlagTextBox;
import com.brividor.event.ToggleState;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.ReplyBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.DeleteImgRequest;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.response.DeleteImgResponse;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.AppUtils;
import com.brividor.util.EventBusHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.PhotoViewPager;
import com.brividor.widget.dialog.ChoiceDialog;
import com.brividor.widget.dialog.VoiceRecordingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends TrinkBaseActivity implements HttpCallback {
    /**
     * Tag whose pending image loads are cancelled through the application's image data helper in
     * onDestroy.
     */
    private static final String LOAD_IMG_TAG = "ImagePreviewActivity";

    /**
     * Starts from the "isSayHello_key" extra and becomes true after a successful greeting;
     * changeSayHelloButton reads it to enable or disable the button.
     */
    private boolean isSayHello = false;

    /**
     * 是否来自推文详情页面
     */
    private boolean isFromUserTweet = false;
    private PhotoViewPager mPager;
    private PicPageAdapter adapter;

    private TextView title;
    private RelativeLayout rv_title_prview;
    private String memberId;
    /**
     * Index into listImage of the page in view; taken from the "imagePosition_key" extra (default
     * 0) and re-read from the pager before each dialog action runs.
     */
    private int currentImagePosition = 0;
    private int thumbnailImageWidth = 0;
    private int thumbnailImageHeight = 0;
    private int roundAdius = 0;
    private TextView setUserImg;

    private TextView sayHelloView;
    /**
     * The activity's own list, filled from the Intent extra; getCount follows its size, so any
     * removal must be followed by a pager refresh.
     */
    private List<ImageBean> listImage = new ArrayList<ImageBean>();

    /**
     * 是否删除图片用来返回上一个页面刷新图片
     */
    private boolean isDeleteImage = false;

    /**
     * 设置会员图片状态显示
     */
    private void setHead(ImageBean imageBean) {
        if (isMe(memberId)) {
            findViewById(ViewResourceIds.my_imge_manage_layout).setVisibility(View.GONE);
        } else {
            findViewById(ViewResourceIds.my_imge_manage_layout).setVisibility(View.GONE);
        }
        if (imageBean != null) {
            // The value of getIsMain picks the button look: 9, 3 and 10 disable it with dark text
            // and the delete background, and any other value enables it with the normal colors.
            int state = imageBean.getIsMain();
            AppLogger.debugStatic("state ======= 图片状态===>>>>>>>>> " + state);
            if (state == 9) {//图片审核不通过，删除  只有一张图片在编辑
                setUserImg.setBackgroundResource(DrawableIds.image_prview_del_img_bg);
                setUserImg.setEnabled(false);
                setUserImg.setTextColor(Color.parseColor("#343434"));
            } else if (state == 3) {//正在设置为头像
                setUserImg.setEnabled(false);
                setUserImg.setBackgroundResource(DrawableIds.image_prview_del_img_bg);
                setUserImg.setTextColor(Color.parseColor("#343434"));
            } else if (state == 10) {//正在编辑   已隐藏
                setUserImg.setEnabled(false);
                setUserImg.setBackgroundResource(DrawableIds.image_prview_del_img_bg);
                findViewById(ViewResourceIds.my_imge_manage_layout).setVisibility(View.GONE);
                setUserImg.setTextColor(Color.parseColor("#343434"));
            } else {
                setUserImg.setEnabled(true);
                setUserImg.setTextColor(getResources().getColor(ColorRes.image_prview_btn_text_color));
                setUserImg.setBackgroundResource(DrawableIds.image_prview_set_img_bg);
            }
        }
    }


    private void changeSayHelloButton() {
        // Coming from tweet details hides the button outright and ignores isSayHello; otherwise it
        // is enabled exactly when no greeting has been sent yet.
        if (isFromUserTweet) {
            sayHelloView.setVisibility(View.GONE);
        } else {
            if (isSayHello) {
                sayHelloView.setEnabled(false);
            } else {
                sayHelloView.setEnabled(true);
            }
        }
    }

    /**
     * X coordinate of the last ACTION_DOWN on the pager, compared on ACTION_UP to tell a tap from
     * a swipe.
     */
    private int lengthCurrent = 0;

    private boolean isMe(String id) {
        // True only for a non-empty id equal to the logged-in user's id; with no current user the
        // result is false.
        if (!StringUtils.isEmpty(id)) {
            UserBaseBean mUser = TrinkApplication.getInstance().getCurrentUser();
            if (mUser != null) {
                if (id.equals(mUser.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        setIsShowMenu(false);
        super.onCreate(paramBundle);
        setContentView(LayoutRes.member_space_image_prview_layout);
        onRestoreInstanceState(paramBundle);
        title = findViewById(ViewResourceIds.title_name);
        rv_title_prview = findViewById(ViewResourceIds.rv_title_prview);
        findViewById(ViewResourceIds.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String strFrom = getIntent().getStringExtra("from_key");
        // The cast is unchecked; a missing extra leaves listImage empty, so the pager shows no
        // pages.
        @SuppressWarnings("unchecked") List<ImageBean> images = (List<ImageBean>) getIntent().getSerializableExtra("listImage_key");
        if (images != null) {
            listImage.addAll(images);
        }
        currentImagePosition = getIntent().getIntExtra("imagePosition_key", 0);
        memberId = getIntent().getStringExtra("memberId_key");
        isSayHello = getIntent().getBooleanExtra("isSayHello_key", false);

        isFromUserTweet = getIntent().getBooleanExtra("userTweetDetailsActivity_key", false);
        thumbnailImageWidth = getIntent().getIntExtra("imageWidth_key", 0);
        thumbnailImageHeight = getIntent().getIntExtra("imageHeight_key", 0);
        roundAdius = getIntent().getIntExtra("roundAdius_key", 0);
        // 是否显示SayHello按钮//默认显示
        boolean showSayHello = getIntent().getBooleanExtra("showSayHello_key", true);

        sayHelloView = findViewById(ViewResourceIds.say_hello_anim_view);
        sayHelloView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "sayHello");
                SayHelloRequest mSayHelloRequest = new SayHelloRequest(memberId, 4);
                ApiClient.getInstance().sendRequest(mSayHelloRequest, SayHelloResponse.class, ImagePreviewActivity.this);
            }
        });
        if (!showSayHello) {
            sayHelloView.setVisibility(View.GONE);
        }
        // This only hides or toggles enabled and never makes the button visible, so a button
        // hidden by showSayHello stays hidden.
        changeSayHelloButton();

        mPager = findViewById(ViewResourceIds.pager);
        if (listImage != null) {
            int size = listImage.size();
            if (size > 0) {
                ImageBean tmpImage = null;
                // For "mySpace" the first entry is checked, otherwise the last; if its thumbnail
                // URL is "empty" it is removed before the adapter is built, so the page count and
                // titles exclude it.
                if ("mySpace".equals(strFrom)) {
                    tmpImage = listImage.get(0);
                } else {
                    tmpImage = listImage.get(size - 1);
                }
                if ("empty".equals(tmpImage.getThumbnailUrl())) {
                    listImage.remove(tmpImage);
                }
            }
        }
        adapter = new PicPageAdapter();
        mPager.setAdapter(adapter);
        // The initial page is selected before the change listener is attached, so onPageSelected
        // does not run for it; the title and button state are set by hand further down.
        mPager.setCurrentItem(currentImagePosition);
        mPager.setOnPageChangeListener(new PicPageChangeListener());

        TextView btn_delete_image = findViewById(ViewResourceIds.btn_delete_image);
        btn_delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On OK the page in view at that moment is read, and a DeleteImgRequest for its
                // image id is sent; the result arrives in onSuccess.
                ChoiceDialog.create(20, new String[]{"删除照片", "确定要删除此照片吗?"},
                        new ChoiceDialog.ConfirmListener() {
                            @Override
                            public void onClickOk() {
                                currentImagePosition = mPager.getCurrentItem();
                                if (listImage != null && listImage.size() > currentImagePosition) {
                                    ImageBean imageBean = listImage.get(currentImagePosition);
                                    if (imageBean != null) {
                                        DeleteImgRequest request = new DeleteImgRequest(imageBean.getId());
                                        ApiClient.getInstance().sendRequest(request, DeleteImgResponse.class, ImagePreviewActivity.this);
                                    }
                                }
                            }

                            @Override
                            public void onClickCancal() {
                            }
                        })
                        .show(getSupportFragmentManager());

            }
        });
        setUserImg = findViewById(ViewResourceIds.btn_set_user_image);
        // With a single image the title bar is hidden and setHead is not called; otherwise, for
        // example, index 2 of 5 images shows "3/5". Any exception here is swallowed.
        if (listImage != null && listImage.size() > currentImagePosition) {
            try {
                int count = adapter.getCount();
                if (count == 1) {
                    rv_title_prview.setVisibility(View.GONE);
                } else {
                    rv_title_prview.setVisibility(View.VISIBLE);
                    ImageBean image = listImage.get(currentImagePosition);
                    title.setText((currentImagePosition + 1) + "/" + (count));
                    setHead(image);
                }
            } catch (Exception e) {
            }
        }
        setUserImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For states 3, 9 and 10 the OK handler shows the matching toast message; no
                // request is sent from this handler.
                ChoiceDialog.create(19,
                        new String[]{getResources().getString(StringRes.str_set_user_img), ""+getString(StringRes.str_set_head)}, new ChoiceDialog.ConfirmListener() {
                            @Override
                            public void onClickOk() {
                                currentImagePosition = mPager.getCurrentItem();
                                if (listImage != null && listImage.size() > currentImagePosition) {
                                    ImageBean image = listImage.get(currentImagePosition);
                                    if (image != null) {
                                        int state = image.getIsMain();
                                        if (state == 3) {
                                            AppUtils.showToast("" + getString(StringRes.str_set_head_in));
                                        } else if (state == 9) {
                                            AppUtils.showToast("" + getString(StringRes.str_not_set_head));
                                        }else if (state == 10){
                                            AppUtils.showToast("" + getString(StringRes.str_under_review));
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onClickCancal() {
                            }
                        }).show(getSupportFragmentManager());

            }
        });
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap closes the preview: down at x=100 and up at x=105 differ by less than 8,
                // so finish runs; up at x=140 only stores 140. Returning false lets the pager
                // still handle the swipe.
                int x = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lengthCurrent = x;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(x - lengthCurrent) < 8) {
                            finish();
                        } else {
                            lengthCurrent = x;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        if (TrinkApplication.getInstance().getCurrentUser() != null) {
            UserBaseBean mUser = TrinkApplication.getInstance().getCurrentUser();
            // Only for a logged-in user with gender 1 viewing another member: the recording dialog
            // opens when the returned ReplyBean exists, has an empty voice URL and has
            // getPhotoVoice equal to 1.
            if (!StringUtils.isEmpty(memberId) && !memberId.equals(mUser.getId()) && mUser.getGender() == 1) {

                ReplyBean replyBean = AppUtils.getAvailableInternalMemory();

                if (null != replyBean && TextUtils.isEmpty(replyBean.getVoiceUrl())) {
                    if (replyBean.getPhotoVoice() == 1) {
                        VoiceRecordingDialog mVoiceRecordingDialog = VoiceRecordingDialog.newInstance("otherSpaceImage_key");
                        mVoiceRecordingDialog.show(getSupportFragmentManager(), "dialog");
                    }
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A ToggleState(true) event is posted only if a delete succeeded during this screen, and
        // then the flag is reset.
        if (isDeleteImage) {
            ToggleState event = new ToggleState(true);
            EventBusHelper.getInstance().post(event);
            isDeleteImage = false;
        }
        // Pending requests and image loads carrying LOAD_IMG_TAG are cancelled, the layout is
        // swapped out and view fields are nulled, which is why the delete branch of onSuccess
        // checks adapter and mPager for null.
        ApiClient.getInstance().cancelAll2();
        TrinkApplication.getInstance().getImageDataHelper().cancelTag(LOAD_IMG_TAG);
        setContentView(LayoutRes.view_null);
        if (mPager != null) {
            mPager.removeAllViews();
            mPager = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (title != null) {
            title = null;
        }
        if (memberId != null) {
            memberId = null;
        }
        if (setUserImg != null) {
            setUserImg = null;
        }
        if (sayHelloView != null) {
            sayHelloView = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private class PicPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int paramInt) {
        }

        @Override
        public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
        }

        @Override
        public void onPageSelected(int paramInt) {
            // The title is 1-based: selecting index 0 of 4 pages shows "1/4"; setHead then
            // restyles the button for that image's state.
            title.setText((paramInt + 1) + "/" + adapter.getCount());
            ImageBean image = adapter.getItem(paramInt);
            if (image != null) {
                setHead(image);
            }
        }

    }

    public class PicPageAdapter extends PagerAdapter {

        /**
         * The object removed is the page view returned by instantiateItem, which also serves as
         * the page key.
         */
        @Override
        public void destroyItem(ViewGroup paramViewGroup, int paramInt,
                                Object paramObject) {
            ((ViewPager) paramViewGroup).removeView((View) paramObject);
        }

        @Override
        public void finishUpdate(ViewGroup paramViewGroup) {
        }

        @Override
        public int getCount() {
            // The count always follows listImage, so it changes as soon as an entry is removed.
            if (listImage != null) {
                return listImage.size();
            }
            return 0;
        }

        /**
         * POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged,
         * so after a removal pages bind again to the shifted indexes.
         */
        @Override
        public int getItemPosition(Object paramObject) {
            return POSITION_NONE;
        }

        /**
         * An index past the end gives null, which instantiateItem and onPageSelected skip.
         */
        public ImageBean getItem(int position) {
            if (listImage != null &&
                    position < listImage.size()) {
                return listImage.get(position);
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            // Each page inflates a fresh layout and loads getImageUrl without cache; the inflated
            // view is returned as the key that isViewFromObject compares.
            View imageLayout = View.inflate(mContext, LayoutRes.image_item, null);

            ImageView imageView = imageLayout.findViewById(ViewResourceIds.image_view);
            ImageBean image = getItem(paramInt);
            if (imageView != null && image != null) {
                AppLogger.infoWithTag("Test","image.getImageUrl:" + image.getImageUrl());
                GlideImageLoader.getInstance().loadWithoutCache(ImagePreviewActivity.this, imageView, image.getImageUrl());
            }
            ((ViewPager) paramViewGroup).addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            return paramView.equals(paramObject);
        }
    }

    @Override
    public void onFailure(String requestType, Throwable t, int errorNo,
                          String strMsg) {
        // The server message is shown only if non-empty; the request entry is then cancelled and
        // any loading dialog dismissed.
        if (!StringUtils.isEmpty(strMsg)) {
            AppUtils.showToast(strMsg);
        }
        ApiClient.getInstance().cancelRequest(this, requestType);
        dismissLoadingDialog();
    }

    @Override
    public void onResponeStart(String requestType) {
        // Only the say-hello and delete request types open the loading dialog; pressing back on it
        // cancels only those two request types.
        if ("/headsetmsg/headsetsayHello".equals(requestType)) {
            showLoadingDialog("");
        } else if ("/headsetphoto/headsetdeleteImg".equals(requestType)) {
            showLoadingDialog("");
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/headsetphoto/headsetdeleteImg".equals(requestType) || "/headsetmsg/headsetsayHello".equals(requestType)) {
                        ApiClient.getInstance().cancelRequest(ImagePreviewActivity.this, requestType);
                    }
                }
            });
        }

    }

    @Override
    public void onLoading(String requestType, long count, long current) {
    }

    @Override
    public void onSuccess(String requestType, Object obj) {
        if ("/headsetmsg/headsetsayHello".equals(requestType)) {
            if (obj instanceof SayHelloResponse) {
                SayHelloResponse response = (SayHelloResponse) obj;
                // Success needs a non-empty memberId and getIsSucceed equal to 1; the FlagTextBox
                // carries the "position_key" extra, or -1 if absent.
                if (!StringUtils.isEmpty(memberId) && response.getIsSucceed() == 1) {
                    FlagTextBox flagTextBox = new FlagTextBox(true, memberId, getIntent().getIntExtra("position_key", -1));
                    EventBusHelper.getInstance().post(flagTextBox);
                    isSayHello = true;
                    changeSayHelloButton();
                    // The loading dialog ends with the greeting-sent message and icon, not a plain
                    // dismiss.
                    onCompleteLoadingDialog(getResources().getString(StringRes.str_sayed_hello_message), mContext.getResources().getDrawable(
                            DrawableIds.say_hello_completed_icon));
                } else {
                    AppUtils.showToast(response.getMsg());
                    dismissLoadingDialog();
                }

            }
        } else if ("/headsetphoto/headsetdeleteImg".equals(requestType)) {
            if (obj instanceof DeleteImgResponse) {
                DeleteImgResponse response = (DeleteImgResponse) obj;
                AppUtils.showToast(response.getMsg());
                // Any delete response shows its message, but the list changes only when
                // getIsSucceed is 1 and the pager, adapter and list still exist.
                if (response.getIsSucceed() == 1 && adapter != null && mPager != null && listImage != null) {
                    isDeleteImage = true;
                    // The page in view when the response arrives is removed, read again from the
                    // pager rather than from currentImagePosition.
                    int position = mPager.getCurrentItem();
                    if (listImage.size() > position) {
                        listImage.remove(position);

                        TrinkApplication application = TrinkApplication.getInstance();
                        UserBean mUser = application.getCurrentUser();
                        if (mUser != null) {
                            // The current user's image list is replaced by the shortened list so
                            // other screens reading the user see the removal.
                            mUser.setListImage(listImage);
                            application.setUser(mUser);
                        }
                        ToggleState event = new ToggleState(true, false);
                        EventBusHelper.getInstance().post(event);
                        // With 5 images, deleting index 2 leaves 4 pages, so the pager is rebuilt
                        // and shows index 1 titled "2/4"; deleting index 0 of 3 shows "1/2".
                        // Deleting index 4 of 5 makes the size equal the old position, and an
                        // empty list also finishes.
                        if (listImage.size() != 0 && listImage.size() != position) {
                            // The adapter is set again and then notified; POSITION_NONE makes this
                            // recreate every page against the new list.
                            mPager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (listImage.size() > 1) {
                                if (position == 0) {
                                    title.setText("1/" + (listImage.size()));
                                    mPager.setCurrentItem(0);
                                } else {
                                    title.setText((position) + "/" + (listImage.size()));
                                    mPager.setCurrentItem((position - 1));
                                }
                            } else {
                                // With a single image left the title reads "1/1" and the only page
                                // is selected.
                                title.setText("1/" + (listImage.size()));
                                mPager.setCurrentItem(0);
                            }
                        } else {
                            finish();
                        }
                    }
                }
            }
            // Only the delete branch dismisses the dialog here. The say-hello branch ends it
            // through onCompleteLoadingDialog, and a failed hello dismisses it after showing the
            // server message.
            dismissLoadingDialog();
        }
        // After any response, whatever its type, the request entry is cancelled in ApiClient.
        ApiClient.getInstance().cancelRequest(this, requestType);
    }

}
