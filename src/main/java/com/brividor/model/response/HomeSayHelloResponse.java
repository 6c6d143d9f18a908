/*
 * Carries an int isSucceed and a msg string through plain getters and setters, with no defaults
 * beyond 0 and null.
 */
package com.brividor.model.response;

public class HomeSayHelloResponse  {

    private int    isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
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
}
