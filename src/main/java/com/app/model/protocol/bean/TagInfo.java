package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A tag shown with a user: its picture (tag_url, an SVGA animation when it names an .svga file),
 * or, as a noble's big tag, its image, background, description and the page it opens.
 */
public class TagInfo implements Serializable {
    private String tag_url;
    private String image_url;
    private String bg_url;
    private String description;
    private String click_url;

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    @JSONField(serialize = false)
    public boolean isSvga() {
        return tag_url != null && tag_url.contains(".svga");
    }
}
