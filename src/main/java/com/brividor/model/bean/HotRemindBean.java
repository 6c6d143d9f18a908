/*
 * Serializable holder for a reminder's image URL, its text and a gift image URL. All three are
 * plain strings that stay null until set, and no setter checks them.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class HotRemindBean implements Serializable {
    private static final long serialVersionUID = 5233828800872885139L;
    private String imageUrl;
    private String text;
    private String giftUrl;//礼物链接的图片地址

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

}
