/*
 * Carries a comment on a trends item: the trends id, the publishing user's id and the comment
 * text, all set by the constructor.
 */
package com.brividor.model.request;

public class OnlinePlayCommentRequest {
    private String trendsId;
    private String publishUserId;
    private String comment;

    /**
     * The three strings are stored as given, so a null or empty comment is not rejected at this
     * point.
     */
    public OnlinePlayCommentRequest(String trendsId, String publishUserId, String comment) {
        super();
        this.trendsId = trendsId;
        this.publishUserId = publishUserId;
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

}
