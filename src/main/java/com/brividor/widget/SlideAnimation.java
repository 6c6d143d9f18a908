package com.brividor.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view in or out at the top of its parent by animating its bottom margin. A view parked at
 * a negative bottom margin slides in to 0; a view at 0 slides out to minus its height and is then
 * hidden.
 */
public class SlideAnimation extends Animation {
    private final View view;
    private final ViewGroup.MarginLayoutParams params;
    private final int from;
    private final int to;

    public SlideAnimation(View view) {
        setDuration(500);
        this.view = view;
        params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        from = params.bottomMargin;
        to = from == 0 ? -view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            params.bottomMargin = from + (int) ((to - from) * interpolatedTime);
        } else {
            params.bottomMargin = to;
            if (to != 0) {
                view.setVisibility(View.GONE);
            }
        }
        view.requestLayout();
    }
}
