package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text view that rolls from the number it shows to a new one over a number of frames, then tells
 * the end listener. Text type 1 shows whole numbers, any other type two decimals.
 */
public class NumberRollingView extends AppCompatTextView {
    private static final int FRAME_DELAY = 16;
    private boolean useCommaFormat = true;
    private int textType;
    private int frameNum = 30;
    private OnRollEndListener onEndLister;
    private double from;
    private double target;
    private int frame;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            frame++;
            if (frame >= frameNum) {
                setText(format(target));
                if (onEndLister != null) {
                    onEndLister.onRollEnd();
                }
            } else {
                setText(format(from + (target - from) * frame / frameNum));
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public NumberRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseCommaFormat(boolean useCommaFormat) {
        this.useCommaFormat = useCommaFormat;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public void setFrameNum(int frameNum) {
        this.frameNum = Math.max(frameNum, 1);
    }

    public void setOnEndLister(OnRollEndListener onEndLister) {
        this.onEndLister = onEndLister;
    }

    /** Rolls from the current text to content. Text that is not a number counts as 0. */
    public void setContent(String content) {
        removeCallbacks(step);
        from = parse(getText().toString());
        target = parse(content);
        frame = 0;
        post(step);
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private String format(double value) {
        if (textType == 1) {
            return String.format(Locale.US, useCommaFormat ? "%,d" : "%d", Math.round(value));
        }
        return String.format(Locale.US, useCommaFormat ? "%,.2f" : "%.2f", value);
    }

    public interface OnRollEndListener {
        void onRollEnd();
    }
}
