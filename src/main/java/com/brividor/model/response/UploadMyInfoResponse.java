/*
 * Holds a message, an int success value and a UserBean, all written by setters and returned as is.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBean;

public class UploadMyInfoResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * user
     */
    private UserBean user;
    /**
     * isSucceed
     */
    private int isSucceed;


    public String getMsg() {
        return this.msg;
    }

    /**
     * Returns the same UserBean object given to setUser, or null if none was set.
     */
    public UserBean getUser() {
        return this.user;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }


    public void setUser(UserBean user) {
        this.user = user;
    }


    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
