/*
 * Packs a voice message upload into a RequestParams: duration, receiver uid, size and the audio
 * stream. getParams returns that object for sending, and the typed fields and their accessors
 * exist alongside it.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

import java.io.InputStream;

public class SendVoiceMsgRequest {
    private RequestParams params = null ;
    public SendVoiceMsgRequest(long time, String uid, long size, InputStream file, String suffix) {
        super();
        this.time = time;
        // params starts as null from its initializer, so a new RequestParams is made for each
        // instance.
        if (params == null) {
            params = new RequestParams();
        }
        this.params.put("time", String.valueOf(time));
        this.params.put("uid", uid);
        this.params.put("size", String.valueOf(size));
        // The upload name is the current millisecond time, a dot and the suffix. For example,
        // suffix "x" at 1234 ms gives "1234.x", so a suffix that already has a leading dot ends up
        // with two.
        this.params.addFileWithName("file", file, System.currentTimeMillis() + "." + suffix);
    }
    private long time;
    public RequestParams getParams() {
        return params;
    }

    /**
     * Replacing params discards the parameters and the file attached by the constructor.
     */
    public void setParams(RequestParams params) {
        this.params = params;
    }

    private String uid;
    private long size;
    private InputStream file;
    private String suffix;

    public InputStream getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    public String getSuffix() {
        return suffix;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    /**
     * These setters change only the fields and do not update params, so what gets sent stays as it
     * was built in the constructor.
     */
    public void setFile(InputStream file) {
        this.file = file;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
