package com.brividor.model.request;

/**
 * Uploads the push client id and how binding it to my account went.
 */
public class UploadClientIdRequest {

    private String clientId;
    private int statusCode;

    public UploadClientIdRequest(String clientId, int statusCode) {
        this.clientId = clientId;
        this.statusCode = statusCode;
    }

    public String getClientId() {
        return clientId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
