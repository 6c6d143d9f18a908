package com.brividor.model.request;

/**
 * Asks whether the user with this id can be followed now.
 */
public class CanFollowRequest {

    private String uid;

    public CanFollowRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
