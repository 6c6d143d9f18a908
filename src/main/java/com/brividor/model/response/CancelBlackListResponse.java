/*
 * Result of removing a user from the block list, kept as a success flag and a message. isSucceed
 * reads 0 and msg reads null until they are set.
 */
package com.brividor.model.response;

/**
 * 取消拉黑
 */
public class CancelBlackListResponse {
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
