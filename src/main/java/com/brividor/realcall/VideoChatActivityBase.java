/*
 * Runs a one-to-one video call screen on the Agora RTC engine. onCreate reads a VideoConfig from
 * the intent and picks a layout. A caller (callType 1) gets the waiting layout with a looping
 * ringtone and a timeout; every other case gets the in-call layout. It then creates the engine,
 * starts the local preview and joins the channel. Engine callbacks move to the UI thread. The
 * first decoded remote frame binds the remote view, stops the ring and starts runTime, which ticks
 * each second to update the clock and check the talk-time budget. Ending goes through server
 * requests whose results arrive in onSuccess, routed by URL and read against endTypePublic or
 * cancelTypePublic; a successful result hangs up through onEncCallClicked and callHangUp.
 */
package com.brividor.realcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.LabelBox;
import com.brividor.model.bean.GiftBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.VideoCanTalkTimeRequest;
import com.brividor.model.request.VideoChatCancelRequest;
import com.brividor.model.request.VideoChatEndRequest;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.VideoCanTalkTimeResponse;
import com.brividor.model.response.VideoChatEndResponse;
import com.brividor.network.ApiClient;
import com.brividor.util.EventBusHelper;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.ui.activity.CallEndActivity;
import com.brividor.util.ActivityHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.dialog.VoiceChatEndDialog;

import java.util.ArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Acts as the listener for its own clicks, ringtone player events and HTTP results, so all of
 * these callbacks run through this one object and share its fields.
 */
public class VideoChatActivityBase extends BaseMediaPlayerActivity implements View.OnClickListener, MediaPlayerListener, HttpCallback {
    private TextView tv_video_nick_name, tv_video_price, tv_video_audio_des,
            tv_video_refuse_des, tv_video_switch_camera_des, tv_video_time;
    /**
     * Hour part of the on-screen call clock. Together with minute and second it is advanced only
     * by runTime and is never reset by a renewal, so the displayed clock keeps counting while
     * callTime restarts.
     */
    int hour;
    private FrameLayout remote_video_view_container, local_video_view_container, video_view_container;
    private Handler handler = null;
    private final static String LOG_TAG = "Test";
    private ImageView iv_video_cancel, iv_video_big_head, iv_video_userhead,
            iv_video_audio, iv_video_refuse, iv_video_switch_camera, video_switch_bg;
    private RelativeLayout rv_video_answer_before, rv_video_answer_after;
    private RtcEngine mRtcEngine;
    private VideoConfig videoConfig;
    private UserBaseBean talkUser;
    private CountDownTimer countDownTimer;
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    private String callTimeStr;
    int minute = 0;
    int second = 0;
    /**
     * Seconds counted against the talk-time budget. runTime compares it with
     * videoConfig.getCanTalkTime(), end and renewal requests send it as the used time, and a
     * successful renewal sets it back to 0.
     */
    private int callTime = 0;
    /**
     * Type of the last end request sent, or -1 before any. onResponeStart uses it to decide on the
     * loading dialog, onSuccess to choose the after-end path, and the stats check to avoid sending
     * type 3 again.
     */
    private int endTypePublic = -1;
    /**
     * Type of the last cancel request (1 from the cancel button, 2 from the timeout), or -1. A
     * type 2 cancel has already hung up, so its loading dialog and success handling are skipped.
     */
    private int cancelTypePublic = -1;
    /**
     * Only drives the camera label text; it assumes the front camera is active when the call
     * starts.
     */
    private boolean isFrontCamera = true;
    /**
     * True means the local audio stream is muted; onClick flips it before onLocalAudioMuteClicked
     * applies it.
     */
    private boolean isCloseAudio = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(LayoutRes.activity_video_chat_layout);
        // The whole screen depends on this extra. When it is missing, no layout is chosen, no ring
        // or timeout starts, no channel is joined, and later handlers skip their requests.
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("videoConfig");

