/*
 * Wraps a single LocationInfoBean for a location upload; the constructor sets it and a setter can
 * replace it.
 */
package com.brividor.model.request;

import com.brividor.model.bean.LocationInfoBean;

public class UploadLocationRequest {

    private LocationInfoBean locationInfo;

    public UploadLocationRequest(LocationInfoBean locationInfo) {
        super();
        this.locationInfo = locationInfo;
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
    }

   
}
