/*
 * Holds a page of OnlinePrivateBean items with the page number, page size and a total count, plus
 * a message and a success value. Unlike the other responses here, the success value is a String,
 * so an unset one reads as null rather than 0.
 */
package com.brividor.model.response;

import com.brividor.model.bean.OnlinePrivateBean;

import java.util.List;

public class OnlinePrivateResponse {
    private int pageNum;
    private int pageSize;
    /**
     * Independent of the list and the page fields, and nothing here derives a page count from it.
     * Callers doing that division must handle a pageSize of 0.
     */
    private int totalCount;
    private String isSucceed;
    private String msg;
    private List<OnlinePrivateBean> privateVideoViewList;

    public String getIsSucceed() {
        return isSucceed;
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

    public List<OnlinePrivateBean> getPrivateVideoViewList() {
        return privateVideoViewList;
    }

    public String getMsg() {
        return msg;
    }

    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPrivateVideoViewList(List<OnlinePrivateBean> privateVideoViewList) {
        this.privateVideoViewList = privateVideoViewList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
