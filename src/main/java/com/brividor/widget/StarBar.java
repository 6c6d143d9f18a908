/*
 * Draws five star paths and shows a mark from 0 to 5. setStarMark clamps the mark, and onDraw
 * fills stars up to the rounded mark. Touches map the x position to a whole star and notify the
 * listener only when the mark changes. Star size is bound by the height, and each star takes a
 * 1.25 × size slot across the width.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5. Once a change listener is set, touching a star
 * sets the mark to that star.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is rebuilt by buildStar before each of the five draws.
     */
    private final Path star = new Path();
    private float starMark;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullPaint.setColor(Color.parseColor("#FFC107"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setStarMark(float mark) {
        // The mark is clamped, so 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    /** Side of one star; the gap between stars is a quarter of it. */
    private float starSize() {
        // Example: a view 250 px wide and 60 px high gives min(60, 250 / 6.25 = 40), so each star
        // is 40 px.
        return Math.min(getHeight(), getWidth() / (STAR_COUNT * 1.25f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is used as given; otherwise 20 dp. At density 3 that is 60 px, asking
        // for a width of 375 px.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize((int) (size * STAR_COUNT * 1.25f), widthMeasureSpec), size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(i * size * 1.25f, size);
            // Rounding half up means a mark of 2.5 fills 3 stars and 2.4 fills 2.
            canvas.drawPath(star, i < Math.round(starMark) ? fullPaint : emptyPaint);
        }
    }

    private void buildStar(float left, float size) {
        star.reset();
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            // Ten points sit 36° apart, starting straight up at -90°. Even points are outer tips;
            // odd points are inner corners at 0.4 of the radius.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onStarChangeListener == null) {
            // Without a listener the bar is read-only and lets touches pass on.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // With 40 px stars each slot is 50 px. x = 120 gives 2.4, which truncates to 2, plus 1
            // gives star 3. Touches outside are clamped to 1..5.
            float mark = Math.max(1, Math.min(STAR_COUNT, (int) (event.getX() / (starSize() * 1.25f)) + 1));
            // Dragging within the same star neither redraws nor repeats the callback.
            if (mark != starMark) {
                setStarMark(mark);
                onStarChangeListener.onStarChange(mark);
            }
        }
        // The touch is consumed so that later MOVE events of the gesture arrive.
        return true;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
