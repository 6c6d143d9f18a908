/*
 * Holds a phone number, the code entered for it and an int cmd, set together by the constructor
 * and changeable through setters.
 */
package com.brividor.model.request;

/**
 * 校验验证码
 */
public class VerifyPhoneRequest {

    private String phone;

    private String verifyCode;

    /**
     * cmd is a plain int with no range check here; its allowed values come from the caller.
     */
    private int cmd;

    public VerifyPhoneRequest(String phone, String verifyCode, int cmd) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
