/*
 * A serializable holder for one call's settings: channel id, allowed talk time, timeout, the other
 * user, and type and call-type codes. The constructor sets all of these, and each can later be
 * changed through its setter. diamondPerSecond and fromSrc are not constructor parameters, so they
 * stay 0 until their setters are called.
 */
package com.brividor.realcall;

import com.brividor.model.bean.UserBaseBean;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    /**
     * A fixed id keeps the serialized form matching this class when fields are added or reordered.
     */
    private static final long serialVersionUID = 3659402009306826483L;
    private String channelId;
    private int canTalkTime;
    private int timeout;
    private int diamondPerSecond;
    private int fromSrc;
    /**
     * Serializing a VideoConfig also serializes this bean, so a non-null value must be of a
     * serializable class.
     */
    private UserBaseBean talkUser;

    public VideoConfig(String channelId, int canTalkTime, int timeout, UserBaseBean talkUser, int type, int callType) {
        this.channelId = channelId;
        this.canTalkTime = canTalkTime;
        this.timeout = timeout;
        this.talkUser = talkUser;
        this.type = type;
        this.callType = callType;
    }

    public int getCallType() {
        return this.callType;
    }

    public int getCanTalkTime() {
        return this.canTalkTime;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public int getDiamondPerSecond() {
        return this.diamondPerSecond;
    }

    public int getFromSrc() {
        return this.fromSrc;
    }

    public UserBaseBean getTalkUser() {
        return this.talkUser;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getType() {
        return this.type;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCanTalkTime(int canTalkTime) {
        this.canTalkTime = canTalkTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDiamondPerSecond(int diamondPerSecond) {
        this.diamondPerSecond = diamondPerSecond;
    }

    public void setFromSrc(int fromSrc) {
        this.fromSrc = fromSrc;
    }

    public void setTalkUser(UserBaseBean talkUser) {
        this.talkUser = talkUser;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;
    private int callType;
}
