/*
 * Wraps one LocationInfoBean for a position check. The bean is held by reference and can be
 * replaced through the setter.
 */
package com.brividor.model.request;

import com.brividor.model.bean.LocationInfoBean;

public class CheckPositionRequest {

    private LocationInfoBean locationInfo;

    public CheckPositionRequest(LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
    }
}
