/*
 * Holds a paged nearby-user query: a country type, page number, page size and a location bean.
 * Both constructors set the paging values and the location; only the four-argument form sets
 * countryType.
 */
package com.brividor.model.request;

import com.brividor.model.bean.LocationInfoBean;

public class GetNearbyUserRequest {
    private int countryType;
    private int pageNum;
    private int pageSize;
    private LocationInfoBean locationInfo;

    /**
     * Parameter order is countryType, pageNum, pageSize, locationInfo; the three-argument form
     * drops the first.
     */
    public GetNearbyUserRequest( int countryType, int pageNum, int pageSize, LocationInfoBean locationInfo) {
        this.countryType = countryType;
        this.locationInfo = locationInfo;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * countryType keeps the int default 0 here.
     */
    public GetNearbyUserRequest(int pageNum, int pageSize, LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getCountryType() {
        return countryType;
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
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

    public void setLocationInfo(LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
