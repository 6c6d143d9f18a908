package com.brividor.model.request;

/**
 * Sends a login code by SMS to this mobile number.
 */
public class SmsCodeGetRequest {

    private String mobile;

    public SmsCodeGetRequest(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
