/*
 * Describes cancelling a video chat with the channel, an int cancel type and the receiving user's
 * id, all given to the constructor.
 */
package com.brividor.model.request;

public class VideoChatCancelRequest {
    private String channelId;

    /**
     * cancelType is an unchecked int code, and receiUserId is kept as a String, unlike the int id
     * in VideoNotInterRequest.
     */
    private int cancelType;

    private String receiUserId;

    public VideoChatCancelRequest(String channelId, int cancelType, String receiUserId) {
        this.channelId = channelId;
        this.cancelType = cancelType;
        this.receiUserId = receiUserId;
    }

    public int getCancelType() {
        return cancelType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getReceiUserId() {
        return receiUserId;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setReceiUserId(String receiUserId) {
        this.receiUserId = receiUserId;
    }
}
