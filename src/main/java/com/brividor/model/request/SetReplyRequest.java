/*
 * Builds a reply upload: the argument constructor puts type, time, size and a file into a
 * RequestParams with a timestamped file name. getParams returns that object, and the fields can be
 * read or replaced separately.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

import java.io.InputStream;

public class SetReplyRequest {
    private RequestParams params = null ;
    /**
     * Leaves params null, so getParams returns null until setParams is called.
     */
    public SetReplyRequest() {
        super();
    }
    public SetReplyRequest(int type, long time, InputStream file, String suffix, long size) {
        this.type = type;
        this.time = time;
        if (params == null) {
            params = new RequestParams();
        }
        // The type goes under the key type_key, and time and size are converted to decimal
        // strings; for example, size 2048 is sent as "2048".
        this.params.put("type_key", String.valueOf(type));
        this.params.put("time", String.valueOf(time));
        this.params.put("size", String.valueOf(size));
        // The file name is the current milliseconds, a dot and the suffix, for example "1234.x"
        // for suffix "x".
        this.params.addFileWithName("file", file, System.currentTimeMillis() + "." + suffix);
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
    public int getType() {
        return type;
    }
    public void setFile(InputStream file) {
        this.file = file;
    }
    public void setParams(RequestParams params) {
        this.params = params;
    }
    /**
     * Changes only the int field and does not alter the size already written into params.
     */
    public void setSize(int size) {
        this.size = size;
    }
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public void setType(int type) {
        this.type = type;
    }
    private int     type;
    private long    time;
    private InputStream    file;
    private String  suffix;
    private int     size;
}
