/*
 * Celebrates a match by showing the matched user's and the own avatar in two tilted hearts, with
 * ripple, pulse and floating-heart animations and a looping sound from assets. The matched user
 * comes from the "userBase" intent extra, which onCreate reads before initData fills the views.
 * onResume starts the animations and builds a new MediaPlayer. onPause, onStop and onDestroy each
 * release the player, and onStop also cancels the animations. Taps open the message page, close
 * the screen, start a video chat or open the user's space.
 */
package com.brividor.ui.matching;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brividor.DrawableIds;
import com.brividor.ViewResourceIds;
import com.brividor.binding.MatchSuccessBinding;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.util.AnimationHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MatchingSuccessActivity extends BaseMediaPlayerActivity implements View.OnClickListener {
    MediaPlayer mediaPlayer;
    private MatchSuccessBinding mBinding;
    private UserBaseBean userBase;
    private Disposable mDisposable;

    /**
     * Six heart drawables registered with likeView in initData.
     */
    private final Integer[] arrImages = {DrawableIds.icon_heart_left_s, DrawableIds.icon_heart_left_b, DrawableIds.icon_heart_left_m
            , DrawableIds.icon_heart_right_b, DrawableIds.icon_heart_right_s, DrawableIds.icon_heart_right_m};

    /**
     * Disposes the timer first so no further hearts are added; any exception is printed, so
     * stopping never throws out of onStop.
     */
    private void cancelAnimation() {
        try {
            if (mDisposable != null) {
                mDisposable.dispose();
                mDisposable = null;
            }

            mBinding.likeView.clearAnimation();
            mBinding.ripple.stopRippleAnimation();
            AnimationHelper.getInstance().stopAnimations(mBinding.videoIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        mBinding.sayHelloLayout.setOnClickListener(this);
        mBinding.continueMatchingText.setOnClickListener(this);
        mBinding.videoChatLayout.setOnClickListener(this);
        mBinding.leftHeart.setOnClickListener(this);

        mBinding.likeView.addLikeImages(arrImages);

        // The own avatar url from preferences fills the right heart; an empty string falls back to
        // default_head.
        String avatar = PrefsStore.getInstance().getImageUrl();
        if (userBase != null) {
            try {
                mBinding.nameText.setText(userBase.getNickName());
                mBinding.nameTwoText.setText(" " + userBase.getNickName());
                ImageBean imageBean = userBase.getImage();
                if (imageBean != null) {
                    // Emptiness is checked on getImageUrl but the thumbnail url is loaded; a null
                    // user or image leaves the left heart unset, and a NullPointerException from
                    // the user's fields is caught.
                    if (!imageBean.getImageUrl().equals(""))
                        GlideImageLoader.getInstance().load(this, mBinding.leftHeart, imageBean.getThumbnailUrl());
                    else
                        Glide.with(this).load(DrawableIds.default_head).into(mBinding.leftHeart);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        if (!avatar.equals(""))
            Glide.with(this).load(avatar).centerCrop().into(mBinding.rightHeart);
        else
            Glide.with(this).load(DrawableIds.default_head).into(mBinding.rightHeart);
    }

    public void getBundleData() {
        // Null when the extra is absent; initData then skips the matched user's name and image.
        userBase = (UserBaseBean) getIntent().getSerializableExtra("userBase");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.ll_say_hello) {
            jumpMessagePage(userBase);
        } else if (id == ViewResourceIds.tv_continue_matching) {
            finish();
        } else if (id == ViewResourceIds.rv_video_chat) {
            startVideo();
        } else if (id == ViewResourceIds.iv_left_heart) {
            jumpUserSpace(userBase, 20);
        }
    }

    /**
     * Reads the sound through an asset file descriptor using its offset and length; the descriptor
     * is closed in finally whether or not prepare succeeded, and the sound loops until
     * releasePlay.
     */
    private void openAssetMusics() {
        AssetFileDescriptor afd = null;
        try {
            afd = this.getAssets().openFd("live_call_sound.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = MatchSuccessBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        getBundleData();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        //点赞动画
        setAnimation();
        // onPause released and nulled the previous player, so each resume plays one fresh
        // instance.
        openAssetMusics();
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlay();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The releasePlay calls in onPause, onStop and onDestroy follow one another; only the
        // first finds a player, the later ones see null and skip.
        cancelAnimation();
        releasePlay();
    }

    public void pHeart() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // The first heart appears after 200 ms and then one every 800 ms, at 200, 1000 and 1800
        // ms, on the main thread; the earlier subscription is disposed so repeated resumes don't
        // stack timers.
        mDisposable = Flowable.interval(200, 800, TimeUnit
                .MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                try {
                    mBinding.likeView.addFavor();
                } catch (Exception e) {
                }
            }
        }).subscribe();
    }

    private void releasePlay() {
        try {
            if (mediaPlayer != null) {
                // Stops only a playing player, then releases it and clears the field so later
                // calls skip.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAnimation() {
        mBinding.ripple.startRippleAnimation();
        AnimationHelper.getInstance().startPulseAnimation(mBinding.videoIcon);
        // Tilts the two hearts 15 degrees apart in opposite directions.
        if (Build.VERSION.SDK_INT >= 11) {
            mBinding.rightHeart.setRotation(15);
            mBinding.leftHeart.setRotation(-15);
        }
        pHeart();
    }

    /**
     * After the first launch, showVoiceChatBtn replaces the click listener set on videoChatLayout
     * in initData, so later taps go through its own listener.
     */
    public void startVideo() {
        videoChatLaunchApply(userBase, 1, 20);
        showVoiceChatBtn(mBinding.videoChatLayout, mBinding.videoIcon, userBase);
    }

    private void showVoiceChatBtn(final RelativeLayout view, final ImageView vvBtn, final UserBaseBean user) {
        try {
            vvBtn.setTag(user);
            // Type 1 shows the voice icon and type 2 the video icon; other types hide it. On tap,
            // type 1 launches with 2 and type 2 with 1, other types do nothing, and a null user is
            // caught by the handler.
            if (user.getVvBtnType() == 1) {
                vvBtn.setBackgroundResource(DrawableIds.icon_voice_matching);
                vvBtn.setVisibility(View.VISIBLE);
            } else if (user.getVvBtnType() == 2) {
                vvBtn.setBackgroundResource(DrawableIds.online_video_icon);
                vvBtn.setVisibility(View.VISIBLE);
            } else {
                vvBtn.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.getVvBtnType() == 1) {
                        videoChatLaunchApply(user, 2, 20);
                    } else if (user.getVvBtnType() == 2) {
                        videoChatLaunchApply(user, 1, 20);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
