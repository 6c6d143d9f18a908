/*
 * Holds a polling query for messages: an int type plus the last message box id and last time, both
 * kept as Strings. The constructor needs all three, so even a first poll must pass values for the
 * last box and time.
 */
package com.brividor.model.request;

public class GetLoopMsgRequest {

    private int type;
    private String lastMsgBoxId;
    private String lastTime;

    public GetLoopMsgRequest(int type, String lastMsgBoxId, String lastTime) {
        this.type = type;
        this.lastMsgBoxId = lastMsgBoxId;
        this.lastTime = lastTime;
    }

    public String getLastMsgBoxId() {
        return lastMsgBoxId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getType() {
        return type;
    }

    public void setLastMsgBoxId(String lastMsgBoxId) {
        this.lastMsgBoxId = lastMsgBoxId;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
