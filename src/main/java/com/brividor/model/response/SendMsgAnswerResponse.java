/*
 * Holds a message, a content string, an int success value and a waitReplyHint string. Each setter
 * stores its argument and each getter returns it unchanged.
 */
package com.brividor.model.response;

public class SendMsgAnswerResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * content
     */
    private String content;
    /**
     * isSucceed
     */
    private int isSucceed;

    /**
     * Independent of content, so either can be set without the other. Each is null until its
     * setter runs.
     */
    private String waitReplyHint;

    public String getMsg() {
        return this.msg;
    }

    public String getWaitReplyHint() {
        return waitReplyHint;
    }

    public String getContent() {
        return this.content;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }


    public void setWaitReplyHint(String waitReplyHint) {
        this.waitReplyHint = waitReplyHint;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
