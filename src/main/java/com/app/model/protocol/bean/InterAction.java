package com.app.model.protocol.bean;

/**
 * An interaction emote: the page it belongs to (url) and the tag image that page's menu then shows.
 */
public class InterAction {
    private String url;
    private String tag_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }
}
