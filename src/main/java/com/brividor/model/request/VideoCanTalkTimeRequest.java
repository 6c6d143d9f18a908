/*
 * Pairs a channel id with an int talk time for a video call. Both are set by the constructor and
 * can be replaced through setters, and this class does not fix the unit of talkTime.
 */
package com.brividor.model.request;

public class VideoCanTalkTimeRequest {
    private String channelId;

    private int talkTime;

    public VideoCanTalkTimeRequest(String channelId, int talkTime) {
        this.channelId = channelId;
        this.talkTime = talkTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getTalkTime() {
        return talkTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }
}
