package com.app.model.protocol.bean;

/**
 * One emoticon: the tag written in text (e.g. "[微笑]") and the image file shown for it.
 */
public class Emoticon {
    private String tag;
    private String file;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
