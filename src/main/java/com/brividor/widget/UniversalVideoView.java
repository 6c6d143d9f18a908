package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that can stretch the picture over its whole area and be driven by a
 * UniversalMediaController.
 */
public class UniversalVideoView extends VideoView {
    private boolean fitXY;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true fills the view and ignores the video's aspect ratio. */
    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
        requestLayout();
    }

    public void seekToPosition(int msec) {
        seekTo(msec);
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.setMediaPlayer(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitXY) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
