/*
 * Holds an image URL string, an int success value and a msgId string, each set and returned
 * unchanged.
 */
package com.brividor.model.response;

public class PrivatePhotoResponse {

    /**
     * imageUrl
     */
    private String imageUrl;
    /**
     * isSucceed
     */
    private int isSucceed;

    /**
     * Kept as a String, not a number, and null until setMsgId is called.
     */
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
