// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a renderer that decodes
// nothing. The media cache; the stand-in player reads nothing, so nothing is cached.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
