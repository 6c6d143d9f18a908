/*
 * General page request holding a page number and page size. The constructor or setters store both
 * ints unchecked, so zero or negative values pass through.
 */
package com.brividor.model.request;

/**
 * A page of a list: its number and size.
 */
public class PagingRequest {

    private int pageNum;
    private int pageSize;

    /**
     * Number comes first, size second; both are int, so a swap is not caught.
     */
    public PagingRequest(int pageNum, int pageSize) {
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
