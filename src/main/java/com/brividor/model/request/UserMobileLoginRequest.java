/*
 * Carries a mobile login: phone number, SMS code and location, with optional age and gender. The
 * three-argument constructor leaves age and gender at their initial -1, while the five-argument
 * one overwrites them with the given values.
 */
package com.brividor.model.request;

import com.brividor.model.bean.LocationInfoBean;

public class UserMobileLoginRequest {

    private String mobile;

    private String smsCode;

    private LocationInfoBean locationInfo;

    /**
     * Both age and gender start at -1, and the initializers run before either constructor body, so
     * only the five-argument constructor and the setters change them.
     */
    private int age = -1;

    private int gender = -1;

    public UserMobileLoginRequest(String mobile, String smsCode, LocationInfoBean locationInfo) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.locationInfo = locationInfo;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLocationInfo(LocationInfoBean locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public UserMobileLoginRequest(String mobile, String smsCode, int age, int gender, LocationInfoBean locationInfo) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.locationInfo = locationInfo;
        this.age = age;
        this.gender = gender;
    }
}
