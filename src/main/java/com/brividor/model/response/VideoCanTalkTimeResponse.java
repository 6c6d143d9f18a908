/*
 * Reports how much talk time a video call may use, with a success flag and message; accessors
 * store and return values unchanged.
 */
package com.brividor.model.response;

public class VideoCanTalkTimeResponse {
    /**
     * No range check: zero or negative values pass through unchanged.
     */
    private int canTalkTime;
    /**
     * 0表示失败  1表示成功
     */
    private int isSucceed;
    private String msg;

    public int getCanTalkTime() {
        return canTalkTime;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setCanTalkTime(int canTalkTime) {
        this.canTalkTime = canTalkTime;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
