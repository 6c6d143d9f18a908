/*
 * Memory cache of bitmaps keyed by string identifier, adapting ImageCache to
 * ImageLoader.BitmapLoader. getBitmap and putBitmap delegate to the inherited get and put, and
 * sizeOf weighs each entry with sizeOfBitmap.
 */
package com.brividor.baseBaseUi.base.util.image;

import android.graphics.Bitmap;

import com.brividor.image.loader.ImageLoader;

public class BitmapCache extends ImageCache<String, Bitmap> implements ImageLoader.BitmapLoader {

    private boolean sizeInBytes = false;

    public BitmapCache(int maxSizeKB) {
        super(maxSizeKB);
    }

    /**
     * The weight is rowBytes × height, in bytes or, by default, in whole KB by integer division: a
     * 100×100 ARGB_8888 bitmap gives 40000 bytes, or 39 KB. Bitmaps under 1024 bytes weigh 0 in KB
     * mode.
     */
    public final int sizeOfBitmap(Bitmap value) {
        return sizeInBytes ? value.getRowBytes() * value.getHeight() : (value.getRowBytes() * value.getHeight()) / 1024;
    }

    /**
     * The result is in KB, so it fits the KB constructor: a 256 MB heap gives 262144 KB, and one
     * eighth of that is 32768.
     */
    public static int getDefaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available max memory for this memory cache.
        return maxMemory / 8;
    }
    /**
     * byteSize true makes sizes count in bytes, so maxSize must then be given in bytes too.
     */
    public BitmapCache(int maxSize, boolean byteSize) {
        super(maxSize);
        sizeInBytes = byteSize;
    }

    @Override
    public Bitmap getBitmap(String identifier) {
        return get(identifier);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(value);
    }

    @Override
    public void putBitmap(String identifier, Bitmap value) {
        put(identifier, value);
    }
}
