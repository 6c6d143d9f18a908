// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a renderer that decodes
// nothing. What decides which cached media to drop.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
