/*
 * Result of recovering a bound phone number. It is a success flag and a message held in plain
 * fields, reading 0 and null until set.
 */
package com.brividor.model.response;

/**
 * 找回绑定电话号码
 */
public class FindBindNumResponse {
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
