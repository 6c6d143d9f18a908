package com.brividor.model.request;

/**
 * The question-and-answer messages exchanged with this user.
 */
public class GetMsgQARequest {

    private String uid;

    public GetMsgQARequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
