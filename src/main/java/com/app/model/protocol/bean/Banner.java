/*
 * Holds one banner's image URL as a single getter and setter field.
 */
package com.app.model.protocol.bean;

public class Banner {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
