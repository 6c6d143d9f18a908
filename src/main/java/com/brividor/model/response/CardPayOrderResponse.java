/*
 * Holds what a card payment order call returns: a success flag, a message, an order id, a pay URL,
 * and the mid and txnToken strings. openType chooses how the URL is opened. All fields are plain
 * values with matching getters and setters, and none is validated.
 */
package com.brividor.model.response;

public class CardPayOrderResponse {
    private int isSucceed;
    private String mid;
    private String msg;
    private int openType;        //1->使用 WebView 的方式打开；否则使用系统浏览器

    private String orderid;
    private String payUrl;
    private String txnToken;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMid() {
        return mid;
    }

    public String getMsg() {
        return msg;
    }

    public int getOpenType() {
        return openType;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getTxnToken() {
        return txnToken;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The field note gives only the value 1 for WebView. So 0, which is also the default, and any
     * other value fall to the system browser.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setTxnToken(String txnToken) {
        this.txnToken = txnToken;
    }
}
