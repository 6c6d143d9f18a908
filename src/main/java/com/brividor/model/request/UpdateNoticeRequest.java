package com.brividor.model.request;

/**
 * Marks the notice with this link as handled.
 */
public class UpdateNoticeRequest {

    private String url;

    public UpdateNoticeRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
