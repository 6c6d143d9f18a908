package com.brividor.network.http;

import com.brividor.network.core.NetworkResponse;

/**
 * The failure of a queued request. networkResponse is the server's answer when there was one.
 */
public class RequestError extends Exception {

    public final NetworkResponse networkResponse;

    public RequestError(String message, Throwable cause, NetworkResponse networkResponse) {
        super(message, cause);
        this.networkResponse = networkResponse;
    }
}
