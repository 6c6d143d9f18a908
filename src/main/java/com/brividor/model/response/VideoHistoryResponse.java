/*
 * Wraps a list of chat-box entries with a success flag; unlike the other responses here, it has no
 * message field.
 */
package com.brividor.model.response;

import com.brividor.model.bean.ChatBoxListBean;

import java.util.List;

public class VideoHistoryResponse {

    /**
     * Null until set; the getter returns the stored list, not a copy.
     */
    private List<ChatBoxListBean> chatBoxList;
    private int isSucceed;

    public List<ChatBoxListBean> getChatBoxList() {
        return chatBoxList;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setChatBoxList(List<ChatBoxListBean> chatBoxList) {
        this.chatBoxList = chatBoxList;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
