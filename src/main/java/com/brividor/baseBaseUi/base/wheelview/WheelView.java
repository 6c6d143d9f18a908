/*
 * Draws a list of strings as a vertical wheel, and offset is the state that drawing, touch and
 * selection share. A drag moves offset within the rows' range. A release, or a smooth
 * setCurrentIndex, animates offset to a whole row, and only at the end of that animation does
 * select record the index and notify both listeners. The row height is twice the text size, so a
 * text size change re-derives both offset and the measured height.
 */
package com.brividor.baseBaseUi.base.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows. Five rows are visible; the one between the two mask lines is the
 * selection. A drag turns the wheel, and on release it settles on the nearest row. Every new
 * selection, by hand or by code, is reported to both listeners.
 */
public class WheelView extends View {
    /**
     * The measured height holds this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.DKGRAY;
    /** Pixels turned from the first row; row i is selected at i * itemHeight. */
    private float offset;
    /**
     * Y of the previous touch event, so each move turns the wheel by the finger's travel since
     * then.
     */
    private float lastY;
    /**
     * Changes only in select, so during a drag or settle it still holds the previously reported
     * row.
     */
    private int selectedIndex;
    /**
     * Cancelled by a new touch or a new setCurrentIndex, so two animations never drive offset at
     * once.
     */
    private ValueAnimator settleAnimator;
    private OnWheelSelectListener onWheelSelectListener;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Keeps the index if it is still valid, else takes the last row: index 7 with 3 new rows
        // becomes 2. Listeners are told even if the index did not change.
        setCurrentIndex(Math.min(selectedIndex, Math.max(items.size() - 1, 0)), false);
    }

    public void setSeletion(int index) {
        setCurrentIndex(index, false);
    }

    /** The index is clamped to the rows there are; an empty wheel ignores the call. */
    public void setCurrentIndex(int index, boolean smooth) {
        if (settleAnimator != null) {
            // A cancelled settle never reaches its final frame, so it never reports its row.
            settleAnimator.cancel();
        }
        if (items.isEmpty()) {
            return;
        }
        // Clamps into range: -3 becomes 0, and 10 with 4 rows becomes 3.
        index = Math.max(0, Math.min(items.size() - 1, index));
        if (smooth) {
            settleTo(index);
        } else {
            // Jumps straight to the row and reports it at once, with no animation.
            offset = index * itemHeight();
            invalidate();
            select(index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Size in pixels; the row height follows it. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        // Row height follows the text size, so offset is rebuilt from the index to keep the
        // selected row centred.
        offset = selectedIndex * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setMaskLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelSelectListener listener) {
        this.onWheelSelectListener = listener;
    }

    public void setOnSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private float itemHeight() {
        // With 18sp at density 2 the text is 36px, rows are 72px and the measured height is 360px.
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        // Ascent is negative, so half of ascent plus descent is the shift that puts the text's
        // vertical middle on y.
        float textShift = (textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            // Row i sits at the centre exactly when offset is i * itemHeight.
            float y = center + i * itemHeight - offset;
            // Rows more than a row beyond either edge are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // Rows fade towards the edges; the selected row is fully opaque.
            float fade = Math.max(0.2f, 1 - Math.abs(y - center) / (center + 1));
            textPaint.setColor(textColor);
            // With a centre at 180, a row 72px away draws at about 1 - 72/181 = 0.6 of full alpha;
            // the floor is 0.2.
            textPaint.setAlpha((int) (Color.alpha(textColor) * fade));
            canvas.drawText(items.get(i), getWidth() / 2f, y - textShift, textPaint);
        }
        // The two mask lines sit half a row above and below the centre, bracketing the selected
        // row.
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises offset; it is clamped between the first and the last
                // row.
                offset = Math.max(0, Math.min((items.size() - 1) * itemHeight(), offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the nearest row: offset 100 with 72px rows gives round(1.39) = 1.
                settleTo(Math.round(offset / itemHeight()));
                break;
        }
        return true;
    }

    private void settleTo(final int index) {
        // Animates from wherever offset is now to the target row's offset.
        settleAnimator = ValueAnimator.ofFloat(offset, index * itemHeight());
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
                // Selection is reported only on the final frame, so a settle cut short by a touch
                // reports nothing.
                if (animation.getAnimatedFraction() >= 1f) {
                    select(index);
                }
            }
        });
        settleAnimator.start();
    }

    private void select(int index) {
        selectedIndex = index;
        if (onWheelSelectListener != null) {
            onWheelSelectListener.onSelected(index, items.get(index));
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onSelected(getContext(), index);
        }
    }

    public interface OnWheelSelectListener {
        void onSelected(int index, String item);
    }

    public interface OnItemSelectedListener {
        void onSelected(Context context, int index);
    }
}
