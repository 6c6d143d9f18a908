/*
 * Holds a Google ID token together with the caller's LocationInfoBean for logging in. Both are set
 * in the constructor, the bean is kept by reference, and either can be replaced through its
 * setter.
 */
package com.brividor.model.request;

import com.brividor.model.bean.LocationInfoBean;

public class GoogleLoginRequest {

    private String idToken;
    private LocationInfoBean locationInfo;

    public GoogleLoginRequest(String idToken, LocationInfoBean locationInfo) {
        this.idToken = idToken;
        this.locationInfo = locationInfo;
    }

    public String getIdToken() {
        return idToken;
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setLocationInfo(LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
    }
}
