/*
 * Builds an image-upload request for a chat. Each constructor stores the woman id, photo type,
 * locale and stream, then fills a RequestParams at once with those values and the file. getParams
 * and getHttpRequestParams return the same object, so the params are fixed at construction. The
 * field setters do not update params, and only setParams replaces it.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

import java.io.InputStream;

public class ChatSendImageRequest {
    private int womanId;
    private String photoType;
    private String localeLanguage;

    /**
     * Passed to RequestParams in the constructor; this field only keeps a reference to it.
     */
    private InputStream file;
    private String fileName;
    /**
     * Starts null, so the null check in each constructor always creates a new RequestParams.
     */
    private RequestParams params = null;

    public ChatSendImageRequest(int womanId, String photoType, InputStream file, String fileName) {
        this.file = file;
        this.fileName = fileName;
        this.womanId = womanId;
        this.photoType = photoType;

        if (null == params) {
            params = new RequestParams();
        }
        params.put("womanId", String.valueOf(womanId));
        params.put("photoType", photoType);
        params.put("localeLanguage", localeLanguage);

        // The upload name is prefixed with the current milliseconds: now 12345 and fileName a.jpg
        // give 12345.a.jpg, so names differ by construction time.
        long now = System.currentTimeMillis();
        params.addFileWithName("file", file, now + "." + fileName);
    }

    /**
     * Same as the four-argument constructor, but localeLanguage is assigned before it is put into
     * params.
     */
    public ChatSendImageRequest(int womanId, String photoType, InputStream file, String fileName, String localeLanguage) {
        this.file = file;
        this.fileName = fileName;
        this.womanId = womanId;
        this.photoType = photoType;
        this.localeLanguage = localeLanguage;

        if (null == params) {
            params = new RequestParams();
        }
        params.put("womanId", String.valueOf(womanId));
        params.put("photoType", photoType);
        params.put("localeLanguage", localeLanguage);

        long now = System.currentTimeMillis();
        params.addFileWithName("file", file, now + "." + fileName);
    }

    public int getWomanId() {
        return womanId;
    }

    public void setWomanId(int womanId) {
        this.womanId = womanId;
    }

    public String getPhotoType() {
        return photoType;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public String getLocaleLanguage() {
        return localeLanguage;
    }

    public void setLocaleLanguage(String localeLanguage) {
        this.localeLanguage = localeLanguage;
    }

    public InputStream getFile() {
        return file;
    }

    public void setFile(InputStream file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public RequestParams getParams() {
        return params;
    }

    /**
     * Replaces the params built by the constructor; the field setters still leave it unchanged.
     */
    public void setParams(RequestParams params) {
        this.params = params;
    }

    public RequestParams getHttpRequestParams() {
        return params;
    }
}
