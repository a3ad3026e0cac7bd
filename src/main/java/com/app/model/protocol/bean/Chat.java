/*
 * Holds one group-chat message as plain fields, with its text, audio or image body each held in a
 * separate object. The isText, isAudio and isImage checks read content_type by prefix. Callers
 * pick which of contentObject, audio or image to read by asking these checks first. Any object,
 * including this one, can be returned from the getters as set, with no copying.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A message of a group chat (a family's chat is one too), sent by user_id at created_at (in
 * seconds). content_type is "text", "audio" or "image"; the matching part is in contentObject,
 * audio or image.
 */
public class Chat extends BaseProtocol {
    private int id;
    private int group_id;
    private int user_id;
    private long created_at;
    /**
     * This is matched by prefix, not by equality. For example, "image/png" makes isImage true. A
     * null value makes all three checks false.
     */
    private String content_type;
    private ChatContent contentObject;
    private Audio audio;
    private Image image;
    private int top;
    private long local_id;
    /**
     * The ids are kept as one String; this class neither splits nor checks it.
     */
    private String mention_ids;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public ChatContent getContentObject() {
        return contentObject;
    }

    public void setContentObject(ChatContent contentObject) {
        this.contentObject = contentObject;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public String getMention_ids() {
        return mention_ids;
    }

    public void setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }

    /**
     * This is null-safe: a null content_type returns false rather than throwing.
     */
    public boolean isText() {
        return content_type != null && content_type.startsWith("text");
    }

    public boolean isAudio() {
        return content_type != null && content_type.startsWith("audio");
    }

    /**
     * Like isText and isAudio, this is a prefix test. A type that starts with none of the three
     * prefixes makes all three checks false, so such a message has no body the checks point to.
     */
    public boolean isImage() {
        return content_type != null && content_type.startsWith("image");
    }
}
