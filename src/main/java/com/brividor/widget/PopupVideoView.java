/*
 * A popup card that shows a user's nickname, age, height, location and avatar, with two text
 * buttons. showVideoCard fills in the fields, but the card only appears, with a zoom-in animation
 * and an analytics event, after the avatar thumbnail loads. A single shared runnable hides it 10
 * seconds later and then calls onAutoClose. bindToken ties each image load to the bind that
 * started it, so an image from an earlier bind never updates the card. Tapping a button passes the
 * bound user to the listener. Every handled tap hides the card.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.AnimRes;
import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.IdRes;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.network.http.RequestError;
import com.brividor.net.http.image.BitmapLoader;

public class PopupVideoView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private View contentView;
    private PopupVideoListener listener;
    /**
     * This counter goes up once per bind with a non-null user. Each load callback captures the
     * value of its own bind. Example: bind A gets token 1, bind B gets token 2, and A's late
     * response sees 1 != 2 and is ignored. Only equality is compared, so integer wraparound does
     * not matter.
     */
    private int bindToken;
    /**
     * A single Runnable instance lets removeCallbacks target exactly this timer without clearing
     * anything else posted to the Handler.
     */
    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
            if(listener!=null)
                listener.onAutoClose();
        }
    };

    public PopupVideoView(Context context) {
        super(context);
        initView(context);
    }

    public PopupVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopupVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setVisibility(GONE);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(LayoutRes.popup_video_layout, null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);
        handler = new Handler();
    }

    private void bindVideoView(int type, UserBaseBean bean) {
        // A null bean returns before the token is bumped, so a pending load from the previous bind
        // can still show the card.
        if(bean == null){
            return;
        }

        String title = "";
        String female = context.getString(StringRes.str_younger_sister);
        title += female;

        int genderType = bean.getGender();
        if (genderType == 0) {
            String male = context.getString(StringRes.str_handsome_boy);
            title += male;
        }
        TextView tvPopVideoOne = (TextView) findViewById(IdRes.tv_pop_video_one);

        tvPopVideoOne.setOnClickListener(this);
        // Both buttons carry the bound user as their tag, and onClick reads it back.
        tvPopVideoOne.setTag(bean);
        TextView tvPopVideoTwo = (TextView) findViewById(IdRes.tv_pop_video_two);
        tvPopVideoTwo.setOnClickListener(this);
        tvPopVideoTwo.setTag(bean);
        TextView nameView = (TextView) findViewById(IdRes.tv_pop_video_name);
        TextView ageView = (TextView) findViewById(IdRes.tv_pop_video_age);
        TextView heightView = (TextView) findViewById(IdRes.tv_pop_video_height);
        TextView consView = (TextView) findViewById(IdRes.tv_pop_video_cons);

        nameView.setText(bean.getNickName());

        // The age is joined directly to a localized suffix string, and the height below to a
        // literal "cm". For example, a height of 170 shows as "170cm".
        ageView.setText(bean.getAge() + context.getString(StringRes.str_annum));

        heightView.setText(bean.getHeight() + "cm");

        // Builds the location text. With a province and a city the result is "province-city". With
        // only one of them, just that one. With neither, or with a null area, the result is empty.
        StringBuilder sb = new StringBuilder();
        AreaBean areaBean = bean.getArea();
        if (areaBean != null) {
            String provice = areaBean.getProvinceName();
            String city = areaBean.getCityName();
            if (!StringUtils.isEmpty(provice)) {
                sb.append(provice);
            }
            if (!StringUtils.isEmpty(city)) {
                if (!StringUtils.isEmpty(provice)) {
                    sb.append("-" + city);
                } else {
                    sb.append(city);
                }
            }
        }

        String consText = sb.toString();
        // An empty location hides the field and clears its text, so no stale value from an earlier
        // user can show up later.
        if (!StringUtils.isEmpty(consText)) {
            consView.setText(consText);
            consView.setVisibility(View.VISIBLE);
        } else {
            consView.setText("");
            consView.setVisibility(View.GONE);
        }

        final ImageView imageView = (ImageView) findViewById(IdRes.iv_pop_video_image);
        // The placeholder is set before loading so the previous user's avatar is never shown for a
        // new user.
        imageView.setImageResource(DrawableIds.default_head);
        // The token is bumped even when no URL follows. This invalidates any earlier load still in
        // flight, so that load cannot show the card.
        final int token = ++bindToken;

        // Both sizes come from the same dimension, so the thumbnail request is square.
        int width = (int) getResources().getDimension(DimenRes.pop_img_wh);
        int height = (int) getResources().getDimension(DimenRes.pop_img_wh);

        ImageBean imageBean = bean.getImage();
        if(imageBean != null){
            String url = imageBean.getThumbnailUrl();
            if (!StringUtils.isEmpty(url)) {
                TrinkApplication.getInstance().getBitmapDataHelper().loadImage(url, new BitmapLoader.ImageLoadListener() {
                    @Override
                    public void onResponse(BitmapLoader.ImageResponse response, boolean isCache) {
                        Bitmap bitmap = response.getBitmap();
                        // Only a bitmap from the latest bind updates the image and shows the card.
                        if (bitmap != null && token == bindToken) {
                            imageView.setImageBitmap(bitmap);
                            showAutoHide();
                        }
                    }

                    @Override
                    public void onErrorResponse(RequestError error) {
                        //nothing todo
                    }

                }, width, height, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The first button calls onClickMiss and the second calls onClickVideo. Both pass the
        // tagged user, and only when both the listener and the user are non-null.
        if (viewId == IdRes.tv_pop_video_one) {
            //打招呼
            AppLogger.infoWithTag("Test", "打招呼");
            UserBaseBean bean = (UserBaseBean) v.getTag();
            if (listener != null && bean != null) {
                listener.onClickMiss(bean);
            }
        } else if (viewId == IdRes.tv_pop_video_two) {
            //视频
            AppLogger.infoWithTag("Test", "聊天");
            UserBaseBean bean = (UserBaseBean) v.getTag();
            if (listener != null && bean != null) {
                listener.onClickVideo(bean);
            }

        }
        // Hiding here also cancels the auto-hide timer, so onAutoClose does not follow a tap.
        hide();
    }

    public void setPopVideoClickListener(PopupVideoListener listener) {
        this.listener = listener;
    }

    public interface PopupVideoListener {
        void onClickVideo(UserBaseBean bean);

        void onClickMiss(UserBaseBean bean);
        void onAutoClose();
    }


    public void showVideoCard(int type, UserBaseBean bean) {
        bindVideoView(type, bean);
    }

    private void hide() {
        // Only the auto-hide runnable is removed from the Handler.
        handler.removeCallbacks(autoHideRunnable);
        // The guard keeps the exit animation from replaying when the card is already GONE.
        if (this.getVisibility() != GONE) {
            Animation outAnimation = AnimationUtils.loadAnimation(context, AnimRes.zoom_exit);
            startAnimation(outAnimation);
            this.setVisibility(GONE);
        }
    }

    private void showAutoHide() {
        // The event, the enter animation and the visibility change happen only on a
        // hidden-to-visible change. A newer image that loads while the card is showing just swaps
        // the bitmap and restarts the timer.
        if (this.getVisibility() != VISIBLE) {
            UmsAgent.reportEvent(TrinkApplication.getInstance(), "showSayHelloDialgo");
            Animation inAnimation = AnimationUtils.loadAnimation(context, AnimRes.zoom_enter);
            startAnimation(inAnimation);
            this.setVisibility(VISIBLE);
        }
        // Each call replaces any pending timer, and hiding the card cancels it, so onAutoClose
        // runs at most once per shown card.
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, 10000);
    }

}
