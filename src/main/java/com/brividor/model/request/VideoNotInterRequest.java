/*
 * Wraps a single int user id, udUserId, set at construction and replaceable through its setter.
 */
package com.brividor.model.request;

public class VideoNotInterRequest {
    private int udUserId;

    public VideoNotInterRequest(int udUserId) {
        this.udUserId = udUserId;
    }

    public int getUdUserId() {
        return udUserId;
    }

    public void setUdUserId(int udUserId) {
        this.udUserId = udUserId;
    }
}
