/*
 * Holds only the womanId string for cancelling a voice invitation, set by the constructor or the
 * setter.
 */
package com.brividor.model.request;

public class VoiceInvitationCancelRequest {
    private String womanId;

    public VoiceInvitationCancelRequest(String womanId) {
        this.womanId = womanId;
    }

    public String getWomanId() {
        return womanId;
    }

    public void setWomanId(String womanId) {
        this.womanId = womanId;
    }
}
