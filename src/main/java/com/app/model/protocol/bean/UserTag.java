package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category of a user's interests (sports, music, ...): its tags and the colors they show in.
 */
public class UserTag implements Serializable {
    private List<String> list;
    private String back_color;
    private String text_color;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getBack_color() {
        return back_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }
}
