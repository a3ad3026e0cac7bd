/*
 * Plain holder of six string fields for one image: the stored file's URL, a preview URL, the local
 * path, its size, and the emoticon id and keyword. Each field has a getter and setter, with no
 * logic between them.
 */
package com.app.model.protocol.bean;

/**
 * A picture message, or an emoticon when emoticonId is set. local_url is the file on this phone
 * before the upload.
 */
public class Image {
    private String file_oss_url;
    private String preview_url;
    private String local_url;
    /**
     * Kept as a string, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String size;
    /**
     * Null unless the image is an emoticon. Nothing here checks it or keeps it in step with
     * emoticon_keyWord.
     */
    private String emoticonId;
    private String emoticon_keyWord;

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getEmoticonId() {
        return emoticonId;
    }

    public void setEmoticonId(String emoticonId) {
        this.emoticonId = emoticonId;
    }

    public String getEmoticon_keyWord() {
        return emoticon_keyWord;
    }

    public void setEmoticon_keyWord(String emoticon_keyWord) {
        this.emoticon_keyWord = emoticon_keyWord;
    }
}
