// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a renderer that decodes
// nothing. Preparing a source goes to STATE_BUFFERING and then, on the main thread, to
// STATE_READY, as the real player reports once its first frames are ready; no frame is decoded.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player never leaves STATE_READY by itself, because no media plays. So, unlike ExoPlayer,
 * which reports STATE_ENDED or loops at the media's end, this stub never reports STATE_ENDED, and
 * the repeat mode is stored but never read.
 */
public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;
    private ExtractorMediaSource source;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setState(state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void prepare(final ExtractorMediaSource mediaSource) {
        source = mediaSource;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == mediaSource && state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
        });
    }

    public void stop() {
        source = null;
        setState(STATE_IDLE);
    }

    public void release() {
        source = null;
        state = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
