package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A dynamic shared into a chat: its text, its first image (or the video's cover), when it was
 * posted and the page that opens it.
 */
public class UserDynamic {
    private String content;
    private String image_url;
    private String video_url;
    private String created_at_text;
    private String click_url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    @JSONField(serialize = false)
    public boolean isVideo() {
        return video_url != null && !video_url.isEmpty();
    }
}
