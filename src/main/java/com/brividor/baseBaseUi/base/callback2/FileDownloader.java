/*
 * Copies an HTTP response body into a file while reporting throttled progress and watching a stop
 * flag that another thread can set. It can append to an existing partial file. The caller supplies
 * the entity, listener and interval. Each progress call carries the expected total (negative when
 * unknown) and the bytes written so far, and a final call is flagged done.
 */
package com.brividor.baseBaseUi.base.callback2;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class  FileDownloader {

    /**
     * Volatile so that a stop requested from another thread is seen by the read loop between
     * buffer reads.
     */
    private volatile boolean stopped = false;
    private long lastUpdateTime;

    /**
     * 停止下载
     *
     * @param stopped
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public Object saveToFile(HttpEntity entity,
                             ProgressListener listener, String saveFilePath, boolean resume,
                             int sendTimeInterval) throws IOException {
        if (TextUtils.isEmpty(saveFilePath) || saveFilePath.trim().length() == 0) {
            return null;
        }
        File file = new File(saveFilePath);
        if (!file.exists())
            file.createNewFile();
        if (stopped)
            return file;
        FileOutputStream tmpOut = null;
        long countSize = 0;
        // Resume appends to the existing file and counts its current size as already received;
        // otherwise the stream opens in truncate mode and counting starts from zero.
        if (resume) {
            File tmp = file;
            countSize = tmp.length();
            tmpOut = new FileOutputStream(saveFilePath, true);
        } else
            tmpOut = new FileOutputStream(saveFilePath);
        if (stopped) {
            tmpOut.close();
            return file;
        }
        InputStream tmpIn = entity.getContent();
        try {
        long length = entity.getContentLength();
        // Example: 300 bytes already on disk and a content length of 700 give a total of 1000, and
        // the loop starts at 300. A negative length, as from a gzip-wrapped entity, stays negative
        // and means unknown.
        if (length >= 0)
            length += countSize;
        // For a known length this is true only when the response has no content, and it returns
        // without any progress call.
        if ((length >= 0 && countSize >= length) || stopped) {
            return file;
        }
        lastUpdateTime = SystemClock.uptimeMillis();
        byte buffer[] = new byte[1024];
        // With an unknown length the loop runs until read reports the end of the stream.
        for (; !stopped && (length < 0 || countSize < length); ) {
            int offset = tmpIn.read(buffer, 0, buffer.length);
            if (offset <= 0) {
                break;
            }
            tmpOut.write(buffer, 0, offset);
            countSize += offset;
            long uptimeMillis = SystemClock.uptimeMillis();
            // Progress is sent at most once per sendTimeInterval milliseconds; a zero or negative
            // interval reports after every buffer.
            if (uptimeMillis - lastUpdateTime >= sendTimeInterval) {
                lastUpdateTime = uptimeMillis;
                if (listener != null) {
                    listener.onProgress(length, countSize, false);
                }
            }
        }
        if (listener != null)
            listener.onProgress(length, countSize, true);
        // A stop that leaves the data incomplete is reported as an IOException, and the partial
        // file stays on disk for a later resume.
        if (stopped && (length < 0 || countSize < length)) {
            throw new IOException("user stop download thread");
        }
        return file;
        } finally {
            tmpOut.close();
        }
    }
}
