/*
 * Holds one page of followers in a reply, together with a success flag, a message, paging values
 * and a total count. It has only the default constructor, so every field is filled by its setter;
 * until then ints are 0 and the others are null.
 */
package com.brividor.model.response;

import com.brividor.model.bean.SearchBean;

import java.util.ArrayList;

/**
 * One page of the users who follow me.
 */
public class GetFollowListResponse {

    private int isSucceed;
    private String msg;
    private int pageNum;
    private int pageSize;
    /**
     * Kept separately from listFollow, so nothing here makes it equal to the list's size.
     */
    private int totalCount;
    private ArrayList<SearchBean> listFollow;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the stored list itself and not a copy, so changes made by the caller show in this
     * response. Null until setListFollow runs.
     */
    public ArrayList<SearchBean> getListFollow() {
        return listFollow;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Keeps the given reference; no copy is made.
     */
    public void setListFollow(ArrayList<SearchBean> listFollow) {
        this.listFollow = listFollow;
    }
}
