/*
 * Describes one purchasable service option: its type code, description, ID, money amount, duration
 * count and diamond count. It only stores and returns these values; no pricing or conversion
 * happens here.
 */
package com.brividor.model.bean;

import java.io.Serializable;

//语音聊天服务钻石bean
public class VoiceDiamondBean implements Serializable{
    
    private static final long serialVersionUID = -1677526872677748243L;

    //服务类型 1:语音通话 2:显示微信 3:信息补充
    private int serviceType;
    
    //服务项目描述
    private String serviceDesc;
    
    //服务项目费用
    private double amount;
    
    //服务项目ID
    private String serviceId;
    
    //服务的时间：如人民币30块可以呼叫10分钟,设置为10
    private int dayCount;
    
    //服务的钻石数量
    private int diamondCount;

    /**
     * The amount is a double, so decimal fees are held as binary approximations, and totals or
     * equality checks on it should allow for that.
     */
    public double getAmount() {
        return amount;
    }

    public int getDayCount() {
        return dayCount;
    }

    /**
     * Nothing here derives the diamond count from the amount or the other way round, so both must
     * be set separately.
     */
    public int getDiamondCount() {
        return diamondCount;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
    
    
    
    
    
}
