/*
 * Serializable holder of one image string under the field name images.
 */
package com.solroren.model;

import java.io.Serializable;

public class SliderPicUrl implements Serializable {
    String images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
