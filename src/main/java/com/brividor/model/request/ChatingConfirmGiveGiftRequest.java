/*
 * Holds the user id and gift id for confirming a gift in a chat, both Strings set in the
 * constructor and changeable through setters.
 */
package com.brividor.model.request;

public class ChatingConfirmGiveGiftRequest {
    private String uid;
    private String giftId;

    public ChatingConfirmGiveGiftRequest(String uid, String giftId) {
        this.uid = uid;
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getUid() {
        return uid;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
