/*
 * Describes one image with its full and thumbnail URLs, a main-image flag and a state code for a
 * pending add, delete or save. The bean only records these values and performs none of the
 * operations itself.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {

    private static final long serialVersionUID = -1155007880480590140L;
    private String id;
    private String imageUrl;//图片地址
    private String thumbnailUrl;//图片缩略图地址
    private int isMain;//是否是主要的 1：是 0：否
    /**
     * Starts at 0, which matches none of the three listed codes, so a new bean carries no pending
     * operation until setState is called.
     */
    private int state;//  1-add  2-delete 3-save （预操作）

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsMain() {
        return isMain;
    }

    public int getState() {
        return state;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

}
