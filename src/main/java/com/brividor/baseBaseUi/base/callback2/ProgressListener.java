/*
 * Callback for transfer progress: total bytes, bytes so far, and a done flag.
 */
package com.brividor.baseBaseUi.base.callback2;

public interface ProgressListener {
    void onProgress(long totalBytes, long currentBytes, boolean done);
}
