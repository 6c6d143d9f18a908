/*
 * Shows a drawable under the crop frame that the border view reports, positioned by one matrix
 * that layout, pinch and drag all change. onLayout sets the starting scale and centres the image
 * once a drawable, a border view and a width are all present. Each zoom or drag edits the matrix,
 * and keepFrameCovered then shifts it back so no gap opens inside the frame. clip renders this
 * view, cuts out the frame rectangle and scales it to the border view's output size. Touches do
 * nothing until setBorderView has been called.
 */
package com.brividor.baseBaseUi.base.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under the crop frame. It starts just covering the frame; two fingers zoom it (up to
 * four times that) and one finger moves it, but it always keeps covering the frame. clip() returns
 * what lies inside the frame at the wanted output size.
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Layout, zoom and drag all post onto this one matrix, which is then handed to the view with
     * setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private ClipImageBorderView borderView;
    /**
     * The scale at which the image just covers the frame; zoom is held between this and four times
     * it.
     */
    private float minScale;
    private float lastX, lastY;
    /**
     * Pointer count of the last event; it is reset to 0 when a gesture ends, so the next touch
     * restarts the drag point.
     */
    private int lastPointerCount;
    /**
     * Stays false until a placement succeeds; the size setters clear it so the next layout places
     * the image again.
     */
    private boolean placed;

    public ClipZoomImageView(Context context) {
        super(context);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setClipImageWid(int wid) {
        // Forces a fresh placement on the next layout pass.
        placed = false;
        requestLayout();
    }

    public void setClipImageHgt(int hgt) {
        placed = false;
        requestLayout();
    }

    public void setBorderView(ClipImageBorderView borderView) {
        this.borderView = borderView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // Without a drawable, a border view or a width, placement waits for a later layout, and
        // placed stays false.
        if ((changed || !placed) && d != null && borderView != null && getWidth() > 0) {
            Rect frame = borderView.getFrame();
            // The larger ratio makes both sides cover the frame: a 300x300 frame and a 600x400
            // image give max(0.5, 0.75) = 0.75, so the image becomes 450x300.
            minScale = Math.max(frame.width() / (float) d.getIntrinsicWidth(), frame.height() / (float) d.getIntrinsicHeight());
            matrix.setScale(minScale, minScale);
            // Centres the scaled image in the view.
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * minScale) / 2, (getHeight() - d.getIntrinsicHeight() * minScale) / 2);
            setImageMatrix(matrix);
            placed = true;
        }
    }

    /**
     * Only uniform scales are applied, so scale X stands for both axes.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = currentScale();
        // Clamps the factor so the new scale stays within [minScale, 4 * minScale]; at a scale of
        // 3 * minScale, a gesture factor of 2 is cut to 4/3.
        float factor = Math.max(minScale / scale, Math.min(minScale * 4 / scale, detector.getScaleFactor()));
        // Scaling about the focus point keeps the spot between the fingers still.
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || borderView == null) {
            return false;
        }
        // The detector sees every event first, and the drag below still runs during a pinch,
        // following the centre of all fingers.
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // A change in the number of fingers restarts the drag from the new centre.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepFrameCovered();
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The next touch then sees a count change and takes its first position as the drag
            // start.
            lastPointerCount = 0;
        }
        return true;
    }

    private void keepFrameCovered() {
        Drawable d = getDrawable();
        // The drawable's bounds mapped through the matrix give its rectangle in view coordinates.
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(image);
        Rect frame = borderView.getFrame();
        float dx = 0, dy = 0;
        // Only one side per axis is corrected: an image left edge at 40 with the frame left at 20
        // gives dx = -20.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    public Bitmap clip() {
        // Renders this view at its current matrix; the frame rectangle is then cut out in this
        // view's coordinates.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        Rect frame = borderView.getFrame();
        Bitmap inFrame = Bitmap.createBitmap(whole, frame.left, frame.top, frame.width(), frame.height());
        return Bitmap.createScaledBitmap(inFrame, borderView.getClipImageWid(), borderView.getClipImageHgt(), true);
    }
}
