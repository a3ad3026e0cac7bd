/*
 * A plain bean of six fields, each with a getter and a setter, filled as an item of an answer's
 * histories list; it does not extend BaseProtocol, so it has no error fields of its own.
 */
package com.app.model.protocol;

/**
 * A closed auction: who won it (nickname, avatar_url), the gift paid (image_url, num) and the
 * relation won.
 */
public class AuctionHistory {
    private String nickname;
    private String avatar_url;
    private String image_url;
    /**
     * num is an int, so it reads 0 until set.
     */
    private int num;
    /**
     * Kept as display text, read and written as is; nothing here parses it.
     */
    private String relation_text;
    /**
     * A ready-made string rather than a timestamp, so no time arithmetic is done with it here.
     */
    private String expired_text;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRelation_text() {
        return relation_text;
    }

    public void setRelation_text(String relation_text) {
        this.relation_text = relation_text;
    }

    public String getExpired_text() {
        return expired_text;
    }

    public void setExpired_text(String expired_text) {
        this.expired_text = expired_text;
    }
}
