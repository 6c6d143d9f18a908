/*
 * Collects string parameters and file streams for one request and turns them into a URL query
 * string or a request body. Strings go into a form-encoded body unless a file is present. In that
 * case a multipart body carries the files, and the strings too when asked. Both maps are
 * concurrent, so their iteration order is not the insertion order.
 */
package com.brividor.baseBaseUi.base.callback2;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    protected ConcurrentHashMap<String, String> params;
    protected ConcurrentHashMap<String, FileEntry> fileParams;

    public RequestParams() {
        init();
    }

    private void init() {
        params = new ConcurrentHashMap<String, String>();
        fileParams = new ConcurrentHashMap<String, FileEntry>();
    }

    /**
     * A null key or value is dropped silently, since ConcurrentHashMap rejects nulls; a repeated
     * key replaces the old value.
     */
    public void put(String key, String value) {
        if (key != null && value != null)
            params.put(key, value);
    }

    protected List<BasicNameValuePair> toNameValuePairs() {
        List<BasicNameValuePair> result = new LinkedList<BasicNameValuePair>();
        for (ConcurrentHashMap.Entry<String, String> entry : params.entrySet()) {
            result.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /**
     * A readable dump for logs: values are not encoded, and each file shows as FILE.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (ConcurrentHashMap.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }
        for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }
        return result.toString();
    }

    public void addFile(String key, InputStream stream) {
        addFileWithName(key, stream, null);
    }

    public void addFileWithName(String key, InputStream stream, String fileName) {
        addFileWithType(key, stream, fileName, null);
    }

    public void addFileWithType(String key, InputStream stream, String fileName, String contentType) {
        // A null stream is ignored, so every stored entry has a stream.
        if (key != null && stream != null)
            fileParams.put(key, new FileEntry(stream, fileName, contentType));
    }

    /**
     * 构建 HttpEntity
     *
     * @return HttpEntity
     */
    public HttpEntity toHttpEntity(boolean multipart) {
        HttpEntity entity = null;
        // Any file forces a multipart body.
        if (!fileParams.isEmpty()) {
            MultipartEntity multipartEntity = new MultipartEntity();
            // Add string params
            if (multipart) {
                for (ConcurrentHashMap.Entry<String, String> entry : params.entrySet()) {
                    multipartEntity.addPart(entry.getKey(), entry.getValue());
                }
            }
            // Add file params
            int currentIndex = 0;
            // isLast marks the final entry in iteration order and is passed to the multipart
            // entity; the index advances for every entry.
            int lastIndex = fileParams.entrySet().size() - 1;
            for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
                FileEntry file = entry.getValue();
                if (file.stream != null) {
                    boolean isLast = currentIndex == lastIndex;
                    if (file.contentType != null) {
                        multipartEntity.addFile(entry.getKey(), file.getFileName(), file.stream, file.contentType, isLast);
                    } else {
                        multipartEntity.addFile(entry.getKey(), file.getFileName(), file.stream, isLast);
                    }
                }
                currentIndex++;
            }
            entity = multipartEntity;
        } else {
            try {
                // On UnsupportedEncodingException the stack trace is printed and null is returned.
                entity = new UrlEncodedFormEntity(toNameValuePairs(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * 构建 url编码参数
     *
     * @return String
     */
    public String toEncodedString() {
        // Example: a=1 and b="x y" give a=1&b=x+y, in map iteration order; file params are not
        // included.
        return URLEncodedUtils.format(toNameValuePairs(), "UTF-8");
    }

    private static class FileEntry {
        public InputStream stream;
        public String fileName;
        public String contentType;

        public FileEntry(InputStream stream, String fileName, String contentType) {
            this.stream = stream;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        /**
         * Falls back to "nofilename" when no name was given.
         */
        public String getFileName() {
            if (this.fileName != null) {
                return this.fileName;
            } else {
                return "nofilename";
            }
        }
    }

}
