/*
 * An incoming-call screen for a voice invite from one user. onCreate keeps the screen on, loops a
 * ring sound, reads the user from the intent, fills in the name and avatar, starts a 60 second
 * timeout and listens for a calling-success broadcast. Refuse sends a cancel request and closes
 * the screen, and the timeout and the broadcast close it too; accept starts a call launch and
 * leaves the screen open. The back key is swallowed. onDestroy stops the timer, releases the
 * player and resets the application-wide total count.
 */
package com.brividor.realcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.VoiceInvitationCancelRequest;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.util.ActivityHelper;
import com.brividor.util.GlideImageLoader;

public class VoiceStrategyInviteActivityBase extends BaseMediaPlayerActivity implements HttpCallback, MediaPlayerListener {
    private CountDownTimer countDownTimer;
    private Handler handler;
    private int inviteType;
    private UserBaseBean voiceStrategyUser;
    /**
     * Closes this screen when the calling-success broadcast arrives; a null intent or any other
     * action is ignored.
     */
    private final BroadcastReceiver voiceStrategyReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if ("com.look.VOICE_CALLING_SUCCESS".equals(intent.getAction())) {
                AppLogger.infoWithTag("Test", "策略语音女，反转发起成功");
                VoiceStrategyInviteActivityBase.this.finishActivity();
            }
        }
    };

    /**
     * second is converted to milliseconds, so 60 gives a 60 000 ms timer with one-second ticks.
     * The ticks do nothing; only onFinish acts, closing the screen and showing the wait-timeout
     * toast. Assigning a new timer does not cancel an old one, and initView is the only caller.
     */
    private void countDown(int second) {
        this.countDownTimer = new CountDownTimer((long)(second * 1000), 1000L) {
            public void onFinish() {
                VoiceStrategyInviteActivityBase.this.finishActivity();
                AppUtils.showToast("" + VoiceStrategyInviteActivityBase.this.getString(StringRes.str_wait_timeout));
            }

            public void onTick(long millisUntilFinished) {
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Cancels the timer first so onFinish cannot fire again after the screen has closed, then
     * plays the refuse sound and finishes. Refuse, the timeout and the broadcast all end here.
     */
    private void finishActivity() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        this.play("file:///android_asset/video_call_refuse.mp3");
        this.finish();
    }

    /**
     * Without a UserBaseBean extra a toast is shown and the screen finishes. voiceStrategyUser then stays null, so
     * initView sets no buttons and starts no timer. inviteType defaults to 0.
     */
    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null && intent.hasExtra("voiceStrategyUser") && intent.getSerializableExtra("voiceStrategyUser") != null && intent.getSerializableExtra("voiceStrategyUser") instanceof UserBaseBean) {
            this.voiceStrategyUser = (UserBaseBean)intent.getSerializableExtra("voiceStrategyUser");
            this.inviteType = intent.getIntExtra("inviteType", 0);
        } else {
            AppUtils.showToast("" + this.getString(StringRes.str_network_b));
            this.finish();
        }

    }

    private void initView() {
        if (this.voiceStrategyUser != null) {
            ImageView iv_voice_strategy_head = (ImageView)this.findViewById(ViewResourceIds.iv_voice_strategy_head);
            TextView tv_voice_strategy_name = (TextView)this.findViewById(ViewResourceIds.tv_voice_strategy_name);
            TextView tv_voice_strategy_refuse = (TextView)this.findViewById(ViewResourceIds.tv_voice_strategy_refuse);
            TextView tv_voice_strategy_listen = (TextView)this.findViewById(ViewResourceIds.tv_voice_strategy_listen);
            if (this.voiceStrategyUser != null) {
                tv_voice_strategy_name.setText(this.voiceStrategyUser.getNickName());
                ImageBean image = this.voiceStrategyUser.getImage();
                if (image != null) {
                    String thumbnailUrl = image.getThumbnailUrl();
                    if (!StringUtils.isEmpty(thumbnailUrl)) {
                        // The avatar loads only when the user has an image with a non-empty
                        // thumbnail URL; otherwise the view keeps its layout default.
                        GlideImageLoader.getInstance().loadHeadRound(this.mContext, iv_voice_strategy_head, thumbnailUrl);
                    }
                }
            }

            this.countDown(60);
            tv_voice_strategy_refuse.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UmsAgent.trackEvent(VoiceStrategyInviteActivityBase.this.mContext, "videoStrategyClickRefuse");
                    VoiceStrategyInviteActivityBase.this.voiceStrategyRefuse();
                }
            });
            tv_voice_strategy_listen.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UmsAgent.trackEvent(VoiceStrategyInviteActivityBase.this.mContext, "videoStrategyClickAnswer");
                    VoiceStrategyInviteActivityBase.this.voiceStrategyAccept();
                }
            });
        }

    }

    /**
     * Tries to open camera id 1 and returns it, or null if opening throws. A non-null camera stays
     * held until the caller releases it.
     */
    private Camera isCameraAvailiable() {
        Camera camera = null;

        try {
            camera = Camera.open(1);
        } catch (Exception e) {
        }

        return camera;
    }

    private void registVoiceStrategyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.look.VOICE_CALLING_SUCCESS");
        AppUtils.registerAppReceiver(this, this.voiceStrategyReceiver, intentFilter);
    }

    /**
     * Resets the shared total count to 0, then hands the user to videoChatLaunchApply with the
     * fixed arguments 2 and 5. The screen stays open until the calling-success broadcast or the
     * timeout closes it.
     */
    private void voiceStrategyAccept() {
        if (this.voiceStrategyUser != null) {
            TrinkApplication.getInstance().setTotalCount(0);
            this.videoChatLaunchApply(this.voiceStrategyUser, 2, 5);
        }

    }

    /**
     * The cancel request uses this activity as its callback, but finishActivity runs at once
     * without waiting, so onSuccess or onFailure may arrive after finish.
     */
    private void voiceStrategyRefuse() {
        if (this.voiceStrategyUser != null) {
            VoiceInvitationCancelRequest request = new VoiceInvitationCancelRequest(this.voiceStrategyUser.getId());
            ApiClient.getInstance().cancelVoiceInvitation(request, ReturnMsgResponse.class, this);
            this.finishActivity();
        }

    }

    /**
     * Left empty, and onKeyDown also consumes key code 4, the back key, so back never closes the
     * invite.
     */
    public void onBackPressed() {
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Restarts the ring each time it ends, which loops the sound until it is stopped or released.
     */
    public void onCompletion(MediaPlayer mp) {
        this.reStart();
    }

    /**
     * 128 keeps the screen on while the invite shows. The sound starts before initData, so a
     * screen that finishes for lack of a user still begins playing. initView depends on the user
     * set by initData, and the receiver is registered last.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(128, 128);
        this.setContentView(LayoutRes.activity_voice_strategy_invite);
        this.handler = new Handler();
        ActivityHelper.register(this);
        UmsAgent.trackEvent(this.mContext, "videoStrategyOpen");
        this.setPlaySoundListener(this, false);
        this.play("file:///android_asset/live_call_sound.mp3");
        this.initData();
        this.initView();
        this.registVoiceStrategyReceiver();
    }

    /**
     * The timer is cancelled before super.onDestroy so it cannot try to finish a destroyed
     * activity. The unregister call is wrapped so that an exception from it cannot escape
     * onDestroy.
     */
    protected void onDestroy() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        super.onDestroy();
        this.release();
        TrinkApplication.getInstance().setTotalCount(0);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
        }

        try {
            this.unregisterReceiver(this.voiceStrategyReceiver);
        } catch (Exception e) {
        }

    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.stop();
        this.release();
        return false;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onLoading(String url, long count, long current) {
    }

    public void onResponeStart(String url) {
    }

    public void rebackDefaultStatus() {
    }

    /**
     * Sets the shared total count to 1 while this screen is in front; accept and onDestroy set it
     * back to 0.
     */
    public void onResume() {
        super.onResume();
        TrinkApplication.getInstance().setTotalCount(1);
        UmsAgent.trackEvent(this.mContext, "videoStrategyVisible");
    }

    public void onSuccess(String url, Object response) {
        this.dismissLoadingDialog();
    }

    /**
     * Any failed request closes the loading dialog and shows the server message as a toast.
     */
    public void onFailure(String url, Throwable cause, int code, String msg) {
        this.dismissLoadingDialog();

        if ("/headsetmsg/headsetrefuseVideoChat".equals(url)) {
            ;
        }

        AppUtils.showToast(msg);
    }
}
