/*
 * Holds one post in a feed: its id, name, type, publish time and province; praise and comment
 * counts with the viewer's praise flag; tags; lists of OnlinePlayCommentBean and
 * OnlinePlayMediaBean; and the author's profile. It only holds data. Counts, flags and lists are
 * set separately, and no method derives one from another. Unlike the element classes it holds,
 * this class is not Serializable.
 */
package com.brividor.model.bean;

import java.util.List;

public class OnlinePlayUserBean {

    private String id;
    private int isPraise;
    private String provinceName;
    private String publishTime;
    /**
     * Set separately from isPraise, so changing the viewer's praise state does not change this
     * count; both setters have to be called.
     */
    private int praiseCount;
    private String callRate;
    private String trendsName;
    /**
     * Kept apart from trendsCommentViews, so this count need not equal the size of that list; a
     * list may hold only some of the comments.
     */
    private int commentCount;
    private int scoreInt;
    private int trendsType;
    private int userType;
    /**
     * Null until setTrendsCommentViews is called; the getter returns the stored list itself, so
     * callers must check for null, and any change they make to the list alters this bean.
     */
    private List<OnlinePlayCommentBean> trendsCommentViews;
    /**
     * Like the comment list, null until set and returned as the stored reference.
     */
    private List<OnlinePlayMediaBean> trendsMediaViews;
    private List<String> tags;
    private UserBaseBean userView;

    public String getCallRate() {
        return callRate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getId() {
        return id;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getScoreInt() {
        return scoreInt;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<OnlinePlayCommentBean> getTrendsCommentViews() {
        return trendsCommentViews;
    }

    public List<OnlinePlayMediaBean> getTrendsMediaViews() {
        return trendsMediaViews;
    }

    public String getTrendsName() {
        return trendsName;
    }

    public int getTrendsType() {
        return trendsType;
    }

    public int getUserType() {
        return userType;
    }

    public UserBaseBean getUserView() {
        return userView;
    }

    public void setCallRate(String callRate) {
        this.callRate = callRate;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setScoreInt(int scoreInt) {
        this.scoreInt = scoreInt;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Stores the reference passed in, so later changes to that list by the caller appear in this
     * bean.
     */
    public void setTrendsCommentViews(List<OnlinePlayCommentBean> trendsCommentViews) {
        this.trendsCommentViews = trendsCommentViews;
    }

    public void setTrendsMediaViews(List<OnlinePlayMediaBean> trendsMediaViews) {
        this.trendsMediaViews = trendsMediaViews;
    }

    public void setTrendsName(String trendsName) {
        this.trendsName = trendsName;
    }

    public void setTrendsType(int trendsType) {
        this.trendsType = trendsType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserView(UserBaseBean userView) {
        this.userView = userView;
    }

}
