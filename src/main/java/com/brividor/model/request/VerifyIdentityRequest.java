/*
 * Carries the real name and id card number used for identity verification. The constructor or
 * setters store both strings as given, with no format check.
 */
package com.brividor.model.request;

/**
 * Verifies my identity with my real name and id card number.
 */
public class VerifyIdentityRequest {

    private String realName;
    private String idCard;

    /**
     * Name comes first, card number second; both are String, so a swap compiles.
     */
    public VerifyIdentityRequest(String realName, String idCard) {
        this.realName = realName;
        this.idCard = idCard;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
