package com.brividor.model.request;

/**
 * Sends a verification code to this phone number.
 */
public class GetVerifyCodeRequest {

    private String phone;

    public GetVerifyCodeRequest(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
