/*
 * Glide transformation that crops a bitmap to its centred square, paints it as a circle through a
 * shader and strokes a coloured ring on top. The border width and colour set in the constructor
 * feed both the drawing and borderKey. borderKey backs hashCode and the disk cache key, so results
 * with different borders are cached apart.
 */
package com.brividor.widget.discuss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class CircleBorderTransformation extends BitmapTransformation {

    private float borderWidth;
    private Paint borderPaint;

    private final String cacheKey = CircleBorderTransformation.class.getName();

    public CircleBorderTransformation(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setDither(true);
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return transformCircle(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        // Equality, hash and disk cache key include border width and colour. Two instances
        // count as the same transformation for caching only when both match.
        return o instanceof CircleBorderTransformation
                && Float.compare(((CircleBorderTransformation) o).borderWidth, borderWidth) == 0
                && ((CircleBorderTransformation) o).borderPaint.getColor() == borderPaint.getColor();
    }

    @Override
    public int hashCode() {
        return borderKey().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(borderKey().getBytes(Key.CHARSET));
    }

    /**
     * For width 4.0 and Color.RED the key is the class name followed by (4.0,-65536).
     */
    private String borderKey() {
        return cacheKey + "(" + borderWidth + "," + borderPaint.getColor() + ")";
    }

    private Bitmap transformCircle(BitmapPool pool, Bitmap source) {
        // A 300x200 source gives size 200, x 50 and y 0, so the middle 200x200 square is cut out.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        // Creates a new bitmap when the pool returns none.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint cirPaint = new Paint();
        BitmapShader shader = new BitmapShader(squared,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        cirPaint.setShader(shader);

        cirPaint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, cirPaint);

        // The stroke is centred on its path, so shrinking the radius by half the width keeps the
        // whole ring inside the bitmap. For example, size 200 and width 4 give r 100, a path
        // radius of 98 and a ring from 96 to 100.
        canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);

        return result;
    }
}
