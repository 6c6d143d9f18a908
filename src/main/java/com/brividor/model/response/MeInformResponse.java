/*
 * Carries a message, an int success value and a list of notice entries. Each entry is a nested
 * holder of time text, content, a numeric type and a numeric id. Setters store what they are given
 * and getters hand it back as is, and nothing is validated or derived.
 */
package com.brividor.model.response;

import java.util.List;

public class MeInformResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * isSuccess
     */
    private int isSuccess;

    /**
     * The list passed to setNoticeViews is kept by reference, so later changes to that list show
     * through getNoticeViews. It stays null if never set.
     */
    private List<NoticeViews> noticeViews;

    /**
     * Because it is a static nested class, entries can be built without an outer MeInformResponse
     * instance.
     */
    public static class NoticeViews {

        /**
         * time
         */
        private String time;
        /**
         * content
         */
        private String content;
        /**
         * noticeType
         */
        private int noticeType;

        private int noticeId;

        public String getTime() {
            return this.time;
        }

        public String getContent() {
            return this.content;
        }

        public int getNoticeType() {
            return this.noticeType;
        }

        public int getNoticeId() {
            return this.noticeId;
        }


        public void setTime(String time) {
            this.time = time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }
    }

    public String getMsg() {
        return this.msg;
    }

    public int getIsSuccess() {
        return this.isSuccess;
    }

    public List<NoticeViews> getNoticeViews() {
        return this.noticeViews;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setNoticeViews(List<NoticeViews> noticeViews) {
        this.noticeViews = noticeViews;
    }
}
