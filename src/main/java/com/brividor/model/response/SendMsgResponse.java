/*
 * Holds a message, an int success value, a url string and an errType whose two listed values are
 * on its field.
 */
package com.brividor.model.response;

public class SendMsgResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * isSucceed
     */
    private int isSucceed;
    /**
     * url
     */
    private String url;

    /**
     * As an int field this defaults to 0, so a response that never sets it reads as the default
     * case. Values beyond the two listed are stored as given.
     */
    private int errType;  //0 默认   1 系统升级

    public int getErrType() {
        return errType;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public String getUrl() {
        return this.url;
    }


    public void setErrType(int errType) {
        this.errType = errType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
