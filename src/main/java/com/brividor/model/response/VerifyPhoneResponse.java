/*
 * Carries the outcome of a phone check as a success flag and a message; an unset flag stays 0, the
 * failure value.
 */
package com.brividor.model.response;

public class VerifyPhoneResponse {
    /**
     * 0表示失败，1表示成功
     */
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
