/*
 * Names the receiving user's uid and the id of the gift to send, both as strings set by the
 * constructor.
 */
package com.brividor.model.request;

public class SendGiftRequest {
    private String  uid;
    private String  giftId;

    public SendGiftRequest(String uid, String giftId) {
        super();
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
