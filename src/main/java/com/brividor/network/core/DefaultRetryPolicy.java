package com.brividor.network.core;

/**
 * Timeout and retries of one request: after each timed-out attempt the timeout grows by
 * backoffMultiplier times itself, until maxNumRetries retries have been made.
 */
public class DefaultRetryPolicy {

    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Prepares the next attempt, or throws the error when no retry is left.
     */
    public void retry(NetworkError error) throws NetworkError {
        if (currentRetryCount >= maxNumRetries) {
            throw error;
        }
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
    }
}
