/*
 * Asks for the details of one trends item, named by its id and its publisher's user id, together
 * with fixed paging values.
 */
package com.brividor.model.request;

public class OnlinePlayDetailsRequest {
    private String trendsId;
    private String publishUserId;
    private int    pageNum;
    private int    pageSize;

    public OnlinePlayDetailsRequest(String trendsId, String publishUserId) {
        super();
        this.trendsId = trendsId;
        this.publishUserId = publishUserId;
        // Paging is fixed at page 1 with 30 items, and there is no setter for pageNum or pageSize,
        // so every instance asks for the first 30.
        this.pageNum = 1;
        this.pageSize = 30;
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
