/*
 * Reports the end of a video chat with its channel, duration and end type, all passed to the
 * single constructor. There is no no-argument constructor, so each instance starts with all three
 * values set.
 */
package com.brividor.model.request;

public class VideoChatEndRequest {
    /**
     * 频道id
     */
    private String channelId;


    /**
     * 通话时长
     */
    private int talkTime;

    /**
     * 通话结束类型
     */
    private int endType;

    public VideoChatEndRequest(String channelId, int talkTime, int endType) {
        this.channelId = channelId;
        this.talkTime = talkTime;
        this.endType = endType;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getEndType() {
        return endType;
    }

    public int getTalkTime() {
        return talkTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }
}
