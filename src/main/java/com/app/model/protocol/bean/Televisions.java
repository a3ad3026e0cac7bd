package com.app.model.protocol.bean;

/**
 * A news item of the scrolling "TV" on the home page: its background and how many seconds it stays.
 */
public class Televisions {
    private String bg_url;
    private int seconds;

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
