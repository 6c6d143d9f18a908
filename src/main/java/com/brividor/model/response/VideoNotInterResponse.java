/*
 * Holds a success flag and a message, each set and read through plain accessors with nothing else
 * done.
 */
package com.brividor.model.response;

public class VideoNotInterResponse {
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
