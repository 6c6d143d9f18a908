package com.brividor.baseBaseUi.base.callback2;

import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.message.HttpErrorException;
import com.brividor.baseBaseUi.base.util.AppLogger;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Runs one request on the shared client in the calling (worker) thread. The result is the body
 * string, the saved file of a download, or an HttpErrorException: the HTTP status for an answer of
 * 300 or more, 10002 when the server could not be reached.
 */
public class RequestExecutor {

    private final DefaultHttpClient client;
    private final HttpContext context;
    private final String charset;
    // Minimum milliseconds between two download progress calls.
    private int sendTimeInterval;
    private final HttpResponseReader reader = new HttpResponseReader();
    private final FileDownloader downloader = new FileDownloader();

    public RequestExecutor(DefaultHttpClient client, HttpContext context, String charset) {
        this.client = client;
        this.context = context;
        this.charset = charset;
    }

    public RequestExecutor(DefaultHttpClient client, HttpContext context, String charset, int sendTimeInterval) {
        this(client, context, charset);
        this.sendTimeInterval = sendTimeInterval;
    }

    public void setStopped(boolean stopped) {
        reader.setCancelled(stopped);
        downloader.setStopped(stopped);
    }

    public Object execute(HttpUriRequest request) {
        try {
            HttpResponse response = client.execute(request, context);
            try {
                int status = response.getStatusLine().getStatusCode();
                String body = reader.readString(response.getEntity(), null, charset);
                if (status >= 300) {
                    return new HttpErrorException(status, response.getStatusLine().getReasonPhrase(), body, false);
                }
                return body;
            } finally {
                // A stopped call leaves its answer unread; reading the rest gives the pooled
                // connection back, else ten stopped calls hold the whole pool.
                EntityUtils.consumeQuietly(response.getEntity());
            }
        } catch (IOException e) {
            return networkError(e);
        }
    }

    /**
     * Downloads into saveFilePath. With resume, the request asks only for the bytes after those
     * already on disk, and they are appended when the server answers 206 (Partial Content).
     */
    public Object execute(String saveFilePath, boolean resume, HttpUriRequest request, ProgressListener listener) {
        try {
            File file = new File(saveFilePath);
            if (resume && file.exists() && file.length() > 0) {
                request.addHeader("Range", "bytes=" + file.length() + "-");
            }
            HttpResponse response = client.execute(request, context);
            try {
                int status = response.getStatusLine().getStatusCode();
                if (status >= 300) {
                    return new HttpErrorException(status, response.getStatusLine().getReasonPhrase(),
                            reader.readString(response.getEntity(), null, charset), false);
                }
                return downloader.saveToFile(response.getEntity(), listener, saveFilePath, resume && status == 206, sendTimeInterval);
            } finally {
                // A stopped download is not read to its end: dropping the connection frees its
                // place in the pool.
                request.abort();
            }
        } catch (IOException e) {
            return networkError(e);
        }
    }

    private HttpErrorException networkError(IOException e) {
        if (AppLogger.debugEnabled) {
            AppLogger.error("request failed: " + e);
        }
        String msg = BaseApplication.getInstance().getString(StringRes.str_network_error);
        return new HttpErrorException(10002, msg, msg, false);
    }
}
