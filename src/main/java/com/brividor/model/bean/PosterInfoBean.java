/*
 * Describes one poster entry with a name, an id, an image URL and an int click flag; OtherBean
 * keeps lists of these. Fields are read and written only through plain accessors, so unset strings
 * are null and clickFlag is 0.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class PosterInfoBean implements Serializable {


    private static final long serialVersionUID = -1155007880480590140L;

    private String posterName;
    private int clickFlag;
    private String id;
    private String imageUrl;


    public int getClickFlag() {
        return clickFlag;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setClickFlag(int clickFlag) {
        this.clickFlag = clickFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }


}
