/*
 * Data holder for one comment: id, text, time, reply name, author profile, review flag and a
 * direction type. It is not Serializable, and every field is set independently through its setter.
 */
package com.brividor.model.bean;

/**
 * 评论
 *
 */
public class CommentBean {
    /**
     * Values for the type field; a new instance holds TYPE_HAS_COMMENT (0) until setType is
     * called.
     */
    public final static int TYPE_HAS_COMMENT = 0; //收到的评论
    public final static int TYPE_NOT_COMMENT = 1; //发出的评论

    //评论ID
    private long id;

    //评论内容
    private String msg;

    //评论时间
    private String releaseTime;

    //回复用户的名称
    private String replyName;

    //评论用户基本信息
    private UserBaseBean userBase;

    //评论是否经过审核
    private boolean isReviewStatus = false;

    //评论的类型，默认是 TYPE_HAS_COMMENT 收到的评论
    private int type = TYPE_HAS_COMMENT;

    public long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getReplyName() {
        return replyName;
    }

    public int getType() {
        return type;
    }

    public UserBaseBean getUserBase() {
        return userBase;
    }

    /**
     * Follows the is-prefix convention for the boolean field, which starts as false.
     */
    public boolean isReviewStatus() {
        return isReviewStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReviewStatus(boolean isReviewStatus) {
        this.isReviewStatus = isReviewStatus;
    }

    /**
     * Accepts any int; only the two constants above are defined for it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }
}
