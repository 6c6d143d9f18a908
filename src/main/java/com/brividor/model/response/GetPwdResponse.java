/*
 * Holds the int success flag and message of a forgotten-password reply, both filled by setters and
 * 0 or null until set.
 */
package com.brividor.model.response;

/**
 * Result of asking for a forgotten password.
 */
public class GetPwdResponse {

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
