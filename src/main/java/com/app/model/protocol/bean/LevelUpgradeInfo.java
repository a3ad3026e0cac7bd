package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A medal or noble level the user has just reached, for the reminder to show: the level's name
 * and images, the user's avatar, and where to go to show it off (describe is the button's text,
 * client_url its link, room_id the room it leads to). An empty name means nothing to remind.
 */
public class LevelUpgradeInfo extends BaseProtocol {
    private String name;
    private String avatar_url;
    private String text_url;
    private String level_text_url;
    private String bg_url;
    private String describe;
    private String client_url;
    private String room_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getText_url() {
        return text_url;
    }

    public void setText_url(String text_url) {
        this.text_url = text_url;
    }

    public String getLevel_text_url() {
        return level_text_url;
    }

    public void setLevel_text_url(String level_text_url) {
        this.level_text_url = level_text_url;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
