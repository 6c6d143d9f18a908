/*
 * Holds a paged query with a country type, an AreaBean, a page number and a page size. The
 * constructor takes the country type and area before the paging values. The area bean is held by
 * reference, so later changes the caller makes to it are seen here.
 */
package com.brividor.model.request;

import com.brividor.model.bean.AreaBean;

public class GetYuanfenRequest {

    private int countryType;
    private AreaBean area;
    private int pageNum;
    private int pageSize;

    public GetYuanfenRequest(int countryType, AreaBean area, int pageNum, int pageSize) {
        this.countryType = countryType;
        this.area = area;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public AreaBean getArea() {
        return area;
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

    public void setArea(AreaBean area) {
        this.area = area;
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
