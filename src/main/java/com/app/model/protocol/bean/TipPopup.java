/*
 * Pairs a title with content text for a popup; User holds one in tip_popup, and being
 * Serializable, both strings go with it under Java serialization.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class TipPopup implements Serializable {
    private String title;
    private String content;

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
}
