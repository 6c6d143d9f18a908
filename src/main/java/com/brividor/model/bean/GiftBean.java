/*
 * Describes a gift by id, display name, image URL and an integer cost. An instance can be built
 * empty and filled through setters, or built in one step with the four-argument constructor.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {
    static final long serialVersionUID = 1384526357075098052L;
    private String id;
    private String giftName;
    private String imageUrl;
    private int cost;

    public int getCost() {
        return cost;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Assigns all four fields at once without checking any argument, so null strings and any cost,
     * negative included, are stored exactly as given.
     */
    public GiftBean(String id, String giftName, String imageUrl, int cost) {
        this.id = id;
        this.giftName = giftName;
        this.imageUrl = imageUrl;
        this.cost = cost;
    }

    /**
     * Leaves id, giftName and imageUrl null and cost at 0.
     */
    public GiftBean() {
    }

}
