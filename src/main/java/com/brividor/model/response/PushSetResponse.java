/*
 * Holds just a message and an int success value. Both stay at their defaults, null and 0, until
 * their setters run.
 */
package com.brividor.model.response;

public class PushSetResponse {
    private int isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
