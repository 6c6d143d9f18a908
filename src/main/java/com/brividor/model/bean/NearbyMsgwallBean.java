/*
 * Carries one nearby message-wall entry: its text, the distance to its author, the author's
 * message count and the author's profile, all as plain fields.
 */
package com.brividor.model.bean;

/**
 * 附近的留言
 */
public class NearbyMsgwallBean {

    /**
     * The distance is kept as a string, so it can be shown as received but not compared or sorted
     * as a number without parsing it first.
     */
    private String distance;
    private String msg;
    private int msgCount;//留言数
    private UserBaseBean userBase;

    public String getDistance() {
        return distance;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public UserBaseBean getUserBase() {
        return userBase;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }
}
