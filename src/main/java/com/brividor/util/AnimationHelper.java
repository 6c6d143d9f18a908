/*
 * Drives looping view animations from one shared instance: a resource scale animation, a pulse
 * that starts one second after it is requested, an endless rotation, a sideways translation, and
 * ripple start/stop. Animators are kept in fields so that later calls can cancel them, and each
 * field holds only the latest animation of its kind. The toggle methods start on type 1 and stop
 * on any other value.
 */
package com.brividor.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.RequiresApi;

import com.brividor.AnimRes;
import com.brividor.TrinkApplication;
import com.brividor.widget.RippleBackground;

public class AnimationHelper {
    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile AnimationHelper instance;
    private Animation scaleAnimation;
    private ObjectAnimator pulseAnimator;
    private ObjectAnimator translationAnimator;
    private ObjectAnimator rotationAnimator;
    /**
     * Created on the first startPulseAnimation call, bound to that calling thread's Looper, and
     * shared by every pulse request.
     */
    private Handler handler;

    public void startScaleAnimation(final View view) {
        if (view == null) {
            return;
        }
        // Loaded again on every call, so each call replaces the animation that stopAnimations
        // later cancels.
        scaleAnimation = AnimationUtils
                .loadAnimation(TrinkApplication.getInstance(), AnimRes.head_scale);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scaleAnimation);
    }

    public void startPulseAnimation(final View view) {
        if (handler == null) {
            handler = new Handler();
        }
        if (view == null) {
            return;
        }
        // stopAnimations removes pending runnables, so a stop within the one-second delay keeps
        // the pulse from ever starting.
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                pulseAnimator = AppUtils.playShake(view);
                pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                pulseAnimator.start();
            }
        }, 1000);
    }

    public static AnimationHelper getInstance() {
        if (instance == null) {
            synchronized (AnimationHelper.class) {
                if (instance == null) {
                    instance = new AnimationHelper();
                }
            }
        }
        return instance;
    }

    public void startRotation(View view, int type) {
        if (Build.VERSION.SDK_INT >= 11) {
            // One full turn every 6000 ms, repeating forever; this animator is built even when
            // type asks for a stop.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 360.0F});
            objectAnimator.setDuration(6000);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float f = (Float) valueAnimator.getAnimatedValue();
                    float v = f.floatValue();
                }
            });
            // Only type 1 keeps and starts the new animator; other types cancel whatever an
            // earlier type-1 call stored.
            if (type == 1) {
                rotationAnimator = objectAnimator;
                objectAnimator.start();
            } else if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
        }
    }


    public void toggleRipple(RippleBackground rippleBackground, int type) {
        if (rippleBackground != null) {
            if (type == 1) {
                rippleBackground.startRippleAnimation();
            } else {
                rippleBackground.stopRippleAnimation();
            }
        }
    }

    public void toggleTranslation(View view, int type) {
        if (view != null) {
            if (type == 1) {
                if (Build.VERSION.SDK_INT >= 11) {
                    // Keyframes in pixels: starts 300 left of the layout position, passes 100
                    // right and ends 300 right, every 2000 ms.
                    translationAnimator = ObjectAnimator.ofFloat(view, "translationX", -300, 100, 300);
                    translationAnimator.setDuration(2000);
                    translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    translationAnimator.start();
                }
            } else {
                // Cancels only when the stored animator targets this same view instance, so a stop
                // for another view leaves it running.
                if (translationAnimator != null && translationAnimator.getTarget() == view) {
                    translationAnimator.cancel();
                }
            }
        }
    }

    /**
     * All steps share one try block. Fields that were never set are skipped.
     */
    public void stopAnimations(View view) {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // A null view throws here and the catch absorbs it, so the scale and pulse cancels
                // below do not run in that case.
                view.clearAnimation();
                if (scaleAnimation != null) {
                    scaleAnimation.cancel();
                }
                if (pulseAnimator != null) {
                    pulseAnimator.cancel();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
