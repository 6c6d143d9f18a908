/*
 * Describes one payment choice, a type, a coin count, a selection type and two display strings,
 * all supplied together through the single constructor and changeable afterwards through setters.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class PaymentObjBean implements Serializable {

    private static final long serialVersionUID = -1155007880480590140L;

    private int type;
    private String payermaxShow;
    private String codaPayShow;
    private int coinCount;
    private int selectType;

    /**
     * Takes the two strings last, codaPayShow before payermaxShow, the reverse of their field
     * order; both are Strings, so swapped arguments still compile. There is no no-argument
     * constructor.
     */
    public PaymentObjBean(int type, int coinCount, int selectType,String codaPayShow,String payermaxShow) {
        this.type = type;
        this.coinCount = coinCount;
        this.selectType = selectType;
        this.codaPayShow = codaPayShow;
        this.payermaxShow = payermaxShow;
    }

    public String getCodaPayShow() {
        return codaPayShow;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public String getPayermaxShow() {
        return payermaxShow;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getType() {
        return type;
    }

    public void setCodaPayShow(String codaPayShow) {
        this.codaPayShow = codaPayShow;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setPayermaxShow(String payermaxShow) {
        this.payermaxShow = payermaxShow;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setType(int type) {
        this.type = type;
    }

}
