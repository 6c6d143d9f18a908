/*
 * Holds payment-option switches and two URL strings as plain Serializable fields. The has* ints
 * and showServiceDesc are read and written only through accessors, so an option never set reads as
 * 0 and a URL never set reads as null.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class PayUrlBean implements Serializable {

    /**
     * Serialization depends on this id; instances written under another value are rejected when
     * read back.
     */
    private static final long serialVersionUID = 3659402009306826483L;

    private int hasCodapay;
    private int hasPayermax;
    private String payermaxShow;
    private int showServiceDesc;
    private String simpleInfoUrl;
    private String showContactBuyUrl;
    /**
     * Handled by accessors in the same way as the other has* flags, with 0 as its unset value.
     */
    private int hasPtmPay;

    public int getHasCodapay() {
        return hasCodapay;
    }

    public int getHasPayermax() {
        return hasPayermax;
    }

    public int getHasPtmPay() {
        return hasPtmPay;
    }

    public String getShowContactBuyUrl() {
        return showContactBuyUrl;
    }

    public int getShowServiceDesc() {
        return showServiceDesc;
    }

    public String getSimpleInfoUrl() {
        return simpleInfoUrl;
    }

    public void setHasCodapay(int hasCodapay) {
        this.hasCodapay = hasCodapay;
    }

    public void setHasPayermax(int hasPayermax) {
        this.hasPayermax = hasPayermax;
    }

    public void setHasPtmPay(int hasPtmPay) {
        this.hasPtmPay = hasPtmPay;
    }

    public void setShowContactBuyUrl(String showContactBuyUrl) {
        this.showContactBuyUrl = showContactBuyUrl;
    }

    public void setShowServiceDesc(int showServiceDesc) {
        this.showServiceDesc = showServiceDesc;
    }

    public void setSimpleInfoUrl(String simpleInfoUrl) {
        this.simpleInfoUrl = simpleInfoUrl;
    }
}
