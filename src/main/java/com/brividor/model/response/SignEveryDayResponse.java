/*
 * Holds an int success value, a message and a diamondCount, each set and returned unchanged.
 */
package com.brividor.model.response;

public class SignEveryDayResponse {

    /**
     * isSucceed
     */
    private int isSucceed;


    /**
     * msg
     */
    private String msg;

    /**
     * An unset count reads as 0, which cannot be told apart from a real count of zero.
     */
    private int diamondCount;

    public int getDiamondCount() {
        return diamondCount;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public String getMsg() {
        return msg;
    }


    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }
}
