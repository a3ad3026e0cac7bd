/*
 * Four strings with getters and setters and no other logic. Each field stays null until its setter
 * runs.
 */
package com.app.model.protocol.bean;

/**
 * One link to share: what the shared card shows and where it leads (download_url).
 */
public class InviteShare {
    private String title;
    /**
     * Card text shown beside the title. Nothing here limits its length or checks it for null.
     */
    private String slogan;
    private String icon_url;
    private String download_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
