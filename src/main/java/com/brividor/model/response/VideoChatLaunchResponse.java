/*
 * Returned when a video call is started: a channel id, the callee's answer timeout, the talk time
 * and per-second diamond cost, and a response code with its message. Accessors only store and
 * return values.
 */
package com.brividor.model.response;

public class VideoChatLaunchResponse {
    private int canTalkTime;
    /**
     * 通道唯一标识 用于视频对话
     */
    private String channelId;
    /**
     * An int, so only whole diamond amounts per second can be expressed.
     */
    private int diamondPerSecond;
    /**
     * 错误信息 在respCode非0时表示错误信息
     */
    private String msg;
    /**
     * 错误码 0：未被拦截有返回值 -12：你可以立即联系或者给第二次机会给对方打招呼 -13：这位有魅力的哥们心有所属，你来晚了亲 -11：亲，居然错过它，去看看Popular吧
     */
    private int respCode;
    /**
     * 被叫方接听最长时间
     */
    private int timeout;

    public int getCanTalkTime() {
        return canTalkTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getDiamondPerSecond() {
        return diamondPerSecond;
    }

    public String getMsg() {
        return msg;
    }

    public int getRespCode() {
        return respCode;
    }

    public int getTimeout() {
        return timeout;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
