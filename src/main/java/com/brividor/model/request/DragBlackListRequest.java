package com.brividor.model.request;

/**
 * Puts the user with this id on my block list.
 */
public class DragBlackListRequest {

    private String uid;

    public DragBlackListRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
