/*
 * Holds the user id, gift id and talk time for sending a gift during a chat. All three are set in
 * the constructor in that order and can be changed later through setters. talkTime is an int with
 * no range check.
 */
package com.brividor.model.request;

public class ChatingSendGiftRequest {
    private String uid;
    private String giftId;
    private int talkTime;

    public ChatingSendGiftRequest(String uid, String giftId, int talkTime) {
        this.uid = uid;
        this.giftId = giftId;
        this.talkTime = talkTime;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getTalkTime() {
        return talkTime;
    }

    public String getUid() {
        return uid;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
