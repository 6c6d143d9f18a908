/*
 * Carries the channel, the caller's user id and an int type for accepting a call. All three fields
 * are mutable and are set unchecked by the constructor or setters.
 */
package com.brividor.model.request;

/**
 * Accepts the call sendUserId placed on channelId.
 */
public class VideoChatAcceptRequest {

    private String channelId;
    private String sendUserId;
    /**
     * type is passed through as a plain int. Nothing here limits its range.
     */
    private int type;

    /**
     * Both ids are String, so channelId and sendUserId must stay in this order; a swap compiles.
     */
    public VideoChatAcceptRequest(String channelId, String sendUserId, int type) {
        this.channelId = channelId;
        this.sendUserId = sendUserId;
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public int getType() {
        return type;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
