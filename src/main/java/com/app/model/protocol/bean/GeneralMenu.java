package com.app.model.protocol.bean;

/**
 * One switch row of the general settings: its title, the user setting it changes (key), the
 * setting's status (0 or 1) and the kind of row (type).
 */
public class GeneralMenu {
    private String title;
    private String key;
    private int status;
    private int type;

    public GeneralMenu(String title, String key, int status, int type) {
        this.title = title;
        this.key = key;
        this.status = status;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
