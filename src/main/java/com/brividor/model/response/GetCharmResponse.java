/*
 * Weekly charm ranking reply. At the top level it holds a success flag, a message, a VIP-tip flag,
 * the caller's own rank, today's added score, and a list of ranked entries. Each entry is a nested
 * CharmView with age, score, avatar URL, credit flag, nickname, province, rank, user id and a
 * UserBaseBean. The list accessors sit after the nested class but behave like the others, storing
 * and returning the same list object.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBaseBean;

import java.util.List;

/**
 * 获取本周魅力榜
 */
public class GetCharmResponse {

    private int isShowVipTip;
    private int isSucceed;
    private String msg;
    /**
     * Holds the caller's own position in the ranking as an int. It is 0 until set, so an unset
     * value cannot be told from a real 0.
     */
    private int mySort;
    private int todayAddScore;
    /**
     * This is null until setCharmViews runs.
     */
    private List<CharmView> charmViews;

    public int getIsShowVipTip() {
        return isShowVipTip;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public int getMySort() {
        return mySort;
    }

    public int getTodayAddScore() {
        return todayAddScore;
    }

    public void setIsShowVipTip(int isShowVipTip) {
        this.isShowVipTip = isShowVipTip;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMySort(int mySort) {
        this.mySort = mySort;
    }

    public void setTodayAddScore(int todayAddScore) {
        this.todayAddScore = todayAddScore;
    }

    /**
     * This is a static nested class, so entries can be created without an outer GetCharmResponse.
     */
    public static class CharmView {

        private int age;
        private int charmScore;
        private String iconUrl;
        private int isHighCredit;
        private String nickName;
        private String provinceName;
        private int sort;
        /**
         * A long, unlike the int fields, so ids beyond the int range fit.
         */
        private long userId;
        /**
         * Holds a whole UserBaseBean next to flat fields such as nickName and iconUrl. Nothing
         * here keeps the two in step.
         */
        private UserBaseBean userView;

        public int getAge() {
            return age;
        }

        public int getCharmScore() {
            return charmScore;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getIsHighCredit() {
            return isHighCredit;
        }

        public String getNickName() {
            return nickName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public int getSort() {
            return sort;
        }

        public long getUserId() {
            return userId;
        }

        public UserBaseBean getUserView() {
            return userView;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setCharmScore(int charmScore) {
            this.charmScore = charmScore;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIsHighCredit(int isHighCredit) {
            this.isHighCredit = isHighCredit;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserView(UserBaseBean userView) {
            this.userView = userView;
        }
    }

    public List<CharmView> getCharmViews() {
        return charmViews;
    }

    public void setCharmViews(List<CharmView> charmViews) {
        this.charmViews = charmViews;
    }
}
