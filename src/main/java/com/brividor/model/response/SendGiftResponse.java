/*
 * Holds two info strings, a String success value, a message and writeCardCount, each set and
 * returned unchanged.
 */
package com.brividor.model.response;

public class SendGiftResponse {

    /**
     * info2
     */
    private String info2;
    /**
     * info1
     */
    private String info1;
    /**
     * isSucceed
     */
    private String isSucceed;


    /**
     * msg
     */
    private String msg;

    /**
     * -1 为送花  非-1则为送信支
     */
    private int writeCardCount = -1;


    /**
     * Returns -1 unless setWriteCardCount has run, because the field starts at -1 rather than the
     * int default of 0. Any other value, including 0, is the non -1 case described on the field.
     */
    public int getWriteCardCount() {
        return writeCardCount;
    }

    public String getInfo2() {
        return this.info2;
    }

    public String getInfo1() {
        return this.info1;
    }

    /**
     * Returns a String, so callers compare text rather than numbers. It is null when unset.
     */
    public String getIsSucceed() {
        return this.isSucceed;
    }

    public String getMsg() {
        return msg;
    }


    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setWriteCardCount(int writeCardCount) {
        this.writeCardCount = writeCardCount;
    }
}
