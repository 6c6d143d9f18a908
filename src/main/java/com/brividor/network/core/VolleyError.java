package com.brividor.network.core;

/**
 * A failed transfer: an HTTP error answer, a connection failure or a response that could not be
 * handled.
 */
public class VolleyError extends NetworkError {

    public VolleyError(NetworkResponse response) {
        super(response == null ? null : "HTTP " + response.statusCode, null, response);
    }

    public VolleyError(Throwable cause) {
        super(String.valueOf(cause), cause, null);
    }
}
