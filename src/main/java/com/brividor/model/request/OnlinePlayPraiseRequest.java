/*
 * Names a trends item to praise by its id and its publisher's user id. It has the same two fields
 * as the comment request, but no text.
 */
package com.brividor.model.request;

public class OnlinePlayPraiseRequest {
    private String trendsId;
    private String publishUserId;

    public OnlinePlayPraiseRequest(String trendsId, String publishUserId) {
        super();
        this.trendsId = trendsId;
        this.publishUserId = publishUserId;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

}
