/*
 * Carries a success flag and a list of payment-channel entries for a purchase. Each entry is a
 * nested bean that gives a pay type, a redirect URL, an image and a third-party flag. All values
 * pass through untouched, and the list is stored and returned as the same object.
 */
package com.brividor.model.response;

import java.io.Serializable;
import java.util.List;

public class BuyPaymentInfoResponse implements Serializable{

    private int isSucceed;

    /**
     * This is null until setThirdPayConfig runs. The getter hands back this same list object, so a
     * caller that changes it also changes this response.
     */
    private List<ThirdPayConfigBean> thirdPayConfig;

    /**
     * This is a static nested class, so entries can be built without an outer response. Its fields
     * are plain values with no checks.
     */
    public static class ThirdPayConfigBean {
        private int isThirdPay;

        private String payType;

        private String redirectUrl;

        private String showImg;

        public int getIsThirdPay() {
            return isThirdPay;
        }

        public String getPayType() {
            return payType;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getShowImg() {
            return showImg;
        }

        public void setIsThirdPay(int isThirdPay) {
            this.isThirdPay = isThirdPay;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public List<ThirdPayConfigBean> getThirdPayConfig() {
        return thirdPayConfig;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setThirdPayConfig(List<ThirdPayConfigBean> thirdPayConfig) {
        this.thirdPayConfig = thirdPayConfig;
    }
}
