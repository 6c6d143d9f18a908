/*
 * Wraps a single ImageBean with no message or success field, stored and returned by reference.
 */
package com.brividor.model.response;

import com.brividor.model.bean.ImageBean;

public class UploadImgResponse{

    /**
     * image
     */
    private ImageBean image;


    public ImageBean getImage() {
        return this.image;
    }


    public void setImage(ImageBean image) {
        this.image = image;
    }
}
