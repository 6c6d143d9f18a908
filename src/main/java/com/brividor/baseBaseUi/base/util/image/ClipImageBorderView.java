package com.brividor.baseBaseUi.base.util.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The crop frame: a centred box with the aspect of the wanted output, a white border round it and
 * the area outside it darkened.
 */
public class ClipImageBorderView extends View {
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int clipImageWid = 1;
    private int clipImageHgt = 1;

    public ClipImageBorderView(Context context) {
        super(context);
        shadePaint.setColor(Color.parseColor("#AA000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setClipImageWid(int wid) {
        clipImageWid = Math.max(wid, 1);
        invalidate();
    }

    public void setClipImageHgt(int hgt) {
        clipImageHgt = Math.max(hgt, 1);
        invalidate();
    }

    /** The frame in this view's pixels: as wide as the view less a 20dp margin on each side, or
     * narrower when the height would not fit. */
    Rect getFrame() {
        int margin = (int) (20 * getResources().getDisplayMetrics().density);
        int width = getWidth() - 2 * margin;
        int height = width * clipImageHgt / clipImageWid;
        if (height > getHeight() - 2 * margin) {
            height = getHeight() - 2 * margin;
            width = height * clipImageWid / clipImageHgt;
        }
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        return frame;
    }

    int getClipImageWid() {
        return clipImageWid;
    }

    int getClipImageHgt() {
        return clipImageHgt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = getFrame();
        canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
        canvas.drawRect(r, borderPaint);
    }
}
