/*
 * Stores two int values, isLifeLongPayment and isMsgPayment, with plain accessors; both read 0
 * until their setters are called.
 */
package com.brividor.model.response;

public class IsPayResponse {

    private int isLifeLongPayment;
    private int isMsgPayment;

    public int getIsLifeLongPayment() {
        return isLifeLongPayment;
    }

    public int getIsMsgPayment() {
        return isMsgPayment;
    }

    public void setIsLifeLongPayment(int isLifeLongPayment) {
        this.isLifeLongPayment = isLifeLongPayment;
    }

    public void setIsMsgPayment(int isMsgPayment) {
        this.isMsgPayment = isMsgPayment;
    }

}
