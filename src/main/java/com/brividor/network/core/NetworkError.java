package com.brividor.network.core;

import com.brividor.network.http.RequestError;

/**
 * The error every error listener receives. code is the server's error code, or the HTTP status
 * when the server answered with one.
 */
public class NetworkError extends RequestError {

    public final int code;

    public NetworkError(int code, String message, boolean flag) {
        super(message, null, null);
        this.code = code;
    }

    protected NetworkError(String message, Throwable cause, NetworkResponse response) {
        super(message, cause, response);
        this.code = response == null ? 0 : response.statusCode;
    }
}
