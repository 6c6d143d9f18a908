/*
 * Result of a follow request, kept as a success flag and a message. It has no logic beyond getters
 * and setters.
 */
package com.brividor.model.response;

public class FollowResponse {
    private int isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
