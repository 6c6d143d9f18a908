/*
 * Holds only a message and an int success value, which read as null and 0 when unset.
 */
package com.brividor.model.response;

public class SetSayHelloResponse {
    private String msg;
    private int isSucceed;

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
