/*
 * Builds a feedback upload from a language tag, a content type code, the message text and one
 * attached stream. The values go into both fields and a RequestParams, which getParams returns for
 * sending.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

import java.io.InputStream;

public class UploadFeedbackRequest {
    private String localeLanguage;
    private int msgContentType;
    private String msgContent;
    private InputStream file0;
    private RequestParams params = null ;
    public UploadFeedbackRequest(String localeLanguage, int msgContentType, String msgContent, InputStream file0) {
        super();
        this.localeLanguage = localeLanguage;
        this.msgContentType = msgContentType;
        this.msgContent = msgContent;
        this.file0 = file0;
        // params starts as null from its initializer, so a new RequestParams is created here for
        // each instance.
        if (params == null) {
            params = new RequestParams();
        }
        this.params.put("localeLanguage", localeLanguage);
        // msgContentType is sent as its decimal string, so 1 becomes "1"; msgContent is put in as
        // given.
        this.params.put("msgContentType", String.valueOf(msgContentType));
        this.params.put("msgContent", msgContent);
        // The stream is added under the key file0 with no file name chosen here.
        this.params.addFile("file0", file0);
    }
    public InputStream getFile0() {
        return file0;
    }
    public String getLocaleLanguage() {
        return localeLanguage;
    }
    public String getMsgContent() {
        return msgContent;
    }
    public int getMsgContentType() {
        return msgContentType;
    }
    public RequestParams getParams() {
        return params;
    }
    /**
     * These setters leave params unchanged, so a value set after construction does not reach the
     * built parameters.
     */
    public void setFile0(InputStream file0) {
        this.file0 = file0;
    }
    public void setLocaleLanguage(String localeLanguage) {
        this.localeLanguage = localeLanguage;
    }
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
    public void setMsgContentType(int msgContentType) {
        this.msgContentType = msgContentType;
    }
    public void setParams(RequestParams params) {
        this.params = params;
    }

}
