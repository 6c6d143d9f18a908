/*
 * Holds the result of a user-related request: a success flag and message, session and registration
 * strings, the current user, lists of users and countries, and several int switches that show or
 * hide parts of the interface. Each field has a plain getter and setter with no checks or
 * conversion, so whatever is set is returned unchanged. Because the switches are ints, any one
 * that is never set reads as 0, which the field comments give as the hidden or failed state.
 */
package com.brividor.model.response;

import com.brividor.model.bean.CountryBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;

import java.util.ArrayList;

public class UserReturnResponse {
    private int auditReleaseFlag;
    /**
     * Null until setCountryList is called; the getter hands back this same list, so changes made
     * through it are seen by every other reader of this object.
     */
    private ArrayList<CountryBean> countryList;
    private int exposureBetweenTime;
    private int floatRedWrap; // 是否显示右下角浮动红包，0-不显示；1-显示；默认不显示
    private int isOnlineTabFlag; // 是否显示在线tab，0-不显示；1-显示；默认不显示
    /**
     * 服务端控制是否显示附近页面 0:不显示 , 1:显示
     */
    private int isShowNearByTab;
    /**
     * 0 表示失败，1 表示成功
     */
    private int isSucceed;
    /**
     * Same reference rules as countryList: null when unset, and the stored list itself is returned
     * rather than a copy.
     */
    private ArrayList<UserBaseBean> listUser;
    private String msg;
    /**
     * Kept apart from isShowNearByTab; nothing in this class links the two, so each must be set
     * and read on its own.
     */
    private int nearByTabFlag;
    /**
     * 是否显示Popular，0-不显示；1-显示；默认不显示
     */
    private int powerRecommendFlag;
    /**
     * regTime and sessionId are kept as the strings given; no parsing or validation happens here,
     * and both are null until set.
     */
    private String regTime;
    private String sessionId;
    private int showTabFlag;
    /**
     * Stored by reference and null until setUser is called.
     */
    private UserBean user;
    private String whoLikeDialogContent;
    private String whoLikeRemindContent;

    public int getAuditReleaseFlag() {
        return auditReleaseFlag;
    }

    public ArrayList<CountryBean> getCountryList() {
        return countryList;
    }

    public int getExposureBetweenTime() {
        return exposureBetweenTime;
    }

    public int getFloatRedWrap() {
        return floatRedWrap;
    }

    public int getIsOnlineTabFlag() {
        return isOnlineTabFlag;
    }

    public int getIsShowNearByTab() {
        return isShowNearByTab;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public ArrayList<UserBaseBean> getListUser() {
        return listUser;
    }

    public String getMsg() {
        return msg;
    }

    public int getNearByTabFlag() {
        return nearByTabFlag;
    }

    public int getPowerRecommendFlag() {
        return powerRecommendFlag;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getShowTabFlag() {
        return showTabFlag;
    }

    public UserBean getUser() {
        return user;
    }

    public String getWhoLikeDialogContent() {
        return whoLikeDialogContent;
    }

    public String getWhoLikeRemindContent() {
        return whoLikeRemindContent;
    }

    public void setAuditReleaseFlag(int auditReleaseFlag) {
        this.auditReleaseFlag = auditReleaseFlag;
    }

    public void setCountryList(ArrayList<CountryBean> countryList) {
        this.countryList = countryList;
    }

    public void setExposureBetweenTime(int exposureBetweenTime) {
        this.exposureBetweenTime = exposureBetweenTime;
    }

    public void setFloatRedWrap(int floatRedWrap) {
        this.floatRedWrap = floatRedWrap;
    }

    public void setIsOnlineTabFlag(int isOnlineTabFlag) {
        this.isOnlineTabFlag = isOnlineTabFlag;
    }

    public void setIsShowNearByTab(int isShowNearByTab) {
        this.isShowNearByTab = isShowNearByTab;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setListUser(ArrayList<UserBaseBean> listUser) {
        this.listUser = listUser;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNearByTabFlag(int nearByTabFlag) {
        this.nearByTabFlag = nearByTabFlag;
    }

    public void setPowerRecommendFlag(int powerRecommendFlag) {
        this.powerRecommendFlag = powerRecommendFlag;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setShowTabFlag(int showTabFlag) {
        this.showTabFlag = showTabFlag;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setWhoLikeDialogContent(String whoLikeDialogContent) {
        this.whoLikeDialogContent = whoLikeDialogContent;
    }

    public void setWhoLikeRemindContent(String whoLikeRemindContent) {
        this.whoLikeRemindContent = whoLikeRemindContent;
    }
}
