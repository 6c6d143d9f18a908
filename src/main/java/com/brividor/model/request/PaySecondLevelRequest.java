package com.brividor.model.request;

/**
 * Asks for the payment ways of one service product.
 */
public class PaySecondLevelRequest {

    private String serviceId;

    public PaySecondLevelRequest(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
