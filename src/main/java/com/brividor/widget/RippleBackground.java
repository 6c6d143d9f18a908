/*
 * Four ring views, each filling the layout, are added behind the layout's own children when it is
 * built and stay invisible until started. startRippleAnimation shows them and runs, for each ring,
 * a scale from 0.2 to full size together with a fade from opaque to clear, repeating without end,
 * with the rings' start times staggered. stopRippleAnimation ends that set and hides the rings
 * again. The animatorSet field doubles as the running flag: while it is set, a second start does
 * nothing.
 */
package com.brividor.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.brividor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that draws rings spreading out from its centre behind its own children, one after the
 * other, while the animation runs.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 4;
    private static final int DURATION = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> rippleViews = new ArrayList<>();
    private AnimatorSet animatorSet;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.ripple_background_color));
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // The radius is half the shorter side, so the circle stays centred and fits
                    // inside a view that is not square.
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
                }
            };
            ripple.setVisibility(INVISIBLE);
            // Added first, so the children from the layout file are drawn on top.
            addView(ripple, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            rippleViews.add(ripple);
        }
    }

    public void startRippleAnimation() {
        // Already running: building a second set would stack more animators on the same rings.
        if (animatorSet != null) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = rippleViews.get(i);
            ripple.setVisibility(VISIBLE);
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleX", 0.2f, 1f), i));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "scaleY", 0.2f, 1f), i));
            animators.add(repeat(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), i));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void stopRippleAnimation() {
        if (animatorSet != null) {
            // Clearing the set afterwards lets a later start build a fresh one.
            animatorSet.end();
            animatorSet = null;
            for (View ripple : rippleViews) {
                ripple.setVisibility(INVISIBLE);
            }
        }
    }

    /** Ring index spreads the start times evenly over one cycle. */
    private static Animator repeat(ObjectAnimator animator, int index) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART makes each ring jump back to small and opaque after every cycle instead of
        // shrinking back.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(DURATION);
        // With 3000 ms and four rings the delays are 0, 750, 1500 and 2250 ms, so a new ring
        // starts every 750 ms.
        animator.setStartDelay((long) index * DURATION / RIPPLE_COUNT);
        return animator;
    }
}
