/*
 * Holds the woman id and type string for cancelling a video, both set in the constructor and
 * replaceable through setters.
 */
package com.brividor.model.request;

public class CancelVideoRequest {

    private String womanId;
    private String type;

    public CancelVideoRequest(String womanId, String type) {
        this.womanId = womanId;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getWomanId() {
        return womanId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWomanId(String womanId) {
        this.womanId = womanId;
    }
}
