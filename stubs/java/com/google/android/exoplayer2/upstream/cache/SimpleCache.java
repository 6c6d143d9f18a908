// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a renderer that decodes
// nothing. A media cache in a folder; the stand-in player reads nothing, so nothing is written there.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}
