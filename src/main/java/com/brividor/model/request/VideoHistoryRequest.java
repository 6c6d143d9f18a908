/*
 * Holds the page number and page size for a call-history call. The constructor or setters store
 * both ints without bounds checks.
 */
package com.brividor.model.request;

/**
 * One page of my call history.
 */
public class VideoHistoryRequest {

    private int pageNum;
    private int pageSize;

    /**
     * Both parameters are int, so swapping page number and page size still compiles.
     */
    public VideoHistoryRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
