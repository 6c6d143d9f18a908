/*
 * Builds a complaint upload with a language tag, a classify code, the reported user's id, a report
 * type, a reason and one attached stream. The constructor copies each value into its field and
 * into a RequestParams, and getParams returns that object for sending.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

import java.io.InputStream;

public class UploadComplaRequest {
    private String localeLanguage;
    private int classify;
    private int reportedUserId;
    private int reportType;
    private String reportReason;
    private InputStream file0;
    private RequestParams params = null ;
    public UploadComplaRequest(int classify, String localeLanguage, int reportedUserId, int reportType, String reportReason, InputStream file0) {
        super();
        this.localeLanguage = localeLanguage;
        this.reportedUserId = reportedUserId;
        this.reportType = reportType;
        this.reportReason = reportReason;
        this.file0 = file0;
        this.classify = classify;
        // params starts as null from its initializer, so every instance builds a fresh
        // RequestParams.
        if (params == null) {
            params = new RequestParams();
        }
        // The int values are turned into decimal strings, so a reportType of 3 is sent as "3". The
        // localeLanguage and reportReason strings are put in as given.
        this.params.put("classify", String.valueOf(classify));
        this.params.put("localeLanguage", localeLanguage);
        this.params.put("reportedUserId", String.valueOf(reportedUserId));
        this.params.put("reportType", String.valueOf(reportType));
        this.params.put("reportReason", reportReason);
        // Attached with addFile under the key file0 and no explicit name, unlike the voice, reply
        // and image requests, which build a timestamped name.
        this.params.addFile("file0", file0);
    }
    public int getClassify() {
        return classify;
    }
    public InputStream getFile0() {
        return file0;
    }
    public String getLocaleLanguage() {
        return localeLanguage;
    }
    public RequestParams getParams() {
        return params;
    }
    public String getReportReason() {
        return reportReason;
    }
    public int getReportType() {
        return reportType;
    }
    public int getReportedUserId() {
        return reportedUserId;
    }
    /**
     * These setters update only the fields; params keeps the values from construction unless
     * setParams replaces it.
     */
    public void setClassify(int classify) {
        this.classify = classify;
    }
    public void setFile0(InputStream file0) {
        this.file0 = file0;
    }
    public void setLocaleLanguage(String localeLanguage) {
        this.localeLanguage = localeLanguage;
    }
    public void setParams(RequestParams params) {
        this.params = params;
    }
    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
    public void setReportedUserId(int reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

}
