package com.app.model.protocol.bean;

/**
 * One page of the server's, by the name the app asks for it ("user_agreement", "privacy", ...).
 */
public class ProtocolUrlB {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
