package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * The bar that asks the user to complete the profile: its text and background by day and by night,
 * its button and the page the button opens.
 */
public class GuideProfileInfo implements Serializable {
    private String title;
    private String night_title;
    private String bg_color;
    private String night_bg_color;
    private String button_content;
    private String click_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNight_title() {
        return night_title;
    }

    public void setNight_title(String night_title) {
        this.night_title = night_title;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getNight_bg_color() {
        return night_bg_color;
    }

    public void setNight_bg_color(String night_bg_color) {
        this.night_bg_color = night_bg_color;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
