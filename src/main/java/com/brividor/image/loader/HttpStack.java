package com.brividor.image.loader;

import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;

import java.io.IOException;

/**
 * Sends one request over HTTP and reads the whole answer, whatever its status.
 */
public interface HttpStack {
    NetworkResponse performRequest(Request<?> request) throws IOException;
}
