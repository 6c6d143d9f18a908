/*
 * Carries the outcome of an identity check: a success flag, a message and a pay URL, each set and
 * read through plain accessors with no checks.
 */
package com.brividor.model.response;

public class VerifyIdentityResponse {
    /**
     * 0 表示失败，1 表示成功
     */
    private int isSucceed;
    private String msg;
    private String payUrl;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
