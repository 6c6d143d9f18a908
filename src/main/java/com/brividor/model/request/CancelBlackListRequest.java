package com.brividor.model.request;

/**
 * Takes the user with this id off my block list.
 */
public class CancelBlackListRequest {

    private String uid;

    public CancelBlackListRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
