/*
 * Sends a request with an optional UTF-8 JSON body and caller-chosen headers, and turns the reply
 * into a String result. The constructor fixes the retry policy, headers, priority and callbacks,
 * which the network layer then reads through getBody, getBodyContentType, getHeaders and
 * getPriority. parseNetworkResponse checks the errorCode and errorMsg headers of a 200 reply and
 * can turn it into an error before the body is decoded. Otherwise the decoded text goes to
 * deliverResponse, which hands it to the listener.
 */
package com.brividor.image.loader;

import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.network.core.DefaultRetryPolicy;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.core.NetLog;
import com.brividor.network.core.NetworkError;
import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class StringRequest extends Request<String> {

    private final HttpCallbacks.ResponseCallback<String> listener;
    private final Map<String, String> params;
    private final String requestBody;
    /**
     * The NORMAL default is always overwritten by the constructor argument, so passing a null
     * priority leaves this field null.
     */
    private Priority priority = Priority.NORMAL;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request {@link #getMethod()}
     * @param url           URL to fetch the string at
     * @param requestBody   the request body, or null for none
     * @param params        the request headers, or null for the default ones
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener, or null to ignore errors
     * @param priority      the request priority
     */
    public StringRequest(int method, String url, String requestBody, Map<String, String> params,
                         HttpCallbacks.ResponseCallback<String> listener,
                         HttpCallbacks.ErrorListener errorListener, Priority priority) {
        super(method, url, errorListener);
        // Each instance installs its own retry policy, built from 20 * 1000, 3 and 2.0F, in place
        // of the base class's policy.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                20 * 1000,
                3,
                2.0F);
        setRetryPolicy(policy);
        this.params = params;
        this.priority = priority;
        this.listener = listener;
        this.requestBody = requestBody;
    }

    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    @Override
    public byte[] getBody() {
        try {
            // The body is encoded as UTF-8 to match the charset declared in CONTENT_TYPE; a null
            // body yields null, meaning no body is sent.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            NetLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A non-null map replaces the inherited headers entirely rather than being added to them.
        return params == null ? super.getHeaders() : params;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected HttpCallbacks<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            String errorCode = null;
            String errorMsg = null;
            // A 200 reply becomes an error only when both the errorCode and errorMsg headers are
            // non-empty and errorCode differs, as text, from the platform type. For example, with
            // platform type 2, errorCode "2" passes through as a success, while "5001" yields
            // NetworkError(5001, decoded message).
            Map<String, String> headers = response.headers;
            if (AppLogger.debugEnabled) {
                AppLogger.debugStatic("<==httpcode==>" + response.statusCode);
            }
            if (headers != null) {
                errorCode = headers.get("errorCode");
                errorMsg = headers.get("errorMsg");
            }
            if (AppLogger.debugEnabled) {
                try {
                    // URLDecoder.decode throws on a null errorMsg; the empty catch keeps the
                    // logging from affecting the result.
                    AppLogger.debugStatic("<==errorCode==>" + errorCode + "<==errorMessage==>" + URLDecoder.decode(errorMsg, "UTF-8"));
                } catch (Exception e) {
                }
            }
            if (response.statusCode == 200) {
                if (!StringUtils.isEmpty(errorCode) && !StringUtils.isEmpty(errorMsg)) {
                    String type = String.valueOf(BaseApplication.getInstance().getPlatformType());
                    if (!type.equals(errorCode)) {
                        try {
                            errorMsg = URLDecoder.decode(errorMsg, "UTF-8");
                        } catch (Exception e) {
                        }
                        try {
                            // A non-numeric errorCode such as "E1" makes Integer.valueOf throw, so
                            // the fallback code 10001 is used with the same message.
                            return HttpCallbacks.error(new NetworkError(Integer.valueOf(errorCode), errorMsg, false));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return HttpCallbacks.error(new NetworkError(10001, errorMsg, false));
                        }
                    }
                }
            }
            // The body is decoded with the charset named in the response headers; if that charset
            // is unsupported, the catch falls back to the platform default charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        if (AppLogger.debugEnabled) {
            AppLogger.debugStatic("response =================>>");
            AppLogger.debugStatic("" + parsed);
            AppLogger.debugStatic("response <<=================");
        }
        // Cache metadata is derived from the response headers and attached to the successful
        // result.
        return HttpCallbacks.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
