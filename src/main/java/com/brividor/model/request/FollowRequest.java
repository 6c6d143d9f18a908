package com.brividor.model.request;

/**
 * Follows the user with this id.
 */
public class FollowRequest {

    private String uid;

    public FollowRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
