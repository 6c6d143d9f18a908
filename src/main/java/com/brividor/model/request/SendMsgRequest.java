/*
 * Carries a chat message: the receiver's uid, the text content, a message box id and an int type.
 * One constructor takes the type, and the other uses 0.
 */
package com.brividor.model.request;

public class SendMsgRequest {
    private String uid;
    private String content;
    private String msgBoxId;
    /**
     * Starts at 0. The three-argument constructor also sets 0 explicitly, and the four-argument
     * constructor takes the caller's value.
     */
    private int type = 0;

    public String getContent() {
        return content;
    }

    public String getMsgBoxId() {
        return msgBoxId;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgBoxId(String msgBoxId) {
        this.msgBoxId = msgBoxId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public SendMsgRequest(String uid, String content, String msgBoxId) {
        super();
        this.uid = uid;
        this.content = content;
        this.msgBoxId = msgBoxId;
        this.type = 0;
    }

    public SendMsgRequest(String uid, String content, String msgBoxId, int type) {
        super();
        this.uid = uid;
        this.content = content;
        this.msgBoxId = msgBoxId;
        this.type = type;
    }
}
