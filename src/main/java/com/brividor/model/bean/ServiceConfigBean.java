/*
 * Describes one purchasable service option: price fields, day and diamond counts, flags for
 * recommended, selected and subscription states, and display strings such as descriptions and
 * titles. Every member is a direct getter or setter over its own field, so no value is derived
 * from another and none is validated.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class ServiceConfigBean implements Serializable {

    /**
     * Fixed so previously serialized instances keep deserializing. The two double fields declared
     * at the end are part of the same default serialized form.
     */
    private static final long serialVersionUID = 3659402009306826483L;

    /**
     * amount is an int, while amountDouble and usdAmount are separate doubles, and setting one
     * never updates the others. A caller filling this bean must set each price form it intends to
     * read; for example, setAmount(30) leaves getAmountDouble() at 0.0.
     */
    private int amount;
    private String amountUnit;
    private int dayCount;
    private int diamondCount;
    private int givingDiamondCount;
    /**
     * The three is* flags are ints, not booleans, and read 0 until set. This class does not define
     * which non-zero values they take.
     */
    private int isRecommend;
    private int isSelect;
    private int isSubscribe;
    private String monthDesc;
    private String productId;
    private String recommendDesc;
    /**
     * Held as text rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String redWrapCutPrice;
    private String secondDesc;
    private String serviceDesc;
    private String serviceId;
    /**
     * serviceType is a long while productId and serviceId are strings, and no mapping between them
     * exists here.
     */
    private long serviceType;
    private String subscribeDetail;
    private String subscribeTitle;

    public int getAmount() {
        return amount;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getDiamondCount() {
        return diamondCount;
    }

    public int getGivingDiamondCount() {
        return givingDiamondCount;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public String getMonthDesc() {
        return monthDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public String getRedWrapCutPrice() {
        return redWrapCutPrice;
    }

    public String getSecondDesc() {
        return secondDesc;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public String getServiceId() {
        return serviceId;
    }

    public long getServiceType() {
        return serviceType;
    }

    public String getSubscribeDetail() {
        return subscribeDetail;
    }

    public String getSubscribeTitle() {
        return subscribeTitle;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    public void setGivingDiamondCount(int givingDiamondCount) {
        this.givingDiamondCount = givingDiamondCount;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setMonthDesc(String monthDesc) {
        this.monthDesc = monthDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    public void setRedWrapCutPrice(String redWrapCutPrice) {
        this.redWrapCutPrice = redWrapCutPrice;
    }

    public void setSecondDesc(String secondDesc) {
        this.secondDesc = secondDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceType(long serviceType) {
        this.serviceType = serviceType;
    }

    public void setSubscribeDetail(String subscribeDetail) {
        this.subscribeDetail = subscribeDetail;
    }

    public void setSubscribeTitle(String subscribeTitle) {
        this.subscribeTitle = subscribeTitle;
    }

    /**
     * Java allows fields to be declared after methods. These two behave like the fields at the top
     * and default to 0.0.
     */
    private double usdAmount;
    private double amountDouble;

    public double getUsdAmount() {
        return usdAmount;
    }

    public void setUsdAmount(double usdAmount) {
        this.usdAmount = usdAmount;
    }

    public double getAmountDouble() {
        return amountDouble;
    }

    public void setAmountDouble(double amountDouble) {
        this.amountDouble = amountDouble;
    }
}
