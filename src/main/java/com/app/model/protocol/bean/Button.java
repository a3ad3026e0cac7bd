/*
 * Holds a button's title, content and client_url as plain fields with getters and setters, and
 * adds no behaviour.
 */
package com.app.model.protocol.bean;

public class Button {
    private String title;
    private String content;
    /**
     * The value is stored as given; nothing here checks its form.
     */
    private String client_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }
}
