/*
 * Holds an isSucceed value, a msg string and a UserBean with plain accessors.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBean;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization of an instance with a non-null user also needs
 * UserBean to be serializable.
 */
public class MatchSlideResponse implements Serializable {

    private int      isSucceed;
    private String   msg;
    private UserBean user;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public UserBean getUser() {
        return user;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
