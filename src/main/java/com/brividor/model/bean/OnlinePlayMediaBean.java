/*
 * Describes one media item of a post, with an id, a type code, a video URL and an image URL.
 * OnlinePlayUserBean holds a list of these, and the bean can be written with Java serialization.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class OnlinePlayMediaBean implements Serializable{

    private static final long serialVersionUID = -1155007880480590140L;
    private String mediaId;
    private String videoUrl;
    /**
     * No constants define the type codes here, and nothing in the bean uses them to choose between
     * videoUrl and imageUrl.
     */
    private int type;
    private String imageUrl;

    public String getMediaId() {
        return mediaId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
