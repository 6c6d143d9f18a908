/*
 * Opens a new HttpURLConnection for each request and disconnects it in finally, even when reading
 * fails. Headers are copied as request properties, and a non-null body is written with the
 * request's content type. The status, the first value of each header and the full body are
 * returned without judging the status. METHODS turns the request's method number into its verb and
 * is also used by HttpClientStack.
 */
package com.brividor.image.loader;

import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HttpStack over HttpURLConnection. The request's current retry timeout bounds connecting and each
 * read.
 */
public class HurlStack implements HttpStack {

    /**
     * Indexed by Request.getMethod(): 0 is GET, 1 POST, 2 PUT and 3 DELETE. A number outside 0..3
     * throws ArrayIndexOutOfBoundsException.
     */
    static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                // This is set after the copied headers, so the body's content type replaces any
                // Content-Type the request's own headers carried.
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped. For a repeated
                // header only the first value is kept, whereas HttpClientStack keeps the last.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For 400 and above the body is on the error stream, because getInputStream would
            // throw instead. getErrorStream can return null when there is no body, which gives an
            // empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    data.write(buffer, 0, read);
                }
                in.close();
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
