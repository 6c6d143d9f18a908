/*
 * Asks for one page of videos filtered by a country type code, with the page number and page size
 * as ints.
 */
package com.brividor.model.request;

public class VideoPlayRequest {

    private int pageNum;

    private int pageSize;

    private int countryType;

    /**
     * Parameters come in the order countryType, pageNum, pageSize, which differs from the field
     * order, so new VideoPlayRequest(1, 2, 20) sets countryType 1, page 2 and size 20.
     */
    public VideoPlayRequest(int countryType, int pageNum, int pageSize) {
        this.countryType = countryType;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getCountryType() {
        return countryType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCountryType(int countryType) {
        this.countryType = countryType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
