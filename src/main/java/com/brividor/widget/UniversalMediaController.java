/*
 * Inflates the control layout and wires back, play/pause and seek bar clicks to one listener.
 * setMediaPlayer, called by UniversalVideoView.setMediaController, starts a self-reposting
 * runnable that polls the player. Each poll updates the seek bar range, the played time text and
 * the play/pause icon. A drag on the bar by the user seeks the player, and detaching from the
 * window stops the polling.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.R;

import java.util.Locale;

/**
 * Controls laid over a UniversalVideoView: a back button at the top, and play/pause, the played
 * time and a seek bar at the bottom. The bar follows the playback once a second.
 */
public class UniversalMediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final ImageView backView;
    private final ImageView turnButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    /**
     * Null until setMediaPlayer; buttons and the seek bar do nothing meanwhile.
     */
    private MediaController.MediaPlayerControl player;
    private OnBackClickListener backClickListener;

    /**
     * Reschedules itself every 1000 ms whether or not a player is set; only removeCallbacks stops
     * it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                int duration = player.getDuration();
                int position = player.getCurrentPosition();
                // An unknown, negative duration becomes a range of 0.
                seekBar.setMax(Math.max(duration, 0));
                seekBar.setProgress(position);
                // For example, 75000 ms of 180000 shows "01:15/03:00".
                timeText.setText(formatTime(position) + "/" + formatTime(duration));
                turnButton.setImageResource(player.isPlaying() ? DrawableIds.uvv_stop_btn : DrawableIds.uvv_player_player_btn);
            }
            postDelayed(this, 1000);
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uvv_player_controller, this);
        backView = findViewById(R.id.uvv_back_view);
        turnButton = findViewById(R.id.uvv_turn_button);
        timeText = findViewById(R.id.uvv_time_text);
        seekBar = findViewById(R.id.uvv_seekbar);
        backView.setImageResource(DrawableIds.uvv_back_btn);
        turnButton.setImageResource(DrawableIds.uvv_player_player_btn);
        backView.setOnClickListener(this);
        turnButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setVideoBackClick(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setTopBackShow(boolean show) {
        backView.setVisibility(show ? VISIBLE : GONE);
    }

    void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        // Clearing first keeps a second call from running two polling loops at once.
        removeCallbacks(progress);
        post(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reattaching does not restart the loop; only another setMediaPlayer call does.
        removeCallbacks(progress);
    }

    @Override
    public void onClick(View v) {
        // Only the back and turn buttons register this listener, so else means the play/pause
        // button.
        if (v == backView) {
            if (backClickListener != null) {
                backClickListener.onBackClick();
            }
        } else if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            // The icon is refreshed at once instead of waiting up to a second for the next poll.
            turnButton.setImageResource(player.isPlaying() ? DrawableIds.uvv_stop_btn : DrawableIds.uvv_player_player_btn);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps the poll's own setProgress calls from seeking the player.
        if (fromUser && player != null) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private static String formatTime(int ms) {
        // Negative times show as 00:00. Minutes do not wrap into hours, so 3725000 ms shows
        // "62:05".
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
