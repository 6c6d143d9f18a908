/*
 * Holds an int isSucceed value and a msg string with plain accessors; isSucceed reads 0 and msg
 * null until set.
 */
package com.brividor.model.response;

public class GoogleCallbackResponse {

    private int    isSucceed;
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
