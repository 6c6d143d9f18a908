/*
 * Holds the three values of a message-deletion call in mutable fields. The constructor sets all of
 * them, each setter replaces one, and no value is checked.
 */
package com.brividor.model.request;

/**
 * Deletes messages: type "1" the whole conversation with uid, "2" the single message msgId.
 */
public class DeleteMsgRequest {

    /**
     * type is a String, so the selecting value is kept as text and not as a number. Nothing here
     * checks that it is one of the two known values.
     */
    private String type;
    private String uid;
    private String msgId;

    public DeleteMsgRequest(String type, String uid, String msgId) {
        this.type = type;
        this.uid = uid;
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
