/*
 * Runs a Request through one DefaultHttpClient made with the instance, using HurlStack.METHODS to
 * turn the request's method number into its HTTP verb. The request's current retry timeout becomes
 * both the connect and the socket timeout. Its headers and optional body are copied onto the
 * Apache request, and the whole answer is read into a NetworkResponse whatever its status.
 */
package com.brividor.image.loader;

import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpStack over the Apache HTTP client, sending the given user agent.
 */
public class HttpClientStack implements HttpStack {

    private final DefaultHttpClient client = new DefaultHttpClient();

    public HttpClientStack(String userAgent) {
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException {
        final String method = HurlStack.METHODS[request.getMethod()];
        // A single entity-enclosing request with an overridden getMethod serves every verb, so a
        // body can be attached to any of them without a separate request class per method.
        HttpEntityEnclosingRequestBase httpRequest = new HttpEntityEnclosingRequestBase() {
            @Override
            public String getMethod() {
                return method;
            }
        };
        httpRequest.setURI(URI.create(request.getUrl()));
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        HttpConnectionParams.setConnectionTimeout(httpRequest.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpRequest.getParams(), timeout);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (body != null) {
            ByteArrayEntity entity = new ByteArrayEntity(body);
            entity.setContentType(request.getBodyContentType());
            httpRequest.setEntity(entity);
        }
        HttpResponse response = client.execute(httpRequest);
        // Keys compare case-insensitively, so lookups such as Content-Type or Cache-Control match
        // whatever case the server used. For a repeated header, put keeps only the last value.
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : response.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        // An answer without an entity yields an empty body rather than null.
        byte[] data = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
        return new NetworkResponse(response.getStatusLine().getStatusCode(), data, headers);
    }
}
