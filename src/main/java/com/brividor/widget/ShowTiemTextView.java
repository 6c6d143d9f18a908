package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts down whole seconds and shows what is left, e.g. "75s". The listener hears every tick with
 * the seconds remaining; the count stops after the tick that reaches 0.
 */
public class ShowTiemTextView extends AppCompatTextView {
    private long time;
    private RemainingTimeListener remainingTimeListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            showTime();
            if (remainingTimeListener != null) {
                remainingTimeListener.onCallBack(time);
            }
            if (time > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public ShowTiemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seconds left; shown at once, counted down after start(). */
    public void setTime(long seconds) {
        time = seconds;
        showTime();
    }

    public void setRemainingTimeListener(RemainingTimeListener listener) {
        this.remainingTimeListener = listener;
    }

    /** A running count is restarted, so a recycled row never counts twice. */
    public void start() {
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void showTime() {
        setText(Math.max(time, 0) + "s");
    }

    public interface RemainingTimeListener {
        void onCallBack(long remainingTime);
    }
}
