/*
 * Holds one page of OnlinePlayUserBean items plus its page number and page size, a message and an
 * int success value. The fields are set and read independently, so nothing ties pageSize to the
 * actual list length.
 */
package com.brividor.model.response;

import com.brividor.model.bean.OnlinePlayUserBean;

import java.util.List;

public class OnlinePlayResponse {

    /**
     * trendsViewList
     */
    private List<OnlinePlayUserBean> trendsViewList;
    /**
     * isSucceed
     */
    private int isSucceed;

    /**
     * Stored as given and never compared with trendsViewList.size(). An unset value reads as 0.
     */
    private int pageSize;

    private int pageNum;

    /**
     * msg
     */
    private String msg;
    public int getPageNum() {
        return pageNum;
    }
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the list object passed to setTrendsViewList, or null if none was set.
     */
    public List<OnlinePlayUserBean> getTrendsViewList() {
        return this.trendsViewList;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTrendsViewList(List<OnlinePlayUserBean> trendsViewList) {
        this.trendsViewList = trendsViewList;
    }


    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

}
