/*
 * Starts a video chat toward one user, carrying the chat type, the source and an auth voice flag
 * as int codes, all set by the single four-argument constructor.
 */
package com.brividor.model.request;

/**
 * 视频聊天请求
 */
public class VideoChatLaunchRequest {
    /**
     * 接收聊天对象uid
     */
    private String receiUserId;

    /**
     * 聊天类型
     */
    private int type;

    /**
     * 聊天来源
     */
    private int source;

    /**
     * authVoiceFlag is declared below this constructor, but a field's position in the class body
     * does not affect assignment here, so all four values are stored.
     */
    public VideoChatLaunchRequest(String receiUserId, int type, int source, int authVoiceFlag) {
        this.receiUserId = receiUserId;
        this.type = type;
        this.source = source;
        this.authVoiceFlag = authVoiceFlag;
    }

    /**
     * 是否语音认证
     */
    private int authVoiceFlag;


    public int getAuthVoiceFlag() {
        return authVoiceFlag;
    }

    public String getReceiUserId() {
        return receiUserId;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public void setAuthVoiceFlag(int authVoiceFlag) {
        this.authVoiceFlag = authVoiceFlag;
    }

    public void setReceiUserId(String receiUserId) {
        this.receiUserId = receiUserId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }
}
