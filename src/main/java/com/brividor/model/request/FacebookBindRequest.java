/*
 * Holds a Facebook access token and an int link type for binding an account, both set in the
 * constructor and replaceable through setters.
 */
package com.brividor.model.request;

public class FacebookBindRequest {
    private String access_token;
    private int linkType;

    public FacebookBindRequest(String access_token, int linkType) {
        this.access_token = access_token;
        this.linkType = linkType;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
