/*
 * Holds a page of entries, each a nested record with a user id, nickname, age, gender, icon URL,
 * label and add time, along with the page number, page size and an int flag. The outer class and
 * the static nested class are both plain data holders whose setters store values as given and
 * whose getters return them unchanged.
 */
package com.brividor.model.response;

import java.util.List;

public class WhoLoveMeResponse {
    /**
     * An int flag with no meaning fixed in this class; when never set it reads 0.
     */
    private int isLookLikeMe;
    private int pageNum;
    private int pageSize;
    /**
     * Null until set; the getter returns the stored list itself, so edits through it change this
     * response.
     */
    private List<UserLikeMeViewsBean> userLikeMeViews;

    public int getIsLookLikeMe() {
        return isLookLikeMe;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<UserLikeMeViewsBean> getUserLikeMeViews() {
        return userLikeMeViews;
    }

    public void setIsLookLikeMe(int isLookLikeMe) {
        this.isLookLikeMe = isLookLikeMe;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserLikeMeViews(List<UserLikeMeViewsBean> userLikeMeViews) {
        this.userLikeMeViews = userLikeMeViews;
    }

    /**
     * Static, so entries can be created without an outer instance; each holds one user's display
     * details and is filled only through its setters.
     */
    public static class UserLikeMeViewsBean {
        /**
         * Kept as a string, not a date, so any ordering or parsing is up to the caller.
         */
        private String addTime;
        private int age;
        private int gender;
        private String iconUrl;
        private String label;
        /**
         * A long, unlike the int age and gender, so ids beyond the int range fit.
         */
        private long likeMeUserId;
        private String nickName;

        public String getAddTime() {
            return addTime;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLabel() {
            return label;
        }

        public long getLikeMeUserId() {
            return likeMeUserId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLikeMeUserId(long likeMeUserId) {
            this.likeMeUserId = likeMeUserId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
