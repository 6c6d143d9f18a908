/*
 * Shows an incoming voice or video call pushed to the device, rings until the user acts, and
 * reports the answer or refusal to the server. onCreate reads the push payload from the intent,
 * builds the caller's card, starts a countdown from the payload's timeout and listens for the
 * caller's refuse or cancel broadcasts. The accept and refuse buttons send requests through
 * ApiClient with this activity as HttpCallback, and onSuccess decides whether to open the video
 * chat, ask for payment or close. The close paths in this class go through finishActivity, which
 * cancels the timer, resets the TrinkApplication counter and stops the ringtone; onDestroy then
 * releases the engine and the receiver.
 */
package com.brividor.realcall;

import android.Manifest;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.bean.VideoChatPushMsgBean;
import com.brividor.model.request.VideoChatAcceptRequest;
import com.brividor.model.request.VideoChatRefuseRequest;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.VideoChatAcceptResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.util.ActivityHelper;
import com.brividor.util.AnimationHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.RippleBackground;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Back navigation is swallowed, so the user has to accept or refuse; the RECORD_AUDIO callbacks
 * below are routed by CallAnsweringActivityPermissionsDispatcher.
 */
@RuntimePermissions
public class CallAnsweringActivity extends BaseMediaPlayerActivity implements HttpCallback, MediaPlayerListener {

