package com.brividor.model.response;

/**
 * Result of accepting a call: respCode 1 talk, 0 the call must be paid, -1 open the pay page.
 */
public class VideoChatAcceptResponse {

    private int isSucceed;
    private String msg;
    private int respCode;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
