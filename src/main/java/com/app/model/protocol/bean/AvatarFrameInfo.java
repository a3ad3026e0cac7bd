package com.app.model.protocol.bean;

/**
 * The frame drawn around a seat's avatar: a picture or an SVGA animation, told by its URL.
 */
public class AvatarFrameInfo {
    private String round_tag_url;

    public String getRound_tag_url() {
        return round_tag_url;
    }

    public void setRound_tag_url(String round_tag_url) {
        this.round_tag_url = round_tag_url;
    }

    public boolean isSvga() {
        return round_tag_url != null && round_tag_url.endsWith(".svga");
    }

    public boolean isImage() {
        return round_tag_url != null && !isSvga();
    }
}
