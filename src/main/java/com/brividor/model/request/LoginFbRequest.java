/*
 * Holds the data for a token-based login: the access token, an advertising id, location info and
 * install-source info. The constructor fills three of them, and the getters and setters read or
 * replace each field afterwards.
 */
package com.brividor.model.request;

import com.brividor.model.bean.InstallSourceInfoBean;
import com.brividor.model.bean.LocationInfoBean;

public class LoginFbRequest {

    private String access_token;    
    private String adverAaid;
    private InstallSourceInfoBean channelSource;
    private LocationInfoBean locationInfo;

    /**
     * channelSource is not a constructor argument, so it stays null until setChannelSource is
     * called; the advertisingId argument is stored in adverAaid.
     */
    public LoginFbRequest(String access_token , LocationInfoBean locationInfo,String advertisingId) {
        super();
        this.access_token = access_token;
        this.locationInfo = locationInfo;
        this.adverAaid = advertisingId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAdverAaid() {
        return adverAaid;
    }

    public InstallSourceInfoBean getChannelSource() {
        return channelSource;
    }
    
    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Writes the same field that the constructor fills from its advertisingId argument.
     */
    public void setAdverAaid(String advertisingId) {
        this.adverAaid = advertisingId;
    }
    
    public void setChannelSource(InstallSourceInfoBean channelSource) {
        this.channelSource = channelSource;
    }

    public void setLocationInfo(LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
    }
}
