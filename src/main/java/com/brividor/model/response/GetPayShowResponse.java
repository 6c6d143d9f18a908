/*
 * Holds two display strings and three int flags with a getter and setter each and no other logic.
 */
package com.brividor.model.response;

public class GetPayShowResponse {

    private String codaPayShow;
    /**
     * The three int flags default to 0, so an instance where they were never set reads the same as
     * one where each was set to 0.
     */
    private int    hasDoky;
    private int    hasPayermax;
    private int    hsaCodePay;
    private String payermaxShow;

    public String getCodaPayShow() {
        return codaPayShow;
    }

    public int getHasDoky() {
        return hasDoky;
    }

    public int getHasPayermax() {
        return hasPayermax;
    }

    public int getHsaCodePay() {
        return hsaCodePay;
    }

    public String getPayermaxShow() {
        return payermaxShow;
    }

    public void setCodaPayShow(String codaPayShow) {
        this.codaPayShow = codaPayShow;
    }

    public void setHasDoky(int hasDoky) {
        this.hasDoky = hasDoky;
    }

    public void setHasPayermax(int hasPayermax) {
        this.hasPayermax = hasPayermax;
    }

    public void setHsaCodePay(int hsaCodePay) {
        this.hsaCodePay = hsaCodePay;
    }

    public void setPayermaxShow(String payermaxShow) {
        this.payermaxShow = payermaxShow;
    }
}
