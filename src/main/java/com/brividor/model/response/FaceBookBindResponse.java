package com.brividor.model.response;

/**
 * Result of binding or unbinding a Facebook or Google account: code 1 bound, 2 unbound.
 */
public class FaceBookBindResponse {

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
