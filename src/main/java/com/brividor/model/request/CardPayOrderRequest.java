/*
 * Holds a card payment order: a service id, a pay type and an int hasWallet value.
 */
package com.brividor.model.request;

public class CardPayOrderRequest {
    private String serviceId;
    private int hasWallet;
    private String payType;

    /**
     * payType comes second and hasWallet last here, the reverse of the field order, so positional
     * calls must follow this signature.
     */
    public CardPayOrderRequest(String serviceId, String payType, int hasWallet) {
        this.serviceId = serviceId;
        this.hasWallet = hasWallet;
        this.payType = payType;
    }

    public int getHasWallet() {
        return hasWallet;
    }

    public String getPayType() {
        return payType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setHasWallet(int hasWallet) {
        this.hasWallet = hasWallet;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
