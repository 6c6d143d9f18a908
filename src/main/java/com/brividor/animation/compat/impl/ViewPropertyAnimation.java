/*
 * Emulates View transform properties on old Android versions with an Animation of zero duration
 * that fills after, so its transformation keeps being applied to the view. obtain keeps one
 * instance per view in a weak map and attaches it to the view. Setters store a value and
 * invalidate the area the view covers in its parent. On each draw the framework calls
 * applyTransformation, which writes the stored alpha and builds a matrix in applyTransform.
 * computeBounds uses that same matrix to find the old and new screen rectangles for invalidation.
 */
package com.brividor.animation.compat.impl;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates view properties below API 11 through a zero-length, fill-after animation.
 */
public final class ViewPropertyAnimation extends Animation {
    /**
     * Build.VERSION.SDK is the API level as a string, parsed here once when the class loads.
     */
    public static final boolean USE_LEGACY_ANIMATION = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
    private boolean hasPivot;
    private float pivotX;
    private float pivotY;
    private final Camera camera = new Camera();
    private float alpha = 1.0f;
    private float rotation;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translationX;
    private float translationY;
    private float rotationX;
    private float rotationY;
    private final RectF bounds = new RectF();
    private final RectF tempBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private final WeakReference<View> viewRef;
    /**
     * The keys are weak, so an entry can go away once its view is no longer strongly reachable.
     */
    private static final WeakHashMap<View, ViewPropertyAnimation> CACHE = new WeakHashMap<>();

    /**
     * A cached instance is reused only while it is still the view's current animation. If the view
     * has been given another animation, or has none, a new instance is made and attached, and it
     * starts from default values (alpha 1, scale 1, no rotation or translation).
     */
    public static ViewPropertyAnimation obtain(View target) {

        ViewPropertyAnimation anim = CACHE.get(target);
        Animation oldAnim = target.getAnimation();
        if (anim == null || anim != oldAnim) {
            anim = new ViewPropertyAnimation(target);
            CACHE.put(target, anim);
        }
        return anim;
    }

    private ViewPropertyAnimation(View view) {
        // Zero duration together with fill-after keeps the final transformation in place for as
        // long as the animation stays on the view.
        this.setDuration(0L);
        this.setFillAfter(true);

        view.setAnimation(this);
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = this.viewRef.get();
        if (view != null) {
            t.setAlpha(this.alpha);
            Matrix matrix = t.getMatrix();
            this.applyTransform(matrix, view);
        }
    }

    public void setRotation(float rotation) {
        if (this.rotation != rotation) {
            // The bounds before the change are stored first, so invalidateParent can repaint both
            // the old and the new area.
            this.captureBounds();
            this.rotation = rotation;
            this.invalidateParent();
        }

    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            this.captureBounds();
            this.scaleX = scaleX;
            this.invalidateParent();
        }

    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            this.captureBounds();
            this.scaleY = scaleY;
            this.invalidateParent();
        }

    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            this.captureBounds();
            this.translationX = translationX;
            this.invalidateParent();
        }

    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            this.captureBounds();
            this.translationY = translationY;
            this.invalidateParent();
        }

    }

    /**
     * Turns an absolute x into a translation from the layout position. For example, left 100 and x
     * 150 give translationX 50.
     */
    public void setX(float x) {
        View view = this.viewRef.get();
        if (view != null) {
            this.setTranslationX(x - view.getLeft());
        }

    }

    public void setY(float y) {
        View view = this.viewRef.get();
        if (view != null) {
            this.setTranslationY(y - view.getTop());
        }

    }

    // Invalidates the union of the previous and the current transformed bounds in the parent.
    private void invalidateParent() {
        View view = this.viewRef.get();
        if (view != null && view.getParent() != null) {
            RectF bounds = this.tempBounds;
            this.computeBounds(bounds, view);
            bounds.union(this.bounds);
            ((View) view.getParent()).invalidate((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        }

    }

    private void captureBounds() {
        View view = this.viewRef.get();
        if (view != null) {
            this.computeBounds(this.bounds, view);
        }

    }

    /**
     * Alpha does not change the bounds, so only the view itself is invalidated.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = this.viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }

    }

    public float getY() {
        View view = this.viewRef.get();
        if (view != null) {
            return view.getTop() + this.translationY;
        } else {
            // Returns 0 once the view has been collected.
            return 0.0F;
        }
    }

    public float getX() {
        View view = this.viewRef.get();
        if (view != null) {
            return view.getLeft() + this.translationX;
        } else {
            return 0.0F;
        }
    }

    /**
     * Maps the view's local rectangle (0, 0, width, height) through the current transform, then
     * offsets it by left and top into parent coordinates. The swaps below make sure left is not
     * greater than right and top is not greater than bottom.
     */
    private void computeBounds(RectF outRect, View view) {
        outRect.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        this.applyTransform(matrix, view);
        matrix.mapRect(outRect);
        outRect.offset(view.getLeft(), view.getTop());
        if (outRect.right < outRect.left) {
            float f = outRect.right;
            outRect.right = outRect.left;
            outRect.left = f;
        }

        if (outRect.bottom < outRect.top) {
            float f = outRect.top;
            outRect.top = outRect.bottom;
            outRect.bottom = f;
        }

    }

    /**
     * The pivot defaults to the view's centre. Rotations are applied first around the pivot, then
     * scaling, then translation last.
     */
    private void applyTransform(Matrix matrix, View view) {
        float width = view.getWidth();
        float height = view.getHeight();
        boolean hasPivot = this.hasPivot;
        float pX = hasPivot ? this.pivotX : width / 2.0F;
        float pY = hasPivot ? this.pivotY : height / 2.0F;
        float rX = this.rotationX;
        float rY = this.rotationY;
        float rotation = this.rotation;
        if (rX != 0.0F || rY != 0.0F || rotation != 0.0F) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            // Z rotation is negated before it goes to the Camera.
            camera.rotateZ(-rotation);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin before the rotation and back after it makes the view
            // rotate around the pivot.
            matrix.preTranslate(-pX, -pY);
            matrix.postTranslate(pX, pY);
        }

        float sX = this.scaleX;
        float sY = this.scaleY;
        if (sX != 1.0F || sY != 1.0F) {
            matrix.postScale(sX, sY);
            // postScale scales around the origin, so this shift keeps the pivot fixed. For
            // example, with width 100, pX 50 and sX 2 the shift is -(0.5)(200 − 100) = −50, and
            // the pivot maps to 100 − 50 = 50.
            matrix.postTranslate(-(pX / width) * (width * sX - width), -(pY / height) * (height * sY - height));
        }

        matrix.postTranslate(this.translationX, this.translationY);
    }
}
