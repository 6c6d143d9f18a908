/*
 * Holds a paged message-box list query: page number, page size and category, all ints. Nothing
 * checks their ranges, so zero or negative values are passed on exactly as given.
 */
package com.brividor.model.request;

public class GetMsgBoxListRequest {

    private int pageNum;
    private int pageSize;
    private int category;

    public GetMsgBoxListRequest(int pageNum, int pageSize, int category) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
