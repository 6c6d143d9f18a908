/*
 * Holds a list of RedWrapBean entries with a message and an int success value, and is
 * Serializable.
 */
package com.brividor.model.response;

import com.brividor.model.bean.RedWrapBean;

import java.io.Serializable;
import java.util.List;

/**
 * The runtime computes this class's serial version id from its shape, so adding, removing or
 * renaming fields changes that id.
 */
public class RedWrapMyselfResponse implements Serializable {

    private List<RedWrapBean> redWrapList;
    private int isSucceed;
    private String msg;

    public List<RedWrapBean> getRedWrapList() {
        return this.redWrapList;
    }

    public void setRedWrapList(List<RedWrapBean> redWrapList) {
        this.redWrapList = redWrapList;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
