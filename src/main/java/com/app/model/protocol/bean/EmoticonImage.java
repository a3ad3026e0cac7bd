package com.app.model.protocol.bean;

/**
 * An image emoticon: its file, and the keyword it was found by when picked from a search.
 */
public class EmoticonImage {
    private String file_url;
    private String emoticon_keyword;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getEmoticon_keyword() {
        return emoticon_keyword;
    }

    public void setEmoticon_keyword(String emoticon_keyword) {
        this.emoticon_keyword = emoticon_keyword;
    }
}
