/*
 * Describes one gift a user holds: gift id, name, image URL and count, all set through the single
 * constructor and changeable by setters. It can be written with Java serialization.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class MyGiftBean implements Serializable {
    /**
     * Fixed serial version that keeps serialized instances readable after field changes. Unlike
     * the other beans it is package-private, which makes no difference to serialization.
     */
    static final long serialVersionUID = 1384526357075098052L;
    private String giftId;
    private String giftName;
    private String imageUrl;
    private int num;

    /**
     * This is the only constructor, so every instance must be built with all four values. num is
     * stored as given, with no check for zero or negative counts.
     */
    public MyGiftBean(String giftId, String giftName, String imageUrl, int num) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.imageUrl = imageUrl;
        this.num = num;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNum() {
        return num;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
