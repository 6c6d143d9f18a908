/*
 * Holds the id of one album image as a string, given at construction and replaceable through the
 * setter.
 */
package com.brividor.model.request;

/**
 * Deletes one of my album images.
 */
public class DeleteImgRequest {

    private String imgId;

    public DeleteImgRequest(String imgId) {
        this.imgId = imgId;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
