/*
 * Holds a title and the URL of a preview image as a serializable bean; both fields start null and
 * change only through their setters.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class VideoExample implements Serializable {
    private String title;
    private String preview_image_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreview_image_url() {
        return preview_image_url;
    }

    public void setPreview_image_url(String preview_image_url) {
        this.preview_image_url = preview_image_url;
    }
}
