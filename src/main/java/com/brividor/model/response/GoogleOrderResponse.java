/*
 * Holds the reply to creating an order: a success flag, a message, the new order id and a product
 * id. Fields are set through setters and stay null or 0 until then.
 */
package com.brividor.model.response;

/**
 * The server order created for a Google Play product.
 */
public class GoogleOrderResponse {

    private int isSucceed;
    private String msg;
    private String orderId;
    /**
     * Stored independently of the request's product id; nothing here checks that the two match.
     */
    private String productId;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
