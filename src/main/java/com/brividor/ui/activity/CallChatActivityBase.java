/*
 * Shows an incoming call invitation from the UserBaseBean passed in the "userBase_key" extra. A
 * ring asset loops while the page is visible. When the user has a video, its URL is resolved
 * through VideoRequest and looped in the background view. A 45-second timer and the hang-up,
 * camera and answer buttons all set the flags isSendMsg and isSendVideoCancelMsg before calling
 * closeFinishActivity. That method cancels the timer and, by those flags, sends a cancel reply to
 * the server and broadcasts a locally built canceled message before finishing. The back key is
 * swallowed, so the page ends only through these paths.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.http.RequestError;
import com.brividor.image.loader.VideoRequest;
import com.brividor.model.bean.MessageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserVideoBean;
import com.brividor.model.request.CancelVideoRequest;
import com.brividor.network.ApiClient;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.util.ActivityHelper;
import com.brividor.util.BranchTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.UniversalVideoView;

public class CallChatActivityBase extends BaseMediaPlayerActivity implements MediaPlayerListener {

    /**
     * Caller taken from the intent; when it is absent, no caller details are shown, no timer
     * starts, and closing sends nothing.
     */
    private UserBaseBean userBase;
    private CountDownTimer countDownTimer;
    private UniversalVideoView videoview_chat;
    private VideoRequest videoRequest;
    private String videoUrl;
    /**
     * When true on close, cancelVideoReply is sent to the server.
     */
    private boolean isSendMsg = true;
    /**
     * When true on close, a canceled message is created and broadcast.
     */
    private boolean isSendVideoCancelMsg = true;
    /**
     * Saved in onPause and used by onRestart to resume the background video.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_chat);
        // 加载状态补栏
        ActivityHelper.initStatusBar(CallChatActivityBase.this);
        UmsAgent.trackEvent(mContext, "videoCallOpen");
        setPlaySoundListener(this, false);
        Intent intent = getIntent();
        // Checks both presence and type before the cast, so an extra of another type leaves
        // userBase null.
        if (intent != null && intent.hasExtra("userBase_key") && intent.getSerializableExtra("userBase_key") != null
                && intent.getSerializableExtra("userBase_key") instanceof UserBaseBean) {
            userBase = (UserBaseBean) getIntent().getSerializableExtra("userBase_key");
        }
        initView();
    }

    private void initView() {
        initVideoLayoutView();
        ImageView iv_call_chat_big_image = (ImageView) findViewById(R.id.iv_call_chat_big_image);
        ImageView iv_header = (ImageView) findViewById(R.id.circleImageView);
        TextView nick_name = (TextView) findViewById(R.id.nick_name);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        TextView tv_hangup = (TextView) findViewById(R.id.tv_hangup);
        TextView tv_listen = (TextView) findViewById(R.id.tv_listen);
        if (userBase != null) {
            if (userBase.getImage() != null
                    && !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
                String head_url = userBase.getImage().getThumbnailUrl();
                // Only URLs starting with "http" are loaded into the header and background images.
                if (head_url.startsWith("http") && !StringUtils.isEmpty(head_url)) {
                    GlideImageLoader.getInstance().loadHeadRound(mContext, iv_header, head_url);
                    GlideImageLoader.getInstance().loadCenterCrop(mContext, iv_call_chat_big_image, head_url);
                }
            }
            if (!TextUtils.isEmpty(userBase.getNickName())) {
                nick_name.setText(userBase.getNickName());
            }
            // With a video, the video-invite text is shown and playback waits for the URL request;
            // without one, the voice text is shown and the video view is hidden.
            UserVideoBean videoBean = userBase.getVideoView();
            if (videoBean != null) {
                videoUrl = videoBean.getVideoUrl();
                videoDataRequest();
                tv_desc.setText(getString(R.string.str_invite_you_video_chat));
            } else {
                tv_desc.setText(getString(R.string.str_invite_voice_chat));
                videoview_chat.setVisibility(View.GONE);
            }
            // The timeout starts only when the caller is known.
            countDown();
        }

        tv_hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.trackEvent(mContext, "videoCallClickRefuse");
                // Refusing keeps both flags true, so both the server reply and the broadcast go
                // out.
                isSendMsg = true;
                isSendVideoCancelMsg = true;
                closeFinishActivity();
                AppUtils.showToast(getString(R.string.str_denied_call_over));
            }
        });

        tv_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.trackEvent(mContext, "videoCallClickAnswer");
                clickListenVideo();
            }
        });

        // Answering with the camera hands the invitation to the camera screen, which sends its own
        // reply. Without the permission only the request is made and this screen stays.
        findViewById(R.id.tv_camera_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpCameraCallChat(userBase);
                // The flags are cleared before closing, so neither the server reply nor the
                // broadcast is sent from this screen.
                if (userBase != null && AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.CAMERA")) {
                    isSendMsg = false;
                    isSendVideoCancelMsg = false;
                    closeFinishActivity();
                }
            }
        });

    }

    private void clickListenVideo() {
        // Cleared first, so a later close by the timer does not send the cancel reply. With no
        // current user, FlashActivity opens and this screen closes without a broadcast. Otherwise
        // the purchase page opens, this screen stays, and the timer keeps running.
        isSendMsg = false;
        if (TrinkApplication.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(CallChatActivityBase.this, FlashActivity.class);
            intent.putExtra("from_key", "callChatMessage");
            startActivity(intent);
            isSendVideoCancelMsg = false;
            closeFinishActivity();
        } else {
            BranchTracker.getInstance().logCustomEvent("TacticsVoAnIntercept");
            isSendVideoCancelMsg = false;
            jumpBuyService(0, 2);
        }
    }

    private void countDown() {
        // 45 seconds in all; the 1-second ticks do nothing.
        countDownTimer = new CountDownTimer(45000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timeout forces the broadcast but leaves isSendMsg as it stands, so after an
                // answer attempt only the broadcast goes out.
                isSendVideoCancelMsg = true;
                closeFinishActivity();
                AppUtils.showToast(getString(R.string.str_connection_timeout_hang_up));
            }
        }.start();
    }

    private void closeFinishActivity() {
        // The timer is cancelled first, so onFinish cannot close the page a second time after a
        // manual close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (userBase != null) {
            if (isSendMsg) {
                // The user id and "2" are sent as they stand.
                CancelVideoRequest cancelVideoRequest = new CancelVideoRequest(userBase.getId(), "2");
                ApiClient.getInstance().cancelVideoReply(cancelVideoRequest);
            }
        }

        if (userBase != null && isSendVideoCancelMsg) {
            String userId = userBase.getId();
            final MessageBean messageBean = MessageDbManager.getInstance().createCanceledMessage(userId);
            // Sends the canceled message built for this user as the "tempMessage" extra of this
            // broadcast action.
            Intent intent = new Intent("com.trinkulite.CANCEL_VIDEO_MSG");
            intent.putExtra("tempMessage", messageBean);
            sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmsAgent.trackEvent(mContext, "videoCallVisible");
        // Stops any sound already playing so that resuming does not overlap two rings.
        if (isPlaying()) {
            stop();
        }
        // The ring comes from the app assets; onCompletion calls reStart, so it loops.
        play("file:///android_asset/live_call_sound.mp3");
    }

    /**
     * 视频--初始化播放控制组件
     */
    private void initVideoLayoutView() {
        videoview_chat = (UniversalVideoView) findViewById(R.id.videoview_chat);
        videoview_chat.setFitXY(true);
    }

    /**
     * 视频--开始播放
     */
    private void playVideoStart() {
        // The view is looked up again if onDestroy has cleared it before the URL request answers.
        if (videoview_chat == null) {
            initVideoLayoutView();
        }
        if (StringUtils.isEmpty(videoUrl)) {
            videoview_chat.setVisibility(View.GONE);
        } else {
            videoview_chat.setVisibility(View.VISIBLE);
            videoview_chat.requestFocus();
            videoview_chat.setVideoPath(videoUrl);
            videoview_chat.start();
            videoview_chat.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                }
            });
            // Restarting on completion loops the video, while an error hides the view and returns
            // true to mark the error handled.
            videoview_chat.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoview_chat.start();
                }
            });
            videoview_chat.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    videoview_chat.setVisibility(View.GONE);
                    return true;
                }
            });
        }

    }

    /**
     * 视频请求
     */
    private void videoDataRequest() {
        // On success, the response replaces videoUrl; on error, the original URL is played as it
        // is. The request reference is cleared in both cases.
        videoRequest = new VideoRequest(BaseApplication.getInstance().getDataManager(), videoUrl, new HttpCallbacks.ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                videoUrl = response;
                playVideoStart();
                videoRequest = null;
            }

        }, new HttpCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                playVideoStart();
                videoRequest = null;
            }
        });
    }

    @Override
    public void rebackDefaultStatus() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it neither finishes the page nor reaches the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarts the ring when it ends, which keeps it looping while the page is visible.
        reStart();
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Stops and releases the ring player; false is returned as the result.
        stop();
        release();
        return false;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ring player is released on pause, and the video position is saved for onRestart.
        release();
        if (videoview_chat != null) {
            currentPosition = videoview_chat.getCurrentPosition();
        }
        AppLogger.infoWithTag("Test", "onPause--currentPosition:" + currentPosition);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A saved position of 0 means there is nothing to resume.
        if (videoview_chat != null && currentPosition != 0) {
            videoview_chat.seekToPosition(currentPosition);
            videoview_chat.start();
        }
        AppLogger.infoWithTag("Test", "onRestart--currentPosition:" + currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that onFinish cannot run after the page is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        release();
        if (videoview_chat != null) {
            videoview_chat = null;
        }
    }
}
