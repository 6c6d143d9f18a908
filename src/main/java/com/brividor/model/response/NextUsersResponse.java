/*
 * Holds the next users for the pager in a reply, with a success flag and message. Fields come from
 * setters and are 0 or null until set.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBean;

import java.util.ArrayList;

/**
 * The next users to show in the space pager.
 */
public class NextUsersResponse {

    private int isSucceed;
    private String msg;
    private ArrayList<UserBean> listUser;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list reference; null until setListUser runs.
     */
    public ArrayList<UserBean> getListUser() {
        return listUser;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setListUser(ArrayList<UserBean> listUser) {
        this.listUser = listUser;
    }
}
