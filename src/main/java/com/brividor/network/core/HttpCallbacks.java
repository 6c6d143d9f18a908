package com.brividor.network.core;

import com.brividor.image.loader.DiskBasedCache;
import com.brividor.network.http.RequestError;

/**
 * The parsed result of a queued request: either its value (with the cache entry to keep, if any) or
 * its error.
 */
public class HttpCallbacks<T> {

    public interface ResponseCallback<T> {
        void onResponse(T response);
    }

    /**
     * Every error arrives at onErrorResponse(NetworkError). A listener may take it there or, by
     * overriding the RequestError form instead, as a RequestError.
     */
    public interface ErrorListener {
        default void onErrorResponse(NetworkError error) {
            onErrorResponse((RequestError) error);
        }

        default void onErrorResponse(RequestError error) {
        }
    }

    public final T result;
    public final DiskBasedCache.Entry cacheEntry;
    public final NetworkError error;

    private HttpCallbacks(T result, DiskBasedCache.Entry cacheEntry, NetworkError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> HttpCallbacks<T> success(T result, DiskBasedCache.Entry cacheEntry) {
        return new HttpCallbacks<T>(result, cacheEntry, null);
    }

    public static <T> HttpCallbacks<T> error(NetworkError error) {
        return new HttpCallbacks<T>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
