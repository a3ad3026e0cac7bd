/*
 * Holds one feed post as plain fields, many of them display strings such as counts and times. A
 * few derived helpers sit on top. The isVideo helper decides from video_url, getVideoPreviewUrl
 * picks the first preview URL, and getVideoForm wraps video_url in a new VideoForm. That getter is
 * marked with serialize = false for fastjson, so serializing a Dynamic leaves the form out while
 * the stored fields are still written.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.model.form.VideoForm;
import com.app.model.protocol.BaseProtocol;

/**
 * One post of the feed ("dynamic"). duration is the audio or video length in seconds, as text;
 * a video post has video_url, and its preview_urls start with the cover.
 */
public class Dynamic extends BaseProtocol {
    private String id;
    private User user;
    private String content;
    private String city_name;
    private String show_at_text;
    private String audio_url;
    /**
     * This is kept as a String, not a number, so any arithmetic on it needs the caller to parse it
     * first.
     */
    private String duration;
    /**
     * Neither array is copied on get or set, so the caller and this object share the same array.
     */
    private String[] preview_urls;
    private String[] file_urls;
    private String video_url;
    /**
     * The like_num and comment_num fields are Strings too; this class never parses or changes
     * them.
     */
    private String like_num;
    private String comment_num;
    private boolean is_like;
    private boolean is_ringed;
    private boolean is_official;
    private String official_tag_url;
    private boolean is_monologue;
    private String monologue_at_text;
    private TopicSquare talk;
    private int comment_length;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public void setShow_at_text(String show_at_text) {
        this.show_at_text = show_at_text;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String[] getPreview_urls() {
        return preview_urls;
    }

    public void setPreview_urls(String[] preview_urls) {
        this.preview_urls = preview_urls;
    }

    public String[] getFile_urls() {
        return file_urls;
    }

    public void setFile_urls(String[] file_urls) {
        this.file_urls = file_urls;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public boolean isIs_official() {
        return is_official;
    }

    public void setIs_official(boolean is_official) {
        this.is_official = is_official;
    }

    public String getOfficial_tag_url() {
        return official_tag_url;
    }

    public void setOfficial_tag_url(String official_tag_url) {
        this.official_tag_url = official_tag_url;
    }

    public boolean isIs_monologue() {
        return is_monologue;
    }

    public void setIs_monologue(boolean is_monologue) {
        this.is_monologue = is_monologue;
    }

    public String getMonologue_at_text() {
        return monologue_at_text;
    }

    public void setMonologue_at_text(String monologue_at_text) {
        this.monologue_at_text = monologue_at_text;
    }

    public TopicSquare getTalk() {
        return talk;
    }

    public void setTalk(TopicSquare talk) {
        this.talk = talk;
    }

    /**
     * An empty string counts as no video, just as null does. For example, "" gives false and
     * "a.mp4" gives true.
     */
    public boolean isVideo() {
        return video_url != null && !video_url.isEmpty();
    }

    /**
     * The cover of a video dynamic is its first preview image.
     */
    public String getVideoPreviewUrl() {
        // This returns null both when preview_urls is null and when it is empty, so a post without
        // previews yields no cover instead of an index error.
        return preview_urls == null || preview_urls.length == 0 ? null : preview_urls[0];
    }

    /**
     * Without this, fastjson would treat the getter as a property and add a videoForm entry when a
     * Dynamic is serialized.
     */
    @JSONField(serialize = false)
    public VideoForm getVideoForm() {
        // Each call builds a fresh VideoForm with only url filled in, so changing a returned form
        // does not reach this Dynamic or later calls.
        VideoForm form = new VideoForm();
        form.url = video_url;
        return form;
    }

    /**
     * The most characters a comment on this dynamic may have; 0 for no limit of its own.
     */
    public int getComment_length() {
        return comment_length;
    }

    public void setComment_length(int comment_length) {
        this.comment_length = comment_length;
    }
}
