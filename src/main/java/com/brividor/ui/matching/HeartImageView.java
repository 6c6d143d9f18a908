/*
 * Clips the image to a heart outline that is rebuilt on every size change, so the shape always
 * spans the current width and height.
 */
package com.brividor.ui.matching;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view cut to a heart: two round lobes on top meeting in a point at the bottom.
 */
public class HeartImageView extends AppCompatImageView {
    private final Path heart = new Path();

    public HeartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        heart.reset();
        // Starts at the notch a quarter of the way down the centre line. The first curve sweeps
        // through the left lobe to the bottom point and the second mirrors it on the right; the
        // control points lie outside the view, which makes the lobes bulge to the edges.
        heart.moveTo(w / 2f, h * 0.25f);
        heart.cubicTo(w * 0.15f, -h * 0.1f, -w * 0.25f, h * 0.45f, w / 2f, h);
        heart.cubicTo(w * 1.25f, h * 0.45f, w * 0.85f, -h * 0.1f, w / 2f, h * 0.25f);
        heart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // save and restore limit the clip to this view's own drawing.
        canvas.clipPath(heart);
        super.onDraw(canvas);
        canvas.restore();
    }
}
