/*
 * Blurs a bitmap for display. blurBitmap copies the source into a new ARGB_8888 bitmap and blurs
 * that copy with RenderScript's ScriptIntrinsicBlur on API 18 and up. It falls back to a pure-Java
 * stack blur when RenderScript throws or the API is older. Both paths write into the copy and
 * return it, leaving the caller's bitmap as it was. Any other exception, or a radius below 1 on
 * the stack-blur path, yields null.
 */
package com.brividor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {

    // 堆栈模糊：先逐行横向模糊，再逐列纵向模糊
    private static Bitmap stackBlur(Bitmap bitmap, int radius, boolean canReuse) {
        // With canReuse the input is blurred in place; otherwise a mutable copy is made first and
        // the input is left untouched.
        Bitmap targetBitmap = canReuse ? bitmap : bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int targetWidth = targetBitmap.getWidth();
        int targetHeight = targetBitmap.getHeight();
        int screenSize = targetWidth * targetHeight;
        int[] pixels = new int[screenSize];
        targetBitmap.getPixels(pixels, 0, targetWidth, 0, 0, targetWidth, targetHeight);
        int w1 = targetWidth - 1;
        int h1 = targetHeight - 1;
        int diameter = radius + radius + 1;

        int[] red = new int[screenSize];
        int[] green = new int[screenSize];
        int[] blue = new int[screenSize];
        // Shared by both passes: the horizontal pass stores clamped column indices, and the
        // vertical pass stores row offsets already multiplied by width.
        int[] vmin = new int[Math.max(targetWidth, targetHeight)];
        // divSum is (radius + 1) squared, the total of the triangular weights; radius 2 gives
        // diameter 5, weights 1,2,3,2,1 and divSum 9.
        int divSum = (diameter + 1) >> 1;
        divSum *= divSum;
        // A lookup table in place of division: a channel sum is at most 255 times divSum, so these
        // entries cover every sum, and dv[sum] equals sum / divSum.
        int[] dv = new int[256 * divSum];
        for (int a = 0; a < dv.length; a++) {
            dv[a] = a / divSum;
        }
        int[][] stack = new int[diameter][3];
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;

        for (int y = 0; y < targetHeight; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int routSum = 0;
            int goutSum = 0;
            int boutSum = 0;
            int rinSum = 0;
            int ginSum = 0;
            int binSum = 0;
            // Seeds the window for x = 0; indices left of column 0 clamp to it, so the edge pixel
            // repeats, and each pixel is weighted radius + 1 - |i|.
            for (int i = -radius; i <= radius; i++) {
                int p = pixels[yi + Math.min(w1, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0x00FF0000) >> 16;
                sir[1] = (p & 0x0000FF00) >> 8;
                sir[2] = (p & 0x000000FF);
                int rbs = r1 - Math.abs(i);
                redSum += sir[0] * rbs;
                greenSum += sir[1] * rbs;
                blueSum += sir[2] * rbs;
                // outSum holds the left half plus the centre and inSum holds the right half; as
                // the window slides, the weighted sum changes by these halves.
                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }
            }
            int stackIndex = radius;
            for (int x = 0; x < targetWidth; x++) {
                red[yi] = dv[redSum];
                green[yi] = dv[greenSum];
                blue[yi] = dv[blueSum];

                // Slides one step right: subtracting the left half, dropping the oldest pixel,
                // adding the incoming pixel to the right half and then adding that half changes
                // every weight by one.
                redSum -= routSum;
                greenSum -= goutSum;
                blueSum -= boutSum;

                // Adding diameter before the modulo keeps the index non-negative; this slot holds
                // the leftmost pixel, which is then overwritten with the incoming one.
                int stackStart = stackIndex - radius + diameter;
                int[] sir = stack[stackStart % diameter];

                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];

                if (y == 0) {
                    // Computed on the first row only, because width is the same for every row; the
                    // incoming column is x + radius + 1, clamped to the last column.
                    vmin[x] = Math.min(x + radius + 1, w1);
                }
                int p = pixels[yw + vmin[x]];

                sir[0] = (p & 0x00FF0000) >> 16;
                sir[1] = (p & 0x0000FF00) >> 8;
                sir[2] = (p & 0x000000FF);

                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];

                redSum += rinSum;
                greenSum += ginSum;
                blueSum += binSum;

                stackIndex = (stackIndex + 1) % diameter;
                sir = stack[stackIndex % diameter];

                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];

                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];

                yi++;
            }
            yw += targetWidth;
        }

        // The vertical pass reads the horizontally blurred channels rather than the original
        // pixels, so the two passes combine into one 2-D blur.
        for (int x = 0; x < targetWidth; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int routSum = 0;
            int goutSum = 0;
            int boutSum = 0;
            int rinSum = 0;
            int ginSum = 0;
            int binSum = 0;
            int yp = -radius * targetWidth;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                int[] sir = stack[i + radius];

                sir[0] = red[yi];
                sir[1] = green[yi];
                sir[2] = blue[yi];

                int rbs = r1 - Math.abs(i);

                redSum += red[yi] * rbs;
                greenSum += green[yi] * rbs;
                blueSum += blue[yi] * rbs;

                if (i > 0) {
                    rinSum += sir[0];
                    ginSum += sir[1];
                    binSum += sir[2];
                } else {
                    routSum += sir[0];
                    goutSum += sir[1];
                    boutSum += sir[2];
                }

                // Stops advancing at row h1, so when the image is shorter than the radius the seed
                // repeats the last row instead of reading past it.
                if (i < h1) {
                    yp += targetWidth;
                }
            }
            yi = x;
            int stackIndex = radius;
            for (int y = 0; y < targetHeight; y++) {
                // 保留原有透明度
                pixels[yi] = (0xFF000000 & pixels[yi]) | (dv[redSum] << 16) | (dv[greenSum] << 8) | dv[blueSum];

                redSum -= routSum;
                greenSum -= goutSum;
                blueSum -= boutSum;

                int stackStart = stackIndex - radius + diameter;
                int[] sir = stack[stackStart % diameter];

                routSum -= sir[0];
                goutSum -= sir[1];
                boutSum -= sir[2];

                if (x == 0) {
                    // Offset of the incoming row y + radius + 1, clamped to the last row, computed
                    // on the first column and reused for the others.
                    vmin[y] = Math.min(y + r1, h1) * targetWidth;
                }
                int p = x + vmin[y];

                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];

                rinSum += sir[0];
                ginSum += sir[1];
                binSum += sir[2];

                redSum += rinSum;
                greenSum += ginSum;
                blueSum += binSum;

                stackIndex = (stackIndex + 1) % diameter;
                sir = stack[stackIndex];

                routSum += sir[0];
                goutSum += sir[1];
                boutSum += sir[2];

                rinSum -= sir[0];
                ginSum -= sir[1];
                binSum -= sir[2];

                yi += targetWidth;
            }
        }

        targetBitmap.setPixels(pixels, 0, targetWidth, 0, 0, targetWidth, targetHeight);
        return targetBitmap;
    }

    /**
     * 图片模糊
     *
     * @param context Context
     * @param bmp     需要模糊的图片
     * @param radius  模糊半径
     * @return Bitmap 模糊后的图片
     */
    public static Bitmap blurBitmap(Context context, Bitmap bmp, int radius) {
        try {
            // A fresh ARGB_8888 bitmap gives both paths four 8-bit channels per pixel, which
            // matches the U8_4 element RenderScript uses, and keeps bmp unchanged.
            Bitmap target = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bmp, 0, 0, paint);
            if (Build.VERSION.SDK_INT >= 18) {
                // 如果 SDK >= 18, 尝试使用 RenderScript
                try {
                    // ScriptIntrinsicBlur accepts radii above 0 up to 25; other values throw an
                    // RSRuntimeException subtype, which sends the same target to the stack blur.
                    return renderScriptBlur(context, target, radius);
                } catch (RSRuntimeException e) {
                    return stackBlur(target, radius, true);
                }
            } else {
                // 如果 SDK < 18, 使用堆栈模糊
                return stackBlur(target, radius, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 使用 RenderScript 的 ScriptIntrinsicBlur 进行模糊，结果写回 src
     *
     * @param context
     * @param src
     * @param radius
     * @return
     */
    private static Bitmap renderScriptBlur(Context context, Bitmap src, int radius) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            Allocation input = Allocation.createFromBitmap(rs, src, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            // The output has the same size and element type as the input, so copyTo can write
            // straight back into src.
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs,
                    Element.U8_4(rs));
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.setRadius((float) radius);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(src);
        } finally {
            if (rs != null) {
                // Runs whether or not blurring threw, so the RenderScript context is released
                // before any exception reaches blurBitmap.
                rs.destroy();
            }
        }
        return src;
    }
}
