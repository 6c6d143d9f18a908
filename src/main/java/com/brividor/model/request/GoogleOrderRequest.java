package com.brividor.model.request;

/**
 * Creates a server order for a Google Play product.
 */
public class GoogleOrderRequest {

    private String productId;

    public GoogleOrderRequest(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
