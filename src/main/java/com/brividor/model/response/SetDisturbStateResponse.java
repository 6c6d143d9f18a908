/*
 * Holds a message, an int success value and a reference to a SetDisturbStateRequest, which
 * setRequest stores and getRequest returns without copying.
 */
package com.brividor.model.response;

import com.brividor.model.request.SetDisturbStateRequest;

public class SetDisturbStateResponse {

    /**
     * Null unless setRequest is called, because nothing here fills it from any other field.
     */
    private SetDisturbStateRequest request;

    /**
     * msg
     */
    private String msg;
    /**
     * isSucceed
     */
    private int isSucceed;


    public String getMsg() {
        return this.msg;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public SetDisturbStateRequest getRequest() {
        return request;
    }

    public void setRequest(SetDisturbStateRequest request) {
        this.request = request;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
