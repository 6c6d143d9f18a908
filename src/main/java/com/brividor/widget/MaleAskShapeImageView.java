/*
 * An ImageView that replaces a bitmap drawable with a copy clipped to a rounded rectangle (shape
 * 1) or an oval (shape 2). onDraw clips any bitmap it has not produced itself, installs the result
 * as the new drawable and remembers it in cachedBitmap. The next draw therefore sees its own
 * bitmap and draws it normally instead of clipping again. clipBitmap paints a white mask and then
 * draws the source through it with SRC_IN.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaleAskShapeImageView extends AppCompatImageView {
    private int viewWidth;
    private int viewHeight;

    private int shape;

    /**
     * Corner radii in view pixels, 10 by default; clipBitmap rescales them to bitmap pixels.
     */
    private int radiusX;
    private int radiusY;

    /**
     * The last clipped bitmap. onDraw compares the current drawable's bitmap with it to tell its
     * own output apart from a new image.
     */
    private Bitmap cachedBitmap = null;
    private BitmapDrawable sourceDrawable = null;


    private PorterDuffXfermode porterDuffXfermode;
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter;


    public MaleAskShapeImageView(Context context) {
        this(context, null);
    }

    public MaleAskShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaleAskShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = 1;
        radiusX = 10;
        radiusY = 10;
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * 对图片进行裁剪
     */
    private Bitmap clipBitmap(int viewWidth, int viewHeight, Bitmap bg, int shape) {
        int bitmapWidth = bg.getWidth();
        int bitmapHeight = bg.getHeight();

        // The output takes the source bitmap's own size, not the view's, so the mask is built in
        // bitmap pixels.
        Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ffffffff"));

        //bitmap和view大小比例
        float ratioX = bitmapWidth * 1.0f / (viewWidth * 1.0f);
        // The ratios turn view-pixel radii into bitmap pixels. A 200 by 100 bitmap in a 100 by 100
        // view gives ratioX 2 and ratioY 1, so a radius of 10 becomes 20 by 10.
        float ratioY = bitmapHeight * 1.0f / (viewHeight * 1.0f);
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        //根据裁剪类型绘制对应的遮罩
        switch (shape) {
            case 1:
                canvas.drawRoundRect(new RectF(0, 0, bitmapWidth, bitmapHeight), radiusX * ratioX, radiusY * ratioY, paint);
                break;
            case 2:
                canvas.drawOval(new RectF(0, 0, bitmapWidth, bitmapHeight), paint);
                break;
            // Any other shape value leaves the mask empty, so the SRC_IN pass below produces a
            // fully transparent bitmap.
            default:
                break;
        }

        //设置之后绘制的图都会与设置的遮罩取相交部分
        paint.setXfermode(porterDuffXfermode);

        canvas.drawBitmap(bg, null, new RectF(0, 0, bitmapWidth, bitmapHeight), paint);
        paint.setXfermode(null);
        return output;
    }

    /**
     * Radii are reported only for the rounded-rectangle shape; other shapes return 0.
     */
    public int getRadiusX() {
        if (shape == 1) {
            return radiusX;
        }
        return 0;
    }

    public int getRadiusY() {
        if (shape == 1) {
            return radiusY;
        }
        return 0;
    }


    public int getShape() {
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() instanceof BitmapDrawable && getDrawable() != null) {

            BitmapDrawable tmpDrawable = (BitmapDrawable) getDrawable();

            //防止重复绘制使裁剪效果重复叠加
            if (!tmpDrawable.getBitmap().equals(cachedBitmap)) {
                sourceDrawable = tmpDrawable;
            } else {
                super.onDraw(canvas);
                return;
            }


            viewWidth = getWidth();
            viewHeight = getHeight();

            //对图片进行裁剪
            cachedBitmap = clipBitmap(viewWidth, viewHeight, sourceDrawable.getBitmap(), shape);

            // setImageDrawable schedules a redraw. Nothing is drawn in this pass, and the next
            // onDraw matches cachedBitmap and draws the clipped copy.
            setImageDrawable(new BitmapDrawable(cachedBitmap));

        } else {
            super.onDraw(canvas);
        }

    }


    /**
     * Only stores the value. It takes effect the next time a bitmap that has not been clipped yet
     * reaches onDraw, and does not change an image already clipped.
     */
    public void setShape(int shape) {
        this.shape = shape;

    }
}