        if (videoConfig != null) {
            TrinkApplication.getInstance().setAppVersion(videoConfig.getChannelId());
        }
        ActivityHelper.setupActivity(this);
        // Sets the application-wide page count to 1 while this screen is live; callHangUp sets it
        // back to 0.
        TrinkApplication.getInstance().setPageCount(1);
        initView();
        // Registered after the views exist, because the receiver hangs up through them; callHangUp
        // unregisters it.
        registVideoChatReceiver();
    }

    private void initView() {
        handler = new Handler();
        remote_video_view_container = findViewById(ViewResourceIds.remote_video_view_container);
        // Dark grey placeholder shown until setupRemoteVideo adds the remote surface to this
        // container.
        remote_video_view_container.setBackgroundColor(Color.parseColor("#3d3d3d"));
        rv_video_answer_before = findViewById(ViewResourceIds.rv_video_answer_before);
        iv_video_big_head = findViewById(ViewResourceIds.iv_video_big_head);
        iv_video_userhead = findViewById(ViewResourceIds.iv_video_userhead);
        tv_video_nick_name = findViewById(ViewResourceIds.tv_video_nick_name);
        iv_video_cancel = findViewById(ViewResourceIds.iv_video_cancel);
        tv_video_price = findViewById(ViewResourceIds.tv_video_price);
        //被叫后的界面
        video_switch_bg = findViewById(ViewResourceIds.video_switch_bg);
        video_view_container = findViewById(ViewResourceIds.video_view_container);
        rv_video_answer_after = findViewById(ViewResourceIds.rv_video_answer_after);
        local_video_view_container = findViewById(ViewResourceIds.local_video_view_container);
        tv_video_time = findViewById(ViewResourceIds.tv_video_time);
        iv_video_audio = findViewById(ViewResourceIds.iv_video_audio);
        tv_video_audio_des = findViewById(ViewResourceIds.tv_video_audio_des);
        iv_video_refuse = findViewById(ViewResourceIds.iv_video_refuse);
        tv_video_refuse_des = findViewById(ViewResourceIds.tv_video_refuse_des);
        iv_video_switch_camera = findViewById(ViewResourceIds.iv_video_switch_camera);
        tv_video_switch_camera_des = findViewById(ViewResourceIds.tv_video_switch_camera_des);

        // The camera button and video_switch_bg both lead to onSwitchCameraClicked.
        iv_video_cancel.setOnClickListener(this);
        iv_video_audio.setOnClickListener(this);
        iv_video_refuse.setOnClickListener(this);
        iv_video_switch_camera.setOnClickListener(this);
        video_switch_bg.setOnClickListener(this);

        if (videoConfig != null) {
            //主叫显示内容
            talkUser = videoConfig.getTalkUser();
            //主叫视图显示
            if (talkUser != null && videoConfig.getCallType() == 1) {
                ImageBean image = talkUser.getImage();
                if (image != null) {
                    String imageUrl = image.getImageUrl();
                    String thumbnailUrl = image.getThumbnailUrl();
                    if (!StringUtils.isEmpty(imageUrl)) {
                        iv_video_big_head.setVisibility(View.GONE);
                        GlideImageLoader.getInstance().loadCropDefault(mContext, iv_video_big_head, imageUrl);
                    }
                    if (!StringUtils.isEmpty(thumbnailUrl)) {
                        GlideImageLoader.getInstance().loadHeadCrossFade(mContext, iv_video_userhead, thumbnailUrl);
                    }
                }

                //昵称
                tv_video_nick_name.setText(talkUser.getNickName());
                //显示主叫界面
                rv_video_answer_before.setVisibility(View.VISIBLE);
                rv_video_answer_after.setVisibility(View.GONE);
                // Shows the price in diamonds per second; a value of 0 is shown as dashes instead
                // of a number.
                int diamond_per_second = videoConfig.getDiamondPerSecond();
                if (diamond_per_second != 0) {
                    tv_video_price.setText(String.valueOf(diamond_per_second));
                } else {
                    tv_video_price.setText("--");
                }
                // Registers this activity as the player listener before play, so that onCompletion
                // can restart the ringtone in a loop.
                setPlaySoundListener(this, false);
                waitCountDown(videoConfig.getTimeout());
                //播放 assets 文件夹中的铃声
                play("file:///android_asset/live_call_sound.mp3");
            } else {
                //显示被叫界面
                rv_video_answer_after.setVisibility(View.VISIBLE);
                rv_video_answer_before.setVisibility(View.GONE);
            }

            // Step 1, 初始化rtc engine
            initAgoraEngineAndJoinChannel(videoConfig.getChannelId());
        }
    }

    // 时间倒计时
    private void waitCountDown(int timeout) {
        // Does nothing on each tick and acts only when finished. For example, a timeout of 30
        // fires after 30000 ms unless cancelTimerAndRing stops it when the remote video arrives.
        countDownTimer = new CountDownTimer(timeout * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                //等待超时
                if (videoConfig != null) {
                    // A timeout is sent as cancel type 2, which hangs up locally before the
                    // request goes out.
                    videoChatCancelApply(videoConfig.getChannelId(), 2);
                }
                AppUtils.showToast("" + getString(StringRes.str_wait_timeout));
            }
        }.start();
    }

    /**
     * Stops the unanswered-call timeout and releases the ringtone player. It runs when remote
     * video is bound and at the start of every hang-up through onEncCallClicked.
     */
    private void cancelTimerAndRing() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        release();
    }

    /**
     * Order matters here. The engine must exist before the video profile, local canvas and channel
     * join use it, and each of those steps checks for a null engine. If creation throws,
     * initializeAgoraEngine rethrows and the activity crashes instead of running without an
     * engine.
     */
    private void initAgoraEngineAndJoinChannel(String channelId) {

        // Step 1, 初始化rtc engine
        initializeAgoraEngine();

        // Step 2, 视频相关, 设置视频profile, 开始预览
        setupVideoProfile();
        setupLocalVideo(1);

        // Step 3, 开始加入频道，
        joinChannel(channelId);
    }

    /**
     * Back presses are swallowed, so the call can only end through the cancel or refuse buttons, a
     * broadcast, the timeout, or a server result.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "onDestroy");
        // callHangUp also runs from onEncCallClicked before finish, so it can run a second time
        // here; the engine null check and the caught unregister exception cover that repeat.
        callHangUp();
    }

    /**
     * Leaves the channel before destroying the engine, then clears mRtcEngine so the null checks
     * in later engine calls skip them.
     */
    private void callHangUp() {
        AppLogger.infoWithTag(LOG_TAG, "callHangUp");

        TrinkApplication.getInstance().setPageCount(0);
        leaveChannel();
        RtcEngine.destroy();
        mRtcEngine = null;

        //释放资源
        if (handler != null) {
            // Drops the pending runTime post, which stops the call clock and the budget checks.
            handler.removeCallbacksAndMessages(null);
        }
        callTime = 0;
        stop();
        release();
        // Android throws IllegalArgumentException when a receiver is no longer registered, for
        // example on the second callHangUp, so the exception is caught here.
        try {
            unregisterReceiver(videoChatReceiver);
        } catch (Exception e) {
        }
        if (remote_video_view_container != null) {
            remote_video_view_container.removeAllViews();
        }
        if (local_video_view_container != null) {
            local_video_view_container.removeAllViews();
        }
        //销毁悬浮窗
        dismissFloatView();
    }

    /**
     * Hides the floating call window; this also runs when the activity restarts after being
     * minimised.
     */
    private void dismissFloatView() {
        ChatFloatTool.getInstance().dismissWindow();
    }

    /**
     * Agora delivers these events off the main thread, so every handler that touches views or call
     * state moves that work onto the UI thread with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {

            AppLogger.infoWithTag(LOG_TAG, "onFirstRemoteVideoDecoded,将远端视频绑定到本地上");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Safe to repeat, because setupRemoteVideo returns early once a remote surface
                    // is bound.
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.infoWithTag(LOG_TAG, "onJoinChannelSuccess--Join channel success:" + channel);
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            AppLogger.infoWithTag(LOG_TAG, "onUserJoined--uid--:" + uid + "--elapsed: + elapsed");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            super.onRtcStats(stats);
            int userCount = stats.users;
            // After more than 5 seconds in the channel with only this user counted, a connected
            // call is ended as type 3. The check is posted to the UI thread, and the request is
            // sent once while a type 3 end is pending.
            if (stats.totalDuration > 5 && userCount == 1 && videoConfig != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (remote_video_view_container.getChildCount() > 0 && endTypePublic != 3
                                && videoConfig != null) {
                            videoChatEndApply(videoConfig.getChannelId(), callTime, 3);
                        }
                    }
                });
            }
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            AppLogger.infoWithTag(LOG_TAG, "onUserOffline,处理远端用户离线");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any remote departure ends the call as type 0 with the seconds billed so far,
                    // whatever the reason value is.
                    onRemoteUserLeft(reason);
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            AppLogger.infoWithTag(LOG_TAG, "onUserMuteVideo,用户将他的音频流静音/取消静音,远端用户把视频关掉，就不显示视频");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserVideoMuted(uid, muted);
                }
            });
        }

    };

    private void initializeAgoraEngine() {
        try {
            // Creation failure is logged and turned into a RuntimeException, so a missing engine
            // stops the screen at once.
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(StringRes.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void setupVideoProfile() {
        if (mRtcEngine != null) {
            mRtcEngine.enableVideo();
            // Encodes at 960x720 and 24 fps with adaptive orientation; the bitrate argument of 0
            // is the Agora SDK's standard-bitrate setting.
            mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_960x720,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        }
    }

    /**
     * Mode 1 clears the small local container and puts a new preview surface in the full-size
     * video_view_container. Any other value clears the full-size container and puts the new
     * surface in the small local container. setZOrderMediaOverlay lets the preview draw above
     * another SurfaceView.
     */
    private void setupLocalVideo(int localVideoOrVideoName) {
        if (localVideoOrVideoName == 1) { //本地
            if (local_video_view_container != null) {
                local_video_view_container.removeAllViews();
            }
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            surface.setZOrderMediaOverlay(true);
            video_view_container.addView(surface);
            if (mRtcEngine != null) {
                mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            }
        } else { //远端
            if (video_view_container != null) {
                video_view_container.removeAllViews();
            }
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            surface.setZOrderMediaOverlay(true);
            local_video_view_container.addView(surface);
            if (mRtcEngine != null) {
                mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            }
        }

    }

    private void setupRemoteVideo(int uid) {
        Log.i(LOG_TAG, "5，将远端视频绑定到本地上");
        //已经绑定过远端视频
        if (remote_video_view_container.getChildCount() >= 1) {
            return;
        }
        //本地视频移到小窗口
        setupLocalVideo(2);
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        remote_video_view_container.addView(surface);
        if (mRtcEngine != null) {
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            // The uid tag lets onRemoteUserVideoMuted match mute events to this surface.
            surface.setTag(uid);
            rv_video_answer_after.setVisibility(View.VISIBLE);
            rv_video_answer_before.setVisibility(View.GONE);
            cancelTimerAndRing();
            if (handler == null) {
                handler = new Handler();
            }
            //开始通话计时
            handler.postDelayed(runTime, 1000);
        }
    }

    private void joinChannel(String channelName) {
        if (mRtcEngine != null && !StringUtils.isEmpty(channelName)) {
            Log.i(LOG_TAG, "加入频道，进入房间");
            //使用扬声器播放
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
            // Joins with a null token, empty optional info and uid 0, which lets Agora assign the
            // local uid.
            mRtcEngine.joinChannel(null, channelName, "", 0);
        }
    }

    private void leaveChannel() {
        Log.i(LOG_TAG, "6，leaveChannel,挂断、离开");
        if (mRtcEngine != null) {
            try {
                mRtcEngine.leaveChannel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onRemoteUserLeft(int reason) {
        Log.i(LOG_TAG, "Step 7，处理远端用户离线");
        if (videoConfig != null) {
            //挂断
            videoChatEndApply(videoConfig.getChannelId(), callTime, 0);
        }
    }

    private void onRemoteUserVideoMuted(final int uid, boolean muted) {
        if (remote_video_view_container != null) {
            // The container holds at most one child, because setupRemoteVideo adds only one, so
            // index 0 is the remote surface if there is one.
            SurfaceView surfaceView = (SurfaceView) remote_video_view_container.getChildAt(0);

            Object tag = surfaceView != null ? surfaceView.getTag() : null;
            // The surface is hidden or shown only when the muted uid matches the tagged uid;
            // events from other users are ignored.
            if (tag != null && (Integer) tag == uid) {
                surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
            }
            Log.i(LOG_TAG, "Step 10，远端用户把视频关掉，就不显示视频");
        }
    }

    public void onLocalVideoMuteClicked(View view) {
        Log.i(LOG_TAG, "Step 10_2，隐藏或显示自己的视频");
    }

    /**
     * Both the camera switch and the label flip happen only when an engine exists; the label
     * always shows the camera selected after the switch.
     */
    public void onSwitchCameraClicked() {
        if (mRtcEngine != null) {
            mRtcEngine.switchCamera();
            if (isFrontCamera) {
                isFrontCamera = false;
                tv_video_switch_camera_des.setText("" + getString(StringRes.str_rear_camera));
            } else {
                isFrontCamera = true;
                tv_video_switch_camera_des.setText("" + getString(StringRes.str_front_facing_camera));

            }
        }
        Log.i(LOG_TAG, "Step 8 前后摄像头切换");
    }

    /**
     * Reads isCloseAudio after onClick has flipped it. True shows the closed-mute icon and mutes
     * the outgoing audio stream; false shows the open icon and unmutes it.
     */
    public void onLocalAudioMuteClicked() {
        Log.i(LOG_TAG, "Step 9，声音关闭或打开");
        if (isCloseAudio) {
            iv_video_audio.setBackgroundResource(DrawableIds.video_mute_close);
            tv_video_audio_des.setText(StringRes.str_silence);
        } else {
            iv_video_audio.setBackgroundResource(DrawableIds.video_mute_open);
            tv_video_audio_des.setText(StringRes.str_open);
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(isCloseAudio);
        }
    }

    /**
     * Stops the timeout and ring, finishes, and then tears the call down right away instead of
     * waiting for onDestroy, which calls callHangUp again.
     */
    public void onEncCallClicked(View view) {
        cancelTimerAndRing();
        finish();
        callHangUp();
        Log.i(LOG_TAG, "Step 6，onEncCallClicked,挂断、离开");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.iv_video_cancel) {
            //主叫取消
            if (videoConfig != null) {
                // Cancel type 1 is the caller giving up before an answer; the call stays open
                // until onSuccess confirms it.
                videoChatCancelApply(videoConfig.getChannelId(), 1);
            }
        } else if (id == ViewResourceIds.iv_video_refuse) {
            //挂断
            if (videoConfig != null) {
                // The refuse button ends the call as type 1, which is also the only end type that
                // shows a loading dialog.
                videoChatEndApply(videoConfig.getChannelId(), callTime, 1);
            }
        } else if (id == ViewResourceIds.iv_video_audio) {
            if (isCloseAudio) {
                isCloseAudio = false;
            } else {
                isCloseAudio = true;
            }
            onLocalAudioMuteClicked();
        } else if (id == ViewResourceIds.iv_video_switch_camera) {
            onSwitchCameraClicked();
        } else if (id == ViewResourceIds.video_switch_bg) {
            onSwitchCameraClicked();
        }
    }

    @Override
    public void rebackDefaultStatus() {

    }

    /**
     * The thresholds below are in seconds and are compared with the seconds left, freeTime minus
     * callTime.
     */
    private final int RENEW_TIME_LIMIT = 180; //续费时长（s）超过180秒
    private final int RENEW_TIME_WARN = 120; //续费时长（s）超过180秒,剩余多长时间提示充值
    /**
     * runTime uses this value as the remaining-time trigger for the renewal query for every user.
     */
    private final int RENEW_TIME_QUERY_BOY = 30; //续费查询时间,男
    private final int RENEW_TIME_QUERY_GIRL = 35; //续费查询时间，女

    /**
     * 通话计时
     */
    private Runnable runTime = new Runnable() {
        @Override
        public void run() {
            // Carries whole units. For example, second 59 becomes 60, which resets to 0 and adds a
            // minute; minute 60 carries into the hour the same way.
            second++;
            if (second >= 60) {
                minute++;
                second = 0;
            }
            if (minute >= 60) {
                hour++;
                minute = 0;
            }
            if (hour >= 24) {
                Toast.makeText(getApplicationContext(), "" + getString(StringRes.str_good_for_you), Toast.LENGTH_SHORT).show();
                onEncCallClicked(null);
            }

            // Zero-pads each part and shows hours only when non-zero. For example, hour 0, minute
            // 5, second 7 gives "05:07", and hour 1 gives "01:05:07".
            callTimeStr = (hour > 0 ? hour >= 10 ? hour + ":" : "0" + hour + ":" : "")
                    + (minute >= 10 ? minute : "0" + minute) + ":"
                    + (second >= 10 ? second : "0" + second);

            if (videoConfig != null) {
                int freeTime = videoConfig.getCanTalkTime();
                // Only budgets longer than 180 s get the warning and renewal query. For example,
                // with 300 s the warning fires at callTime 180 (300-180=120), the query at
                // callTime 270 (300-270=30), and the end at callTime 300.
                if (freeTime > RENEW_TIME_LIMIT) { //3分钟后进行提示
                    //距离应该续费的时间
                    int renewEndTime = freeTime - callTime;
                    if (renewEndTime == RENEW_TIME_WARN) {
                        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
                        // Only users with gender 0 get the low-balance toast and the pay dialog.
                        if (user != null && user.getGender() == 0) {
                            AppUtils.showToast("" + getString(StringRes.str_diamond_about_run));
                            VideoChatActivityBase.this.showPayDiamondDialog("5");
                        }
                    }

                    if (renewEndTime == RENEW_TIME_QUERY_BOY && videoConfig != null) {
                        AppLogger.infoWithTag(LOG_TAG, "剩余通话时长只有30s时，查询是否续费，获取最新的通话时长");
                        videoCanTalkTimeApply(videoConfig.getChannelId(), callTime);
                    }
                }
                // Once used seconds reach the budget, the call ends as type 2 and the method
                // returns without reposting, so the clock and the checks stop.
                if (callTime >= freeTime) {
                    AppUtils.showToast("" + getString(StringRes.str_been_diamond_about_run));
                    //订单挂断
                    videoChatEndApply(videoConfig.getChannelId(), callTime, 2);
                    return;
                }
            }
            tv_video_time.setText(callTimeStr);
            //悬浮窗计时
            EventBusHelper.getInstance().post(new LabelBox(callTimeStr));
            // callTime is incremented after the checks, so the first tick compares 0 with the
            // budget.
            callTime++;
            // Reposts itself every second until it is removed in callHangUp or the budget check
            // returns early.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 查询可通话时长网络请求
     */
    private void videoCanTalkTimeApply(String videoInviteId, int useTime) {
        // Sends the seconds used so far, so the server can reply with a new remaining budget that
        // onSuccess applies.
        VideoCanTalkTimeRequest request = new VideoCanTalkTimeRequest(videoInviteId, useTime);
        ApiClient.getInstance().request(request, VideoCanTalkTimeResponse.class, this);
    }

    /**
     * 视频聊天取消网络请求
     */
    private void videoChatCancelApply(String videoInviteId, int type) {
        // Recorded before sending, because onResponeStart and onSuccess read it when the response
        // arrives.
        cancelTypePublic = type;
        //如过是等待超时
        if (type == 2) {
            onEncCallClicked(null);
        }
        if (talkUser == null) {
            return;
        }
        // The cancel request carries the channel id, the cancel type and the talk user's id.
        VideoChatCancelRequest request = new VideoChatCancelRequest(videoInviteId, type, talkUser.getId());
        ApiClient.getInstance().request(request, ReturnMsgResponse.class, this);
    }

    private void showVoiceEndHint() {
        // Both dialog buttons finish the activity; the OK button also opens the pay dialog after
        // finishing.
        VoiceChatEndDialog dialog = VoiceChatEndDialog.newInstance();
        dialog.setListener(new VoiceChatEndDialog.VoiceEndListener() {
            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onOkClick() {
                finish();
                showPayDiamondDialog("5");
            }
        });
        dialog.show(getSupportFragmentManager(), "voiceChatEndDialog");
    }

    /**
     * 视频聊天结束网络请求
     */
    private void videoChatEndApply(String videoInviteId, int usetime, int type) {
        // Recorded before sending, because onResponeStart and onSuccess decide from it.
        endTypePublic = type;
        VideoChatEndRequest request = new VideoChatEndRequest(videoInviteId, usetime, type);
        ApiClient.getInstance().request(request, VideoChatEndResponse.class, this);
    }

    /**
     * Restarts the ringtone when it finishes, so it loops until cancelTimerAndRing releases the
     * player.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        //循环播放
        reStart();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Stops and releases the player on an error, so the ringtone ends for this call.
        stop();//停止播放
        release();//释放资源
        return false;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onLoading(String url, long total, long current) {
    }

    /**
     * Routes each response by its request path and dismisses any loading dialog first. An end-type
     * or cancel-type field set when the request was sent decides the follow-up.
     */
    @Override
    public void onSuccess(String url, Object object) {
        dismissLoadingDialog();
        if ("/headsetmsg/headsetcancelVideoChat".equals(url)) {
            // A timeout cancel has already hung up in videoChatCancelApply, so there is nothing
            // left to do.
            if (cancelTypePublic == 2) {
                return;
            }
            if (object instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) object;
                if (response != null) {
                    // Only a successful cancel hangs up; the server message is shown either way.
                    if (response.getIsSucceed() == 1) {
                        onEncCallClicked(null);
                    }
                    AppUtils.showToast(response.getMsg());
                }
            } else {
                AppUtils.showToast("" + getString(StringRes.str_cancel_the_failure));
            }
        } else if ("/headsetmsg/headsetendVideoChat".equals(url)) {
            if (object instanceof VideoChatEndResponse) {
                VideoChatEndResponse response = (VideoChatEndResponse) object;
                if (response != null) {
                    if (response.getIsSucceed() == 1) {
                        // A voice call whose caller ran out of talk time stays behind the end hint.
                        if (endTypePublic == 2 && videoConfig != null && videoConfig.getType() == 2
                                && videoConfig.getCallType() == 1) {
                            cancelTimerAndRing();
                            callHangUp();
                            showVoiceEndHint();
                        } else {
                            onEncCallClicked(null);
                        }
                        // 主叫评价本次通话
                        if (videoConfig != null && videoConfig.getCallType() == 1) {
                            Intent intent = new Intent(this, CallEndActivity.class);
                            intent.putExtra("mtalkTime", response.getTalkTime());
                            intent.putExtra("mdiamondCost", response.getDiamondCost());
                            // The casts assume the response lists are ArrayList instances; any
                            // other List type would throw ClassCastException here.
                            intent.putExtra("mvoiceTags", (ArrayList<String>) response.getVoiceTags());
                            intent.putExtra("mgifts", (ArrayList<GiftBean>) response.getGifts());
                            intent.putExtra("userBase_key", talkUser);
                            intent.putExtra("channelId", videoConfig.getChannelId());
                            startActivity(intent);
                        }
                    }
                    AppUtils.showToast(response.getMsg());
                } else {
                    AppUtils.showToast("" + getString(StringRes.str_hang_up_failure));
                }
            } else {
                AppUtils.showToast("" + getString(StringRes.str_hang_up_failure));
            }
        } else if ("/headsetmsg/headsetgetCanTalkTime".equals(url)) {
            if (object instanceof VideoCanTalkTimeResponse) {
                VideoCanTalkTimeResponse response = (VideoCanTalkTimeResponse) object;
                if (response != null) {
                    //提示语句
                    AppUtils.showToast(response.getMsg());
                    //续费成功，增加通话时间
                    if (response.getIsSucceed() == 1) {
                        // A positive renewed budget replaces the old one and resets callTime, so
                        // the thresholds are measured again from the renewal. For example, a new
                        // 600 s warns at callTime 480. Zero or negative values are ignored.
                        int freeTime = response.getCanTalkTime();
                        if (freeTime > 0) {
                            videoConfig.setCanTalkTime(freeTime); //重设时间
                            callTime = 0; //已经通话了多长时间置0
                        }
                    }
                }
            }
        }
    }

    /**
     * A failed request only dismisses the loading dialog and shows the message; it does not hang
     * up, so the call keeps running.
     */
    @Override
    public void onFailure(String url, Throwable error, int statusCode, final String message) {
        if ("/headsetmsg/headsetcancelVideoChat".equals(url)) {
        } else if ("/headsetmsg/headsetendVideoChat".equals(url)) {
        }
        dismissLoadingDialog();
        AppUtils.showToast(message);
    }

    /**
     * Shows a loading dialog only for requests the user started: a cancel that isn't a timeout, or
     * an end of type 1.
     */
    @Override
    public void onResponeStart(String url) {
        if ("/headsetmsg/headsetcancelVideoChat".equals(url)) {
            if (cancelTypePublic != 2) {
                showLoadingDialog("");
            }
        } else {
            if ("/headsetmsg/headsetendVideoChat".equals(url)) {
                if (endTypePublic == 1) {
                    showLoadingDialog("");
                }
            }
        }
    }

    /**
     * 视频聊天中的收到对方拒绝、对方取消的广播
     */
    private final BroadcastReceiver videoChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            if ("com.look.VIDEO_REFUSE".equals(intent.getAction())) {
                AppUtils.showToast("" + getString(StringRes.str_other_party_has_refused));
                //挂电话
                onEncCallClicked(null);
            } else if ("com.look.VIDEO_CANCEL".equals(intent.getAction())) {
                AppUtils.showToast("" + getString(StringRes.str_counterparty_canceled));
                //挂电话
                onEncCallClicked(null);
            } else if ("com.look.FORCE_END".equals(intent.getAction())) {
                if (videoConfig != null) {
                    AppLogger.infoWithTag(LOG_TAG, "执行个推指令_强制结束(挂断)");
                    // A forced end goes to the server as type 3 and hangs up only when onSuccess
                    // reports success.
                    videoChatEndApply(videoConfig.getChannelId(), callTime, 3);
                }
            }
        }
    };

    /**
     * Listens for the refuse, cancel and force-end actions; callHangUp unregisters this receiver.
     */
    private void registVideoChatReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.look.VIDEO_REFUSE");
        intentFilter.addAction("com.look.VIDEO_CANCEL");
        intentFilter.addAction("com.look.FORCE_END");
        AppUtils.registerAppReceiver(this, videoChatReceiver, intentFilter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogger.infoWithTag(LOG_TAG, "最小化重新回来，会调用该方法");
        // Coming back from the minimised state removes the floating call window.
        dismissFloatView();
    }
}
