/*
 * Holds an int link type and a Google ID token for binding. Unlike FacebookBindRequest, the
 * constructor takes the link type first and the token second.
 */
package com.brividor.model.request;

public class GoogleBindRequest {

    private int linkType;
    private String idToken;

    public GoogleBindRequest(int linkType, String idToken) {
        this.linkType = linkType;
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
