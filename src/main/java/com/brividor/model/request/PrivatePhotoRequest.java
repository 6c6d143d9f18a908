/*
 * Identifies a message by the user's uid, a message id and an int message type. The constructor
 * sets all three, and setters can replace them.
 */
package com.brividor.model.request;

public class PrivatePhotoRequest {
    private String  uid;
    private String  msgId;
    private int     msgType;

    public PrivatePhotoRequest(String uid, String msgId, int msgType) {
        super();
        this.uid = uid;
        this.msgId = msgId;
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getUid() {
        return uid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
