/*
 * Holds a report about a user: the uid, an int content id and a free-text content string, all set
 * by the constructor.
 */
package com.brividor.model.request;

public class ReportRequest {
    private String  uid;
    private int  contentId;
    private String  content;

    /**
     * contentId is an int, while uid and content are strings stored as given, so null text passes
     * through.
     */
    public ReportRequest(String uid, int contentId, String content) {
        super();
        this.uid = uid;
        this.contentId = contentId;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getContentId() {
        return contentId;
    }

    public String getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