    /**
     * sendUser is the caller taken from the push message; user is the signed-in account, whose VIP
     * flag decides whether the caller's price row is shown.
     */
    private UserBean sendUser, user;
    private Handler handler;
    /**
     * Stays 0 when the intent carried no message, because initView returns before assigning it.
     */
    private int invitationType;  // 2：语音，其他：视频
    /**
     * Created in initView through countDown; finishActivity cancels it so that onFinish cannot
     * fire after another close path has already run.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null when the intent lacked a valid payload; initView, accept and refuse all return early in
     * that case.
     */
    private VideoChatPushMsgBean videoChatPushMsg;
    /**
     * Only created for video invitations, and it stays null if RtcEngine.create throws, so
     * switchCamera and onDestroy check it before use.
     */
    private RtcEngine rtcEngine;  // 视频SDK引擎

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData must run before initView, because initView reads videoChatPushMsg and user set
        // there; the ringtone starts before both, so it plays even when the payload is missing.
        setContentView(R.layout.activity_video_invitation);
        handler = new Handler();
        // 页面初始化设置
        ActivityHelper.setup(this);
        // 初始化播放
        setPlaySoundListener(this, false);
        // 播放打开页面声音
        play("file:///android_asset/live_call_sound.mp3");
        // 初始化数据
        initData();
        // 初始化布局
        initView();
        // 视频聊天广播
        registVideoChatReceiver();
        // 标记页面已打开
        TrinkApplication.getInstance().setTotalCount(1);
    }

    /**
     * @Description 初始化数据，推送过来消息转为本地消息模型
     */
    private void initData() {
        Intent intent = getIntent();
        // The extra is accepted only when it deserializes to a VideoChatPushMsgBean; otherwise a
        // network error toast is shown and the field stays null.
        if (intent != null && intent.hasExtra("videoChatPushMsg")
                && intent.getSerializableExtra("videoChatPushMsg") != null
                && intent.getSerializableExtra("videoChatPushMsg") instanceof VideoChatPushMsgBean) {
            videoChatPushMsg = (VideoChatPushMsgBean) intent.getSerializableExtra("videoChatPushMsg");
        } else {
            AppUtils.showToast("" + getString(R.string.str_network_b));
        }
        if (videoChatPushMsg != null) {
            // 保存聊天频道
            TrinkApplication.getInstance().setAppVersion(videoChatPushMsg.getChannelId());
        }
        // 获取本人信息
        user = TrinkApplication.getInstance().getCurrentUser();
    }

    /**
     * @Description 初始化视频SDK引擎
     */
    private void initRtcEngineView(FrameLayout invitationView) {
        // If the engine cannot be created, rtcEngine stays null and the preview is skipped, so the
        // invitation still shows, only without local video.
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 视频模式
        rtcEngine.enableVideo();

        // VD_960x720分辨率、FRAME_RATE_FPS_24帧率
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_960x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));

        // The engine is configured before this check, so a missing container still leaves a
        // configured engine, just without a preview.
        if (invitationView == null) {
            return;
        }
        // 清空所有子元素
        invitationView.removeAllViews();
        // Media-overlay Z order lets this surface sit above a regular SurfaceView in the same
        // window.
        SurfaceView surfaceViewFull = RtcEngine.CreateRendererView(getBaseContext());
        surfaceViewFull.setZOrderMediaOverlay(true);
        // 将子View添加到父容器
        invitationView.addView(surfaceViewFull);
        if (rtcEngine != null) {
            // 设置本地视频显示
            rtcEngine.setupLocalVideo(new VideoCanvas(surfaceViewFull, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            // Starts the local camera preview behind the invitation UI; no channel is joined in
            // this class.
            rtcEngine.startPreview();
        }
    }

    /**
     * @Description 初始化布局
     */
    private void initView() {
        // Without a payload the page keeps its layout defaults, no timer starts and no click
        // listeners are attached, so only the incoming broadcasts can close it.
        if (videoChatPushMsg == null) {
            return;
        }
        invitationType = videoChatPushMsg.getType();
        // 描述
        TextView tv_video_desc = (TextView) findViewById(R.id.tv_video_desc);
        // 头像
        ImageView iv_video_head = (ImageView) findViewById(R.id.iv_video_head);
        // 名字
        TextView tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        // 拒绝
        ImageView tv_video_refuse = (ImageView) findViewById(R.id.tv_video_refuse);
        // 接听
        RelativeLayout tv_video_listen = (RelativeLayout) findViewById(R.id.tv_video_listen);
        //举报im
        ImageView video_repore_im = (ImageView) findViewById(R.id.video_repore_im);
        //水波纹
        RippleBackground rb_person_ripplr_video = (RippleBackground) findViewById(R.id.rb_person_ripplr_video);
        //语音提示
        ImageView iv_person_voice = (ImageView) findViewById(R.id.iv_person_voice);
        //摄像头切换
        ImageView video_switch_bg_inv = (ImageView) findViewById(R.id.video_switch_bg_inv);
        //视频邀请
        FrameLayout video_invitation_fl = (FrameLayout) findViewById(R.id.video_invitation_fl);
        //邀请价格
        LinearLayout invitation_chart_price_ll = (LinearLayout) findViewById(R.id.invitation_chart_price_ll);
        //邀请视频价格
        TextView tv_video_price = (TextView) findViewById(R.id.tv_video_price);
        // 发起人
        sendUser = videoChatPushMsg.getSendUser();
        if (sendUser != null) {
            // 昵称
            tv_video_name.setText(sendUser.getNickName());
            ImageBean imageBean = sendUser.getImage();
            if (imageBean != null) {
                // 大头像为空取缩略图
                String url = imageBean.getImageUrl();
                if (!StringUtils.isEmpty(url)) {  // 大头像
                    GlideImageLoader.getInstance().loadHeadCrossFade(mContext, iv_video_head, url);
                } else {
                    GlideImageLoader.getInstance().loadHeadCrossFade(mContext, iv_video_head, imageBean.getThumbnailUrl());
                }
            }
            // The price row is only changed when the local user is known; otherwise it keeps the
            // visibility set in the layout.
            if (user != null) {
                //VIP用户
                if (user.getIsVipUser() == 1) {
                    int diamondPerSecond = sendUser.getDiamondPerSecond();
                    // A rate of 0 is shown as "--" instead of a price; a rate of 5 shows "5".
                    if (diamondPerSecond != 0) {
                        tv_video_price.setText(String.valueOf(diamondPerSecond));
                    } else {
                        tv_video_price.setText("--");
                    }
                    invitation_chart_price_ll.setVisibility(View.VISIBLE);
                } else {
                    invitation_chart_price_ll.setVisibility(View.GONE);
                }
            }
        }
        // 接听倒计时
        countDown(videoChatPushMsg.getTimeout());
        // 设置文字语音还是视频提示
        if (invitationType == 2) {
            // Voice invitation: no camera is opened, so the switch button is hidden and rtcEngine
            // stays null.
            tv_video_desc.setText(R.string.str_invite_voice_chat_misc);
            iv_person_voice.setBackgroundResource(R.drawable.online_call_icon);
            video_switch_bg_inv.setVisibility(View.INVISIBLE);
        } else {
            // Every type other than 2, including unknown ones, is treated as video and starts the
            // camera preview.
            tv_video_desc.setText(R.string.str_invite_you_video_chat);
            iv_person_voice.setBackgroundResource(R.drawable.online_video_icon);
            video_switch_bg_inv.setVisibility(View.VISIBLE);
            initRtcEngineView(video_invitation_fl);
        }
        // The icon pulse and the ripple start for both call types.
        AnimationHelper.getInstance().startPulseAnimation(iv_person_voice);
        AnimationHelper.getInstance().toggleRipple(rb_person_ripplr_video, 1);
        // 拒绝，挂断
        tv_video_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoChatRefuseApply();
            }
        });
        // 接听
        tv_video_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoChatAcceptApply();
            }
        });
        // 举报
        video_repore_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpComplaintActivity(sendUser, 2, 1);
            }
        });
        //摄像头切换
        video_switch_bg_inv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    /**
     * Empty: a granted RECORD_AUDIO does not resend the accept request, so the user has to tap
     * accept again.
     */
    @Override
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void needs() {
    }

    @Override
    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    public void showRationale(PermissionRequest request) {
        // Goes straight on to the system dialog without showing any explanation first.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_permission_cannot_be_used));
    }

    /**
     * Nothing is shown when the user has chosen never to be asked again.
     */
    @Override
    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    }

    /**
     * @Description 接听，每次都会检查录音权限
     */
    private void videoChatAcceptApply() {
        if (videoChatPushMsg == null || sendUser == null) {
            return;
        }
        // RECORD_AUDIO is checked on every tap; with it, the accept request carries the channel,
        // caller id and type, and its reply arrives in onSuccess under the accept URL.
        if (AppUtils.hasPermission(BaseApplication.getInstance(), Manifest.permission.RECORD_AUDIO)) {
            VideoChatAcceptRequest request = new VideoChatAcceptRequest(videoChatPushMsg.getChannelId(),
                    sendUser.getId(), videoChatPushMsg.getType());
            ApiClient.getInstance().sendRequest(request, VideoChatAcceptResponse.class, this);
        } else {
            // Without the permission only the permission flow runs and no request is sent.
            CallAnsweringActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
    }

    /**
     * @Description 拒绝
     */
    private void videoChatRefuseApply() {
        if (videoChatPushMsg == null || sendUser == null) {
            return;
        }
        // Refusing needs no permission; the reply is handled in onSuccess under the refuse URL,
        // which closes the page only when the server reports success.
        VideoChatRefuseRequest request = new VideoChatRefuseRequest(videoChatPushMsg.getChannelId(), sendUser.getId(), videoChatPushMsg.getType());
        ApiClient.getInstance().sendRequest(request, ReturnMsgResponse.class, this);
    }

    /**
     * @return void
     * @Description 接受广播注册
     */
    private void registVideoChatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.look.VIDEO_REFUSE");
        filter.addAction("com.look.VIDEO_CANCEL");
        // Registered once per onCreate; onDestroy unregisters it and ignores any exception from
        // that call.
        AppUtils.registerAppReceiver(this, videoChatReceiver, filter);
    }

    /**
     * @Description 接听，拒绝监听
     */
    private final BroadcastReceiver videoChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A refusal and a cancel both show a toast and close through finishActivity, which
            // also cancels the countdown.
            if ("com.look.VIDEO_REFUSE".equals(intent.getAction())) {
                AppUtils.showToast("" + getString(R.string.str_other_party_has_refused));
                finishActivity();
            } else if ("com.look.VIDEO_CANCEL".equals(intent.getAction())) {
                AppUtils.showToast("" + getString(R.string.str_counterparty_canceled));
                finishActivity();
            }
        }
    };

    /**
     * @Description 倒计时
     */
    private void countDown(int timeOut) {
        // The timeout is in seconds: 30 gives a 30000 ms timer ticking each second, and the ticks
        // do nothing. The int product overflows only above 2147483 seconds.
        countDownTimer = new CountDownTimer(timeOut * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 关闭页面
                finishActivity();
                // 提示等待超时
                AppUtils.showToast("" + getString(R.string.str_wait_timeout));
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and onBackPressed is empty, so the page can only close
            // through the call flow.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @SuppressWarnings("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which then calls needs, denied or neverAskAgain.
        CallAnsweringActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void rebackDefaultStatus() {
    }

    // 在activity的destroy阶段进行资源释放
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 挂断停止声音播放，释放播放器
        hangUpStop();
        // 清除所有回调和消息
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // 离开频道
        // The engine is one per process: once an accepted call runs (page count 1), it is that
        // call's, and the call leaves and destroys it.
        if (rtcEngine != null && TrinkApplication.getInstance().getPageCount() == 0) {
            try {
                rtcEngine.leaveChannel();
                RtcEngine.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared in every case, so after this point switchCamera does nothing.
        rtcEngine = null;
        try {
            // Any exception from unregistering is swallowed so that destruction finishes.
            unregisterReceiver(videoChatReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 挂断停止，释放播放器
     */
    private void hangUpStop() {
        // 挂断停止声音播放
        stop();
        // 释放播放器
        release();
    }

    /**
     * 回调 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarts the ringtone each time it ends, so it loops until hangUpStop runs.
        reStart();
    }

    /**
     * 回调 出错
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A player error stops and releases the ringtone but leaves the page open.
        hangUpStop();
        return false;
    }

    /**
     * 回调
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * 回调
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    // 回调
    @Override
    public void onResponeStart(String url) {
        // 接听
        if ("/headsetmsg/headsetacceptVideoChat".equals(url)) {
            // Both requests show a loading dialog until onSuccess or onFailure dismisses it.
            showLoadingDialog("");
        }
        // 挂断
        else if ("/headsetmsg/headsetrefuseVideoChat".equals(url)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object t) {
        // The dialog is dismissed first for every reply, whatever its URL.
        dismissLoadingDialog();
        // 接听
        if ("/headsetmsg/headsetacceptVideoChat".equals(url)) {
            if (t instanceof VideoChatAcceptResponse) {
                VideoChatAcceptResponse response = (VideoChatAcceptResponse) t;
                // 0：呼叫收费；-1：跳转到支付页；1：视频聊天
                if (response != null) {
                    // For codes 0 and -1 the page stays open with its timer still running; only
                    // code 1 and the failure cases close it.
                    if (response.getRespCode() == 0) {
                        // 呼叫收费
                        showPayDiamondDialog("4");
                    } else if (response.getRespCode() == -1) {
                        // 跳转到支付页
                        jumpBuyService(0, 16);
                    } else if (response.getRespCode() == 1) {
                        // 视频聊天
                        startVideoChat(new VideoConfig(videoChatPushMsg.getChannelId(), videoChatPushMsg.getCanTalkTime(), videoChatPushMsg.getTimeout(), videoChatPushMsg.getSendUser(), videoChatPushMsg.getType(), 2));
                        // The chat config copies channel, talk time, timeout, caller and type from
                        // the push message; the invitation page closes only after the chat screen
                        // has been started.
                        finishActivity();
                    } else {
                        acceptFail();
                    }
                } else {
                    acceptFail();
                }
            } else {
                acceptFail();
            }
        }
        // 挂断发送
        else if ("/headsetmsg/headsetrefuseVideoChat".equals(url)) {
            if (t instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) t;
                if (response != null) {
                    // Only isSucceed 1 closes the page; otherwise the server's message is shown
                    // and the user can try again.
                    if (response.getIsSucceed() == 1) {
                        // 结束通话铃声
                        play("file:///android_asset/video_call_refuse.mp3");
                        finishActivity();
                        AppUtils.showToast("" + getString(R.string.str_denied_call_over));
                    } else {
                        AppUtils.showToast(response.getMsg());
                    }
                } else {
                    AppUtils.showToast("" + getString(R.string.str_refuse_fail));
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_refuse_fail));
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable t, int errorNo, String strMsg) {
        dismissLoadingDialog();
        // 接听
        if ("/headsetmsg/headsetacceptVideoChat".equals(url)) {
        }
        // 挂断
        else if ("/headsetmsg/headsetrefuseVideoChat".equals(url)) {
        }
        // Every failure, for accept or refuse, only shows the server message; the page stays open,
        // so the user can retry or wait for the timeout.
        AppUtils.showToast(strMsg);
    }

    /**
     * @Description 接听失败
     */
    private void acceptFail() {
        // 关闭页面
        finishActivity();
        AppUtils.showToast("" + getString(R.string.str_answering_failure));
    }

    /**
     * @Description 关闭页面
     */
    private void finishActivity() {
        // Cancelling the timer keeps a later onFinish from calling this again, and the counter
        // reset to 0 undoes the 1 set in onCreate.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 标记页面已关闭
        TrinkApplication.getInstance().setTotalCount(0);
        // 挂断停止声音播放
        hangUpStop();
        finish();
    }

    /**
     * @Description 切换摄像头
     */
    private void switchCamera() {
        // Null for voice invitations, after a failed engine creation and after onDestroy.
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }
    }

    /**
     * 禁止用户后退，要强制用户操作
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * @return 前置摄像头，打开失败时为null
     * @Description 判断摄像头是否正常
     */
    private Camera isCameraAvailiable() {
        // Returns the opened front camera, or null on any failure; a returned Camera is held open
        // until the caller releases it.
        Camera camera = null;
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
        }
        return camera;
    }

}
