/*
 * Holds only a message and an int success value, each stored by its setter and returned unchanged.
 * Unset, they read as null and 0.
 */
package com.brividor.model.response;

public class UploadLocationResponse {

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
