/*
 * Holds one comment on a post: the comment and post ids, the commenting and publishing users' ids,
 * the text, the time it was added, and the commenter's profile. It can be written with Java
 * serialization, and OnlinePlayUserBean holds a list of these.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class OnlinePlayCommentBean implements Serializable {

    /**
     * Serial versions are compared only within one class, so sharing this value with
     * OnlinePlayMediaBean has no effect on either.
     */
    private static final long serialVersionUID = -1155007880480590140L;
    private String id;
    private String trendsId;
    private String commentUserId;
    private String publishUserId;
    private String comment;
    /**
     * Stored as a string exactly as received, so it is not parsed or checked as a date here.
     */
    private String addTime;
    /**
     * Serializing this bean also serializes userView, so UserBaseBean must be Serializable;
     * otherwise writing fails with NotSerializableException.
     */
    private UserBaseBean userView;

    public String getId() {
        return id;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public String getComment() {
        return comment;
    }

    public String getAddTime() {
        return addTime;
    }

    public UserBaseBean getUserView() {
        return userView;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setUserView(UserBaseBean userView) {
        this.userView = userView;
    }
}
