package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One photo of a user's album, or an image of a dynamic shown in an album view (made from its url:
 * such an image has no id, so it can't be liked).
 */
public class Album implements Serializable {
    private String id;
    private String file_url;
    private String image_url;
    private String like_num;
    private boolean is_like;

    public Album() {
    }

    public Album(String url) {
        this.file_url = url;
        this.image_url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }
}
