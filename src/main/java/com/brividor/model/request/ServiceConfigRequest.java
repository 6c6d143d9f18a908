package com.brividor.model.request;

/**
 * The products and prices of one service type.
 */
public class ServiceConfigRequest {

    private int serviceType;

    public ServiceConfigRequest(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
