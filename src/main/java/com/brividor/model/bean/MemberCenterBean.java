/*
 * Carries membership status values: an insurance message, two int flags, and three validity times
 * kept as strings. Any date handling is left to the code that reads them. No serialVersionUID is
 * declared, so Java serialization computes one from the class structure, and a change to the
 * fields changes that value.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class MemberCenterBean implements Serializable {
    private String insuranceMsg;
    private int isShowMsgHelper;//是否已经开通了传情小管家
    /**
     * An int flag like isShowMsgHelper. It starts at 0, and its codes are not defined here.
     */
    private int isShowWelfare;
    private String monthlyValidTime;
    private String msgHelperValidTime;
    private String vipValidTime;

    public String getInsuranceMsg() {
        return insuranceMsg;
    }

    public int getIsShowMsgHelper() {
        return isShowMsgHelper;
    }

    public int getIsShowWelfare() {
        return isShowWelfare;
    }

    public String getMonthlyValidTime() {
        return monthlyValidTime;
    }

    public String getMsgHelperValidTime() {
        return msgHelperValidTime;
    }

    public String getVipValidTime() {
        return vipValidTime;
    }

    public void setInsuranceMsg(String insuranceMsg) {
        this.insuranceMsg = insuranceMsg;
    }

    public void setIsShowMsgHelper(int isShowMsgHelper) {
        this.isShowMsgHelper = isShowMsgHelper;
    }

    public void setIsShowWelfare(int isShowWelfare) {
        this.isShowWelfare = isShowWelfare;
    }

    public void setMonthlyValidTime(String monthlyValidTime) {
        this.monthlyValidTime = monthlyValidTime;
    }

    public void setMsgHelperValidTime(String msgHelperValidTime) {
        this.msgHelperValidTime = msgHelperValidTime;
    }

    public void setVipValidTime(String vipValidTime) {
        this.vipValidTime = vipValidTime;
    }

}
