/*
 * Holds a message, an int success value, a content string and an msgCode whose meanings are listed
 * on its field.
 */
package com.brividor.model.response;

public class ReplyCallResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * isSucceed
     */
    private int isSucceed;
    /**
     * The initializer sets this to 0, so a response that never sets msgCode reads as the normal
     * case. Other values are stored without range checks.
     */
    private int msgCode = 0; //0  正常  1  后台设置不显示   2 没有开通vip或者余额不足了

    private String content;


    public String getMsg() {
        return this.msg;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public String getContent() {
        return content;
    }


    public int getMsgCode() {
        return msgCode;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }
}
