package com.brividor.model.response;

/**
 * Result of a gift income withdrawal; code 1 done.
 */
public class GiftWithDrawResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
