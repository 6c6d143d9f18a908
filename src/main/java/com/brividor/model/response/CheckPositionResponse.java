/*
 * Holds a reply with an int success flag, a message and an AreaBean. It has only the default
 * constructor, so fields are filled through setters, and unset ones stay 0 or null.
 */
package com.brividor.model.response;

import com.brividor.model.bean.AreaBean;

/**
 * The area the server places my position in.
 */
public class CheckPositionResponse {

    private int isSucceed;
    private String msg;
    private AreaBean area;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns null until setArea has been called.
     */
    public AreaBean getArea() {
        return area;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }
}
