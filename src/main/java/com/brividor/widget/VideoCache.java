package com.brividor.widget;

import com.brividor.TrinkApplication;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one disk cache for played videos, in the app's cache folder. A cache folder may only be
 * opened once per process, so every player shares this instance. The oldest videos are dropped
 * once it holds more than 100 MB.
 */
public final class VideoCache {
    private static final long MAX_BYTES = 100L * 1024 * 1024;
    private static SimpleCache cache;

    private VideoCache() {
    }

    public static synchronized Cache getCache() {
        if (cache == null) {
            File dir = new File(TrinkApplication.getInstance().getCacheDir(), "video");
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(MAX_BYTES));
        }
        return cache;
    }
}
