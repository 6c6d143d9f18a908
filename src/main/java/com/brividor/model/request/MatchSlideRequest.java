/*
 * Pairs an int slide type with a target uid; both come from the constructor and can later be
 * replaced through the setters.
 */
package com.brividor.model.request;

public class MatchSlideRequest {
    private int    slideType;
    private String uid;

    public MatchSlideRequest(int slideType, String uid) {
        super();
        this.slideType = slideType;
        this.uid = uid;
    }

    public int getSlideType() {
        return slideType;
    }

    public String getUid() {
        return uid;
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
