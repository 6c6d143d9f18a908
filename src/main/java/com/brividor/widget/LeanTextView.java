/*
 * A centered TextView that is drawn rotated by a whole number of degrees about its center, and
 * measured as a square whose height equals its width.
 */
package com.brividor.widget;

import android.content.Context;
import android.view.Gravity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brividor.AvatarStyleable;

public class LeanTextView extends AppCompatTextView {
    private int degrees;

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The canvas is shifted by the compound left padding and the extended top padding, then
        // rotated about the view's center. save and restore keep this transform from reaching
        // later drawing.
        canvas.translate((float) getCompoundPaddingLeft(), (float) getExtendedPaddingTop());
        canvas.rotate((float) this.degrees, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs,android.R.attr.textViewStyle);
        setGravity(Gravity.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, AvatarStyleable.LeanTextView);
        // The angle attribute is read as a dimension and converted to whole pixels, and that
        // number is used as the degrees.
        this.degrees = ta.getDimensionPixelSize(AvatarStyleable.LeanTextView_degree, 0);
        ta.recycle();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    public LeanTextView(Context context) {
        // This constructor skips the gravity and attribute setup, so the text keeps default
        // gravity and the angle stays 0 until setmDegrees is called.
        super(context, null);
    }

    public int getmDegrees() {
        return degrees;
    }

    public void setmDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }
}
