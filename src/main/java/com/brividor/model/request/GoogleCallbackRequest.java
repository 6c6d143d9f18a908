/*
 * Holds an order id, an original JSON string and its signature, all Strings taken in that order.
 * Nothing here parses or checks the JSON or the signature, so the getters return exactly what the
 * caller passed.
 */
package com.brividor.model.request;

public class GoogleCallbackRequest {
    private String orderId;
    private String originalJson;
    private String signature;

    public GoogleCallbackRequest(String orderId,  String originalJson,  String signature) {
        this.orderId = orderId;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
