package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The notice asking for a permission; an empty title means there is nothing to ask.
 */
public class PurviewNotify extends BaseProtocol {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
