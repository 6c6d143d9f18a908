/*
 * Plays a video full screen and rolls viewers' comments over it. onCreate reads the URL and a
 * source tag from the intent, builds the views, then sends the URL through a VideoRequest. Whether
 * that request succeeds or fails, playVideo starts playback, using the returned string on success
 * and the intent URL on failure. Playback position is saved on pause and restored on restart, and
 * the comment strip is filled from the comments held by the application object.
 */
package com.brividor.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.event.SpareMarkerI;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.core.NetworkError;
import com.brividor.image.loader.VideoRequest;
import com.brividor.model.bean.OnlinePlayCommentBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.RollVideoPlayView;
import com.brividor.widget.UniversalMediaController;
import com.brividor.widget.UniversalVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video with rolling comments shown over it.
 */
public class VideoActivity extends TrinkBaseActivity {

    private int currentPosition;
    private UniversalVideoView videoview_appointment;
    private String videoUrl;
    private String fromSrc;
    private LinearLayout ll_video_play_roll;
    private RollVideoPlayView rollVideoPlayView;

    private VideoRequest videoRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.video_activity_layout);
        // An empty or missing extra leaves videoUrl null, which playVideo later reports as a
        // playback error.
        String v = getIntent().getStringExtra("videoUrl");
        fromSrc = getIntent().getStringExtra("fromSrc");
        if (!TextUtils.isEmpty(v)){
            videoUrl = v;
        }
        initView();
        createVideoRequest();
    }

    private void createVideoRequest() {
        // The dialog stays up until the player is prepared or fails, or until playVideo finds no
        // URL.
        showLoadingDialog("");
        videoRequest = new VideoRequest(BaseApplication.getInstance().getDataManager(), videoUrl, new HttpCallbacks.ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The response string replaces the URL, so an empty response also ends in the
                // playback error toast.
                videoUrl = response;
                playVideo();
                videoRequest = null;
            }
        }, new HttpCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkError error) {
                // On a network error the URL from the intent is played unchanged.
                playVideo();
                videoRequest = null;
            }
        });
    }

    private void initView() {
        videoview_appointment = (UniversalVideoView) findViewById(ViewResourceIds.id_videoview_appointment);
        UniversalMediaController mediaController = (UniversalMediaController) findViewById(ViewResourceIds.id_media_controller);
        mediaController.setVideoBackClick(new UniversalMediaController.OnBackClickListener() {
            @Override
            public void onBackClick() {
                VideoActivity.this.finish();
            }
        });
        mediaController.setTopBackShow(true);
        videoview_appointment.setMediaController(mediaController);

        ll_video_play_roll = (LinearLayout) findViewById(ViewResourceIds.ll_video_play_roll);
        ll_video_play_roll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.infoWithTag("Test","ll_video_play_roll--onClick");
                // Only a source tag equal to "1" makes a tap post the event and close the screen;
                // for any other source a tap just logs.
                if ("1".equals(fromSrc)){
                    EventBusHelper.getInstance().post(new SpareMarkerI());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playVideo checks this field for null and looks the view up again through initView.
        if (videoview_appointment != null){
            videoview_appointment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoview_appointment != null){
            // Saved so that onRestart can resume from the same spot: pausing at position 42000
            // seeks back to 42000.
            currentPosition = videoview_appointment.getCurrentPosition();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A saved position of 0 is treated as nothing to resume, so a video paused at its very
        // start is not restarted here.
        if (videoview_appointment != null && currentPosition != 0){
            videoview_appointment.seekToPosition(currentPosition);
            videoview_appointment.start();
        }
    }

    private void playVideo() {
        // With no URL the dialog is closed and a toast shown, but the activity stays open.
        if (TextUtils.isEmpty(videoUrl)){
            dismissLoadingDialog();
            AppUtils.showToast(getString(StringRes.str_playback_error));
        }else {
            if (videoview_appointment == null) {
                AppLogger.infoWithTag("Test","videoview_appointment == null");
                initView();
            }
            videoview_appointment.requestFocus();
            videoview_appointment.setVideoPath(videoUrl);
            videoview_appointment.start();
            videoview_appointment.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    dismissLoadingDialog();
                }
            });
            videoview_appointment.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            videoview_appointment.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    dismissLoadingDialog();
                    AppUtils.showToast(getString(StringRes.str_playback_error));
                    finish();
                    return true;
                }
            });
            // The comment strip starts as soon as playback is requested, not when the player is
            // prepared.
            startRollView();
        }
    }

    private void startRollView() {
        List<OnlinePlayCommentBean> onlineComments = TrinkApplication.getInstance().getOnlineComments();
        // With no comments the strip is hidden and no roll view is made.
        if (onlineComments == null || onlineComments.size() == 0){
            ll_video_play_roll.setVisibility(View.GONE);
            return;
        }
        List<String> toastList = new ArrayList<>();
        for (OnlinePlayCommentBean bean:onlineComments){
            UserBaseBean userView = bean.getUserView();
            // Comments without a user are dropped; each kept one becomes an HTML string with the
            // coloured nickname, a colon, then the comment text.
            if (userView != null){
                String nickName = userView.getNickName();
                String toRichText = "<font color='#FF3C00'>" + nickName + "</font>" +"：" + bean.getComment();
                toastList.add(toRichText);
            }
        }
        // If every comment lacked a user, the strip is hidden as if there were none.
        if (toastList.size() == 0){
            ll_video_play_roll.setVisibility(View.GONE);
            return;
        }
        // ArrayList.addAll copies its argument before appending, so each call doubles the list: 3
        // strings become 6 and then 12, and the roll cycles through the same comments four times.
        toastList.addAll(toastList);
        toastList.addAll(toastList);
        ll_video_play_roll.setVisibility(View.VISIBLE);
        try {
            // The roll view is made once and kept in the field; a later call adds the same
            // instance again, and any exception from addView is printed and passed over before
            // startRoll runs.
            if (rollVideoPlayView != null){
                ll_video_play_roll.addView(rollVideoPlayView);
            }else {
                rollVideoPlayView = new RollVideoPlayView(this);
                ll_video_play_roll.addView(rollVideoPlayView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        rollVideoPlayView.startRoll(toastList);
    }

}
