/*
 * Plays local audio for an activity and tracks whether it is playing, paused or stopped, stopping
 * playback when the activity loses audio focus. onCreate gets the AudioManager and creates the
 * AudioPlayer. onStart requests music-stream focus, and onDestroy gives up focus, stops the player
 * and releases it. Each control method sets audioStatus before it calls the player, and falls back
 * to AUDIO_STOP when play or resume throws. The isStopAudio flag decides whether a focus loss
 * stops playback.
 */
package com.brividor.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AudioPlayer;

public class BaseMediaPlayerActivity extends TrinkBaseActivity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * 音频文件播放状态 播放
     */
    public static final int AUDIO_PLAY = 1;

    /**
     * 音频文件播放状态 暂停
     */
    public static final int AUDIO_PAUSE = 2;

    /**
     * 音频文件播放状态 停止
     */
    public static final int AUDIO_STOP = 3;

    private AudioPlayer playSound;
    private AudioManager mAudioManager;

    /**
     * Set by pause, play, reStart and stop, so it can differ from isPlaying(), which asks the
     * player directly.
     */
    private int audioStatus = AUDIO_STOP; // 本地音频文件播放状态

    /**
     * Starts true; only the two-argument setPlaySoundListener changes it.
     */
    private boolean isStopAudio = true;	//被抢焦点时是否停止播放
    
    public int getAudioStatus() {
        return audioStatus;
    }

    public boolean isPlaying() {
        if (playSound != null) {
            return playSound.isPlaying();
        }
        return false;
    }

    /**
     * 失去与获得音频焦点
     * 简单处理的方法是当App打开其它播放音频的页面时默认把当前页面的音频文件播放停止
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent and transient loss are handled. Ducking losses and focus gains fall
        // through, so nothing is lowered or resumed.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // 失去但是短锁定(系统播放语音信箱、来电提示音)
            // 如果在播放声音，语音，音频则停止
            if (audioStatus != AUDIO_STOP && isStopAudio) {
                stop();
            }
        } 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playSound= new AudioPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 失去焦点释放
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        // Stop runs before release so the status reads AUDIO_STOP before the player is freed.
        stop();
        release();
    }

    @Override
    public void onStart() {
        super.onStart();

        // 获取焦点
        if (mAudioManager != null) {
            // Focus is requested on every onStart but abandoned only in onDestroy.
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void pause() {
        // 改变为暂停
        audioStatus = AUDIO_PAUSE;

        // The status has already changed even when there is no player.
        if (playSound != null) {
            playSound.pause();
        }
    }

    @SuppressWarnings("deprecation")
    public void play(String mPath) {
        // 改变为播放
        audioStatus = AUDIO_PLAY;
        if (playSound != null) {
            try {
                playSound.play(mPath);
            } catch (Exception e) {
                if (AppLogger.debugEnabled) {
                    e.printStackTrace();
                }
                // A failed start reverts to AUDIO_STOP so a later focus loss will not call stop
                // again.
                audioStatus = AUDIO_STOP;
            }
        }
    }

    /**
     * 重新开始
     */
    public void reStart() {
    	audioStatus = AUDIO_PLAY;
    	
        if (playSound != null) {
            try {
            	playSound.resume();
            } catch (Exception e) {
                if (AppLogger.debugEnabled) {
                    e.printStackTrace();
                }
                audioStatus = AUDIO_STOP;
            }
        }
    }

    /**
     * 停止之后释放
     */
    public void release() {
        if (playSound != null) {
            try {
            	// Any failure here is ignored without logging.
            	playSound.release();
            } catch (Exception e) {
            }
        }
    }

    public void setPlaySoundListener(MediaPlayerListener leceneListener) {
    	if (playSound != null) {
    		playSound.setListener(leceneListener);
        }
    }
    
    public void setPlaySoundListener(MediaPlayerListener leceneListener, boolean isStopAudio) {
    	if (playSound != null) {
    		playSound.setListener(leceneListener);
        }
    	// Stored even when no player exists yet.
    	this.isStopAudio = isStopAudio;
    }
    
    public void stop() {
        if (playSound != null) {
            try {
            	playSound.stop();
            } catch (Exception e) {
                if (AppLogger.debugEnabled) {
                    e.printStackTrace();
                }
            }
            // 改变为停止
            audioStatus = AUDIO_STOP;
        }
    }
    
}
