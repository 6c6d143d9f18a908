package com.brividor.network.core;

import java.util.Collections;
import java.util.Map;

/**
 * One request of the AppDataManager queue. Subclasses turn the answer into their result in
 * parseNetworkResponse (on a worker thread) and hand it on in deliverResponse (on the main thread).
 * method is 0 GET, 1 POST, 2 PUT, 3 DELETE.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private final int method;
    private final String url;
    private final HttpCallbacks.ErrorListener errorListener;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private volatile boolean canceled;
    int sequence;

    public Request(int method, String url, HttpCallbacks.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return url;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /**
     * Nothing is delivered for a canceled request, and it is not sent if it is still waiting.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    protected abstract HttpCallbacks<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(NetworkError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Higher priority first, then the order of adding.
     */
    @Override
    public int compareTo(Request<T> other) {
        int byPriority = other.getPriority().ordinal() - getPriority().ordinal();
        return byPriority != 0 ? byPriority : sequence - other.sequence;
    }
}
