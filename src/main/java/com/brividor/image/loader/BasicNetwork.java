package com.brividor.image.loader;

import com.brividor.network.core.NetworkError;
import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;
import com.brividor.network.core.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Performs a request on the HttpStack, retrying timeouts as the request's retry policy allows. An
 * answer of 300 or more, or a failed connection, becomes a VolleyError.
 */
public class BasicNetwork {

    private final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public NetworkResponse performRequest(Request<?> request) throws NetworkError {
        while (true) {
            try {
                NetworkResponse response = httpStack.performRequest(request);
                if (response.statusCode >= 300) {
                    throw new VolleyError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new VolleyError(e));
            } catch (IOException e) {
                throw new VolleyError(e);
            }
        }
    }
}
