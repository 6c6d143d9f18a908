/*
 * Result of submitting unread topic records to the chat history. It is a success flag and a
 * message, both stored as given, with no other logic.
 */
package com.brividor.model.response;

/**
 * 将翻话题的未读记录提交到聊天记录表
 */

public class FilterUnreadResponse {
    private int isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
