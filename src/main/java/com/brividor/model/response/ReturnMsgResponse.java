/*
 * Holds only a message and an int success value. It is Serializable, and its serial version id is
 * computed from the class shape, so it changes if the fields change.
 */
package com.brividor.model.response;

import java.io.Serializable;

public class ReturnMsgResponse implements Serializable {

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


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
