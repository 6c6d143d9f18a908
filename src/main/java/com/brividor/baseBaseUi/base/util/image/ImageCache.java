package com.brividor.baseBaseUi.base.util.image;

import android.util.LruCache;

/**
 * Memory cache that drops the least recently used entries once the sizes add up past maxSize.
 */
public class ImageCache<K, V> extends LruCache<K, V> {

    public ImageCache(int maxSize) {
        super(maxSize);
    }

    public void clear() {
        evictAll();
    }
}
