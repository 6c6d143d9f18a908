/*
 * Holds the id of the notice to delete as a string, although NoticeBean exposes a notice id as a
 * long.
 */
package com.brividor.model.request;

/**
 * Deletes one notice.
 */
public class DelNoticeRequest {

    private String noticeId;

    public DelNoticeRequest(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
