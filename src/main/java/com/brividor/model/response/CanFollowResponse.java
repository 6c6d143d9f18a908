/*
 * Reply to asking whether following is allowed. It holds an int success flag and a message, both
 * read and written through accessors with no checks.
 */
package com.brividor.model.response;

/**
 * 询问是否关注
 */

public class CanFollowResponse {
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
