/*
 * Holds only a message string and an int success value, each set and read back unchanged. An unset
 * message is null and an unset success value is 0.
 */
package com.brividor.model.response;

public class ModifyPwdResponse {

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
