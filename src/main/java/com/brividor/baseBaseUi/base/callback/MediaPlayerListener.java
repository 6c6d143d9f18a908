/*
 * Callback contract for media playback: MediaPlayer error and completion events, plus a reset to a
 * default status.
 */
package com.brividor.baseBaseUi.base.callback;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    
    void rebackDefaultStatus();
    
    boolean onError(MediaPlayer mp, int what, int extra);
    
    void onCompletion(MediaPlayer mp);
}
