// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a renderer that decodes
// nothing.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
