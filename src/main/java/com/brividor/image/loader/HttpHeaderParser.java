/*
 * Turns response headers into the text charset and into a DiskBasedCache.Entry whose ttl is an
 * absolute time in milliseconds. parseCacheHeaders uses Cache-Control when that header is present.
 * It falls back to the Expires minus Date span only when Cache-Control is absent, and returns null
 * whenever no future lifetime results.
 */
package com.brividor.image.loader;

import com.brividor.network.core.NetworkResponse;

import java.util.Date;
import java.util.Map;

import org.apache.http.client.utils.DateUtils;

/**
 * Reads the charset and the caching rules from response headers.
 */
public class HttpHeaderParser {

    /**
     * The charset parameter of Content-Type, UTF-8 when there is none.
     */
    public static String parseCharset(Map<String, String> headers) {
        // The lookup matches only the exact case unless the map compares keys case-insensitively,
        // as the maps built by HurlStack and HttpClientStack do.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // Example: "text/html; charset=ISO-8859-1" splits into "text/html" and
                // "charset=ISO-8859-1", giving ISO-8859-1. The limit of 2 keeps any further "="
                // inside the value.
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    /**
     * A cache entry fresh until Cache-Control max-age, or else Expires, allows; null when the
     * answer may not be kept (no-cache, no-store, or no lifetime given).
     */
    public static DiskBasedCache.Entry parseCacheHeaders(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        if (headers == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long ttl = 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // Example: max-age=60 received at now gives ttl = now + 60000. max-age=0
                        // leaves ttl equal to now, which the check below rejects. A later max-age
                        // token overrides an earlier one.
                        ttl = now + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
        } else {
            // String.valueOf turns a missing header into the text "null", which is not a date, so
            // a missing Expires or Date leaves ttl at 0.
            Date expires = DateUtils.parseDate(String.valueOf(headers.get("Expires")));
            Date date = DateUtils.parseDate(String.valueOf(headers.get("Date")));
            if (expires != null && date != null) {
                // The server's Expires minus Date span is applied to the local clock, so a skewed
                // server clock does not shift freshness. An Expires 3600 s after Date gives now +
                // 3600000.
                ttl = now + expires.getTime() - date.getTime();
            }
        }
        // This rejects a missing lifetime, max-age=0, and an Expires at or before Date.
        if (ttl <= now) {
            return null;
        }
        DiskBasedCache.Entry entry = new DiskBasedCache.Entry();
        entry.data = response.data;
        entry.responseHeaders = headers;
        entry.ttl = ttl;
        return entry;
    }
}
