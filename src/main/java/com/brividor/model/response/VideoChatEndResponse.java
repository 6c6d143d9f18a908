/*
 * Summarises a finished video chat: diamonds spent, gifts, talk time and voice tags, plus a
 * success flag and message. Being Serializable, it can be written out whole, but Java
 * serialization also requires every element in the gifts list to be serializable.
 */
package com.brividor.model.response;

import com.brividor.model.bean.GiftBean;

import java.io.Serializable;
import java.util.List;

public class VideoChatEndResponse implements Serializable {
    private int diamondCost;
    private List<GiftBean> gifts;
    private int isSucceed;
    private String msg;
    /**
     * Talk time is a string here, unlike the int canTalkTime in the other responses, so callers
     * must parse it themselves if they need a number.
     */
    private String talkTime;
    private List<String> voiceTags;

    public int getDiamondCost() {
        return diamondCost;
    }

    public List<GiftBean> getGifts() {
        return gifts;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public List<String> getVoiceTags() {
        return voiceTags;
    }

    public void setDiamondCost(int diamondCost) {
        this.diamondCost = diamondCost;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public void setVoiceTags(List<String> voiceTags) {
        this.voiceTags = voiceTags;
    }
}
