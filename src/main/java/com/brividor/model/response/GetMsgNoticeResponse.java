/*
 * Holds a page of notices in a reply, with a success flag, message and total count. Fields are
 * filled through setters; unset ints are 0 and unset objects null.
 */
package com.brividor.model.response;

import com.brividor.model.bean.NoticeBean;

import java.util.ArrayList;

/**
 * One page of my notices.
 */
public class GetMsgNoticeResponse {

    private int isSucceed;
    private String msg;
    /**
     * Independent of listNotice; nothing here ties it to the list's size.
     */
    private int totalCount;
    private ArrayList<NoticeBean> listNotice;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the stored list itself; null until setListNotice is called.
     */
    public ArrayList<NoticeBean> getListNotice() {
        return listNotice;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setListNotice(ArrayList<NoticeBean> listNotice) {
        this.listNotice = listNotice;
    }
}
