/*
 * Holds a mobile number as a String and an int withdrawal config id. Both are set in the
 * constructor and changeable through setters, with no validation of either value.
 */
package com.brividor.model.request;

public class GirlGiftWdForRequest {
    private String mobile;
    private int withDrawConfigId;


    public GirlGiftWdForRequest(String mobile, int withDrawConfigId) {
        this.mobile = mobile;
        this.withDrawConfigId = withDrawConfigId;
    }

    public String getMobile() {
        return mobile;
    }

    public int getWithDrawConfigId() {
        return withDrawConfigId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWithDrawConfigId(int withDrawConfigId) {
        this.withDrawConfigId = withDrawConfigId;
    }
}
