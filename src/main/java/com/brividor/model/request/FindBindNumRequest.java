package com.brividor.model.request;

/**
 * Looks up how many accounts this phone number is bound to.
 */
public class FindBindNumRequest {

    private String phone;

    public FindBindNumRequest(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
