/*
 * Turns a URL into a local file path through AppDataManager. The constructor picks the target file
 * and either answers at once or queues itself. A worker thread then writes the response bytes to
 * the file in parseNetworkResponse, and the main thread hands the path to the listener in
 * deliverResponse.
 */
package com.brividor.net.http.download;

import com.brividor.image.loader.HttpHeaderParser;
import com.brividor.network.core.AppDataManager;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;
import com.brividor.network.core.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a file into dir, named after the last segment of the URL, and delivers its path. A
 * file already there (and not empty) is delivered at once from the constructor without a download.
 */
public class DownloadRequest extends Request<String> {

    private final HttpCallbacks.ResponseCallback<String> listener;
    private final File outputFile;

    public DownloadRequest(AppDataManager queue, String url, String dir, HttpCallbacks.ResponseCallback<String> listener, HttpCallbacks.ErrorListener errorListener) {
        // Method 0 is the one AppDataManager treats as cacheable, so a finished download may also
        // be stored in the disk cache and a later request for the same key answered from it.
        super(0, url, errorListener);
        this.listener = listener;
        // The name is everything after the last '/', e.g. ".../files/a.mp3" gives "a.mp3". Any
        // query string after that slash stays in the name.
        outputFile = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        // length() is 0 both for a missing file and an empty one, so either case downloads again.
        // The early callback runs on the caller's thread before the constructor returns, and the
        // request is never queued.
        if (outputFile.length() > 0) {
            listener.onResponse(outputFile.getAbsolutePath());
        } else {
            // The result of mkdirs is ignored; if the directory cannot be made, the failure shows
            // later as an IOException when the file is opened.
            outputFile.getParentFile().mkdirs();
            // Queued only after the directory exists, because any worker thread may process the
            // request once it is added.
            queue.add(this);
        }
    }

    @Override
    protected HttpCallbacks<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // append is false, so any earlier content is replaced. try-with-resources closes the
            // stream even when write throws.
            try (FileOutputStream out = new FileOutputStream(outputFile, false)) {
                out.write(response.data);
            }
            // Cache headers are parsed so AppDataManager can store the response if the request is
            // cacheable.
            return HttpCallbacks.success(outputFile.getAbsolutePath(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // Removes the partly written file, so the length check in the constructor will not
            // take it as finished next time.
            outputFile.delete();
            return HttpCallbacks.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // AppDataManager calls this on the main thread, and only when the request was not
        // canceled.
        listener.onResponse(response);
    }
}
