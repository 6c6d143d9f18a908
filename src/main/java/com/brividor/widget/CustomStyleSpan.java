package com.brividor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * Draws the text it covers with the characters from start to end in bold, so one span can style
 * a part of a string while it is laid out as a whole.
 */
public class CustomStyleSpan extends ReplacementSpan {
    private final int start;
    private final int end;

    public CustomStyleSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int from, int to, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        float width = 0;
        for (int i = from; i < to; i++) {
            width += paintFor(paint, i).measureText(text, i, i + 1);
        }
        return Math.round(width);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int from, int to, float x, int top, int y, int bottom, Paint paint) {
        for (int i = from; i < to; i++) {
            Paint p = paintFor(paint, i);
            canvas.drawText(text, i, i + 1, x, y, p);
            x += p.measureText(text, i, i + 1);
        }
    }

    /** Index i is relative to the spanned text; the styled range is [start, end). */
    private Paint paintFor(Paint paint, int i) {
        if (i < start || i >= end) {
            return paint;
        }
        Paint bold = new Paint(paint);
        bold.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
        return bold;
    }
}
