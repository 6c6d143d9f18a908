/*
 * Holds a message, an int success value and a voiceUrl string, each set and read back unchanged.
 */
package com.brividor.model.response;

public class UploadVoiceResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * isSucceed
     */
    private int isSucceed;
    /**
     * voiceUrl
     */
    private String voiceUrl;


    public String getMsg() {
        return this.msg;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    /**
     * Null until setVoiceUrl runs, and the value is not checked for being a well-formed URL.
     */
    public String getVoiceUrl() {
        return this.voiceUrl;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
