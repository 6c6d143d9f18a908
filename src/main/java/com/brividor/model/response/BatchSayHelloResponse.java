/*
 * Holds the result of sending greetings in a batch as three plain fields with paired getters and
 * setters. Nothing checks the values, so before any setter runs errType and isSucceed read 0 and
 * msg reads null.
 */
package com.brividor.model.response;

/**
 * 批量发送消息
 */
public class BatchSayHelloResponse {
    private int errType;
    private int isSucceed;
    private String msg;

    public int getErrType() {
        return errType;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
