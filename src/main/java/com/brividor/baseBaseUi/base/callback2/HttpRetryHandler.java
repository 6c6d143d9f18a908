package com.brividor.baseBaseUi.base.callback2;

import android.os.SystemClock;

import com.brividor.baseBaseUi.base.util.AppLogger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Decides whether a failed request is sent again, pausing one second before each retry.
 */
public class HttpRetryHandler implements HttpRequestRetryHandler {
    // Exceptions listed as retryable even after the request was sent
    private static HashSet<Class<?>> retryableExceptions = new HashSet<Class<?>>();
    // Don't retry if these are the exceptions
    private static HashSet<Class<?>> nonRetryableExceptions = new HashSet<Class<?>>();

    // Retry up to maxRetries times
    private final int maxRetries;

    static {
        // Don't retry.
        nonRetryableExceptions.add(InterruptedIOException.class);
        nonRetryableExceptions.add(SSLHandshakeException.class);

        // Retry if have no response.
        retryableExceptions.add(NoHttpResponseException.class);
        retryableExceptions.add(UnknownHostException.class);

        // Retry if lost connection.
        retryableExceptions.add(SocketException.class);
    }

    /**
     * Zero or less means executionCount never qualifies and no retry happens.
     */
    public HttpRetryHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        Boolean b = (Boolean) context.getAttribute("http.request_sent"); // org.apache.http.protocol.ExecutionContext.HTTP_REQ_SENT
        boolean retry = false;
        boolean sent = (b != null && b);
        if (AppLogger.debugEnabled) {
            AppLogger.error(String.valueOf(UnknownHostException.class) + " retryRequest b " + b + ", sent " + sent + ", exception "
                    + exception.getClass());
        }
        // Check if the exception is one that we don't want to retry on.
        // Listed errors are retried; any other error only when the request had not been sent.
        if (executionCount <= maxRetries && !isInList(nonRetryableExceptions, exception)) {
            retry = isInList(retryableExceptions, exception) || !sent;
        }
        if (retry) {
            // Blocks the calling thread, so this must not run on the UI thread.
            SystemClock.sleep(1000L);
        } else {
            exception.printStackTrace();
        }
        return retry;
    }

    private static boolean isInList(HashSet<Class<?>> list, Throwable error) {
        for (Class<?> c : list) {
            if (c.isInstance(error)) {
                return true;
            }
        }
        return false;
    }
}
