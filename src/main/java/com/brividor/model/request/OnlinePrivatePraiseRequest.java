package com.brividor.model.request;

/**
 * Praises the private video of the user with this id.
 */
public class OnlinePrivatePraiseRequest {

    private String uid;

    public OnlinePrivatePraiseRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
