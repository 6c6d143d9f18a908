/*
 * Holds a page of visitors in a reply, with a success flag and message. It has only the default
 * constructor, so fields come from setters and default to 0 or null.
 */
package com.brividor.model.response;

import com.brividor.model.bean.SeeMeBean;

import java.util.ArrayList;

/**
 * One page of the users who visited my space.
 */
public class GetSeeMeListResponse {

    private int isSucceed;
    private String msg;
    private ArrayList<SeeMeBean> listSeeMe;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list reference, not a copy; null until set.
     */
    public ArrayList<SeeMeBean> getListSeeMe() {
        return listSeeMe;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setListSeeMe(ArrayList<SeeMeBean> listSeeMe) {
        this.listSeeMe = listSeeMe;
    }
}
