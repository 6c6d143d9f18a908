package com.brividor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shared base of the rolling text strips: one line per text, each rolling up out of view after
 * three seconds while the next rolls in, round and round.
 */
abstract class RollTextFlipper extends ViewFlipper {

    RollTextFlipper(Context context) {
        super(context);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /** Replaces the lines; a single line just stands still. */
    void roll(List<? extends CharSequence> texts, int itemLayout, int textId) {
        stopFlipping();
        removeAllViews();
        for (CharSequence text : texts) {
            View item = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
            ((TextView) item.findViewById(textId)).setText(text);
            addView(item);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
