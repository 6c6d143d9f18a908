/*
 * Holds a user's location and is filled by deserialization or the setters. Only some fields have
 * accessors, so provinceId, provinceName and cityName can only arrive through deserialization.
 * cityId and areaId can be set but not read back here.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * Where a user is: country, province, city and area, with the country flag image.
 */
public class AreaBean implements Serializable {
    /**
     * Ids are 0 and names null when the source leaves them out.
     */
    private int countryId;
    private String countryName;
    private String countryLogo;//国旗图片地址
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int areaId;

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
