/*
 * Holds a list of withdraw configuration entries, each a nested GiftWithDrawConfigs object with
 * int fields and a description string. The outer class only stores and returns the list; neither
 * class computes or checks anything.
 */
package com.brividor.model.response;

import java.util.List;

public class GirlGiftWithDrawResponse {

    private List<GiftWithDrawConfigs> giftWithDrawConfigs;

    /**
     * Returns the stored list itself, null until setGiftWithDrawConfigs is called.
     */
    public List<GiftWithDrawConfigs> getGiftWithDrawConfigs() {
        return giftWithDrawConfigs;
    }

    public void setGiftWithDrawConfigs(List<GiftWithDrawConfigs> giftWithDrawConfigs) {
        this.giftWithDrawConfigs = giftWithDrawConfigs;
    }

    /**
     * Static nested class, so instances can be created without an outer GirlGiftWithDrawResponse,
     * for example when a list is built on its own.
     */
    public static class GiftWithDrawConfigs {
        private int    extraAmount;
        private int    fuid;
        /**
         * minDiamondCount and maxDiamondCount are stored as given; no check keeps min at or below
         * max.
         */
        private int    maxDiamondCount;
        private int    minDiamondCount;
        private int    returnAmount;
        private String withDrawDesc;
        private int    withDrawType;

        public int getExtraAmount() {
            return extraAmount;
        }

        public int getFuid() {
            return fuid;
        }

        public int getMaxDiamondCount() {
            return maxDiamondCount;
        }

        public int getMinDiamondCount() {
            return minDiamondCount;
        }

        public int getReturnAmount() {
            return returnAmount;
        }

        public String getWithDrawDesc() {
            return withDrawDesc;
        }

        public int getWithDrawType() {
            return withDrawType;
        }

        public void setExtraAmount(int extraAmount) {
            this.extraAmount = extraAmount;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public void setMaxDiamondCount(int maxDiamondCount) {
            this.maxDiamondCount = maxDiamondCount;
        }

        public void setMinDiamondCount(int minDiamondCount) {
            this.minDiamondCount = minDiamondCount;
        }

        public void setReturnAmount(int returnAmount) {
            this.returnAmount = returnAmount;
        }

        public void setWithDrawDesc(String withDrawDesc) {
            this.withDrawDesc = withDrawDesc;
        }

        public void setWithDrawType(int withDrawType) {
            this.withDrawType = withDrawType;
        }

    }

}
