/*
 * Result of sending a gift in a chat. It holds a success flag, a message, and giftCostTime, an int
 * stored as given. Unset ints read 0 and msg reads null, and no setter checks its input.
 */
package com.brividor.model.response;

/**
 * 发送礼物
 */

public class ChatingSendGiftResponse {
    private int giftCostTime;
    private int isSucceed;
    private String msg;

    public int getGiftCostTime() {
        return giftCostTime;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setGiftCostTime(int giftCostTime) {
        this.giftCostTime = giftCostTime;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
