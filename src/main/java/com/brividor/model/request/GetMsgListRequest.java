/*
 * Holds a message list query for one user: an int type, the user id and, optionally, the id of the
 * last message.
 */
package com.brividor.model.request;

public class GetMsgListRequest {

    private int type;
    private String uid;
    private String lastMsgId;

    public GetMsgListRequest(int type, String uid, String lastMsgId) {
        this.type = type;
        this.uid = uid;
        this.lastMsgId = lastMsgId;
    }

    /**
     * Leaves lastMsgId null, for a query with no last message id.
     */
    public GetMsgListRequest(int type, String uid) {
        this.type = type;
        this.uid = uid;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
