/*
 * Wraps the uploaded image under the JSON key "image"; the field has no initializer, so getImage
 * returns null when the key is absent.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of an image upload.
 */
public class ImageResponse implements Serializable {

    private static final long serialVersionUID = 2845145067812534001L;

    @Expose
    @SerializedName("image")
    private Image image;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
