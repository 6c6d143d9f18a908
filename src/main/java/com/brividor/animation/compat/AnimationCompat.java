/*
 * Sets and reads a view's alpha, rotation, scale and position through one of two routes picked by
 * a flag fixed at class load. When ViewPropertyAnimation.USE_LEGACY_ANIMATION is true, each call
 * goes through the per-view ViewPropertyAnimation returned by obtain. Otherwise it goes straight
 * to the View's own property methods through the nested helper. Callers get the same calls on
 * every API level.
 */
package com.brividor.animation.compat;

import android.view.View;

import com.brividor.animation.compat.impl.ViewPropertyAnimation;

public final class AnimationCompat {

    /**
     * The flag is true only below API 11, where the emulating animation object stands in for the
     * View property setters.
     */
    public static void setAlpha(View target, float value) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            ViewPropertyAnimation.obtain(target).setAlpha(value);
        } else {
            LegacyViewProperties.setAlpha(target, value);
        }
    }


    public static void setRotation(View target, float value) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            ViewPropertyAnimation.obtain(target).setRotation(value);
        } else {
            LegacyViewProperties.setRotation(target, value);
        }
    }

    public static void setScaleX(View target, float value) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            ViewPropertyAnimation.obtain(target).setScaleX(value);
        } else {
            LegacyViewProperties.setScaleX(target, value);
        }
    }

    public static void setScaleY(View target, float value) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            ViewPropertyAnimation.obtain(target).setScaleY(value);
        } else {
            LegacyViewProperties.setScaleY(target, value);
        }
    }

    public static void setX(View target, float value) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            ViewPropertyAnimation.obtain(target).setX(value);
        } else {
            LegacyViewProperties.setX(target, value);
        }
    }

    public static void setY(View target, float value) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            ViewPropertyAnimation.obtain(target).setY(value);
        } else {
            LegacyViewProperties.setY(target, value);
        }
    }


    /**
     * In the emulated branch the value is the view's left edge plus the stored translation. For
     * example, left 40 plus translationX 10 gives 50.
     */
    public static float getX(View target) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            return ViewPropertyAnimation.obtain(target).getX();
        }
        return LegacyViewProperties.getX(target);
    }

    public static float getY(View target) {
        if (ViewPropertyAnimation.USE_LEGACY_ANIMATION) {
            return ViewPropertyAnimation.obtain(target).getY();
        }
        return LegacyViewProperties.getY(target);
    }

    /**
     * Each method here forwards one-to-one to the View method of the same name, so it is used only
     * when the flag is false.
     */
    private static final class LegacyViewProperties {
        static void setAlpha(View target, float value) {
            target.setAlpha(value);
        }

        static void setRotation(View target, float value) {
            target.setRotation(value);
        }

        static void setScaleX(View target, float value) {
            target.setScaleX(value);
        }

        static void setScaleY(View target, float value) {
            target.setScaleY(value);
        }

        static void setX(View target, float value) {
            target.setX(value);
        }

        static void setY(View target, float value) {
            target.setY(value);
        }

        static float getX(View target) {
            return target.getX();
        }

        static float getY(View target) {
            return target.getY();
        }
    }
}
