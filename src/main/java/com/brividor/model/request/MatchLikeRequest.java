package com.brividor.model.request;

/**
 * Likes the user with this id back, matching at once.
 */
public class MatchLikeRequest {

    private String uid;

    public MatchLikeRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
