/*
 * Holds only a message and an int success value, both read and written through plain accessors
 * with no checks.
 */
package com.brividor.model.response;

public class SetReplyResponse {
    private String msg;
    private int isSucceed;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
