/*
 * Holds the data for a new-user registration: birthday, gender, location, advertising id and a
 * test country id from the caller, plus an SMS center number read from AppUtils. Age and
 * install-source info are not constructor arguments and are filled through setters.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.model.bean.InstallSourceInfoBean;
import com.brividor.model.bean.LocationInfoBean;

public class RegisterRequest {
    /**
     * Not set by the constructor, so it stays 0 until setAge is called.
     */
    private int     age;
    private InstallSourceInfoBean channelSource;                           //渠道商信息
    private String  birthday;
    private int     gender;
    private String centerNumber;
    private LocationInfoBean locationInfo;
    private  String  adverAaid;
    private int testCountryId;

    /**
     * channelSource is left null here and has to be supplied through setChannelSource if it is
     * needed.
     */
    public RegisterRequest(String birthday, int gender, LocationInfoBean locationInfo,String advertisingId,int testCountryId) {
        super();
        this.birthday = birthday;
        this.gender = gender;
        // Read once from the base AppUtils when the request is built; later changes there are not
        // picked up unless setCenterNumber is called.
        this.centerNumber = AppUtils.getSmsCenterNumber();
        this.locationInfo = locationInfo;
        this.adverAaid = advertisingId;
        this.testCountryId = testCountryId;
    }

    public int getAge() {
        return age;
    }

    public String getCenterNumber() {
        return centerNumber;
    }

    public InstallSourceInfoBean getChannelSource() { return channelSource; }

    public int getGender() {
        return gender;
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCenterNumber(String centerNumber) { this.centerNumber = centerNumber; }

    public void setChannelSource(InstallSourceInfoBean channelSource) { this.channelSource = channelSource; }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLocationInfo(LocationInfoBean locationInfo) {
            this.locationInfo = locationInfo;
    }

}
