/*
 * Packs a voice recording for upload into a RequestParams holder. The full constructor puts time
 * and size as strings and attaches the stream as a file part; the no-argument constructor leaves
 * params null until setParams is called.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

import java.io.InputStream;

public class UploadVoiceRequest {
    private RequestParams params = null;

    private InputStream file;

    private int size;

    private long time;

    private String suffix;

    public UploadVoiceRequest() {

    }

    public InputStream getFile() {
        return file;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getSize() {
        return size;
    }

    public String getSuffix() {
        return suffix;
    }

    public long getTime() {
        return time;
    }

    public void setFile(InputStream file) {
        this.file = file;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only time is copied into a field; file, suffix and size go into params alone, so their
     * getters still return null, null and 0 afterwards.
     */
    public UploadVoiceRequest(long time, InputStream file, String suffix, long size) {
        this.time = time;
        // Field initializers run before this body, so params is always null at this point and a
        // new holder is made.
        if (null == params)
            params = new RequestParams();
        params.put("time", String.valueOf(time));
        params.put("size", String.valueOf(size));
        // With a clock value of 1234567 and suffix amr the name is 1234567.amr; a null suffix
        // yields 1234567.null through string concatenation.
        String filename = System.currentTimeMillis() + "." + suffix;
        params.addFileWithName("file", file, filename);
    }
}
