/*
 * Holds the page number and page size for a notice-list call. The constructor or setters store
 * both as given, without any range check.
 */
package com.brividor.model.request;

/**
 * One page of my notices.
 */
public class GetMsgNoticeRequest {

    private int pageNum;
    private int pageSize;

    /**
     * Order is number then size; both are int, so the compiler cannot catch a swap.
     */
    public GetMsgNoticeRequest(int pageNum, int pageSize) {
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
