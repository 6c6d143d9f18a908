/*
 * Holds two String values (payermaxShow and codaPayShow), an int defaultPayType, a double
 * redWrapCutPrice, and the usual message and int success value. Each is written by its setter and
 * read back unchanged, with no logic between them.
 */
package com.brividor.model.response;

public class PaySecondLevelResponse {

    /**
     * payermaxShow
     */
    private String payermaxShow;
    /**
     * codaPayShow
     */
    private String codaPayShow;
    /**
     * defaultPayType
     */
    private int defaultPayType;
    /**
     * redWrapCutPrice
     */
    private double redWrapCutPrice;

    private String msg;

    /**
     * An unset success value reads as 0 and an unset msg as null.
     */
    private int isSucceed;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayermaxShow() {
        return this.payermaxShow;
    }

    public String getCodaPayShow() {
        return this.codaPayShow;
    }

    public int getDefaultPayType() {
        return this.defaultPayType;
    }

    /**
     * Returned as a double, so code that shows or compares it must allow for binary rounding; for
     * example, 0.1 plus 0.2 gives 0.30000000000000004. It reads 0.0 when unset.
     */
    public double getRedWrapCutPrice() {
        return this.redWrapCutPrice;
    }


    public void setPayermaxShow(String payermaxShow) {
        this.payermaxShow = payermaxShow;
    }

    public void setCodaPayShow(String codaPayShow) {
        this.codaPayShow = codaPayShow;
    }

    public void setDefaultPayType(int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public void setRedWrapCutPrice(double redWrapCutPrice) {
        this.redWrapCutPrice = redWrapCutPrice;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
