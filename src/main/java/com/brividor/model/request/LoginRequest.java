/*
 * Holds an account login: account, password, a numeric login type and an advertising id, all four
 * taken from the constructor.
 */
package com.brividor.model.request;

public class LoginRequest {
    private String account;
    private String password;
    private int loginType;
    private String adverAaid;

    /**
     * advertisingId is kept in adverAaid, which has no getter or setter here, so only this
     * constructor sets it.
     */
    public LoginRequest(String account, String password, int loginType, String advertisingId) {
        super();
        this.account = account;
        this.password = password;
        this.loginType = loginType;
        this.adverAaid = advertisingId;
    }

    public String getAccount() {
        return account;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
