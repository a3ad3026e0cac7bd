package com.app.model.protocol.bean;

/**
 * What to share: the kind of thing (type, e.g. "live" or "family") and its id.
 */
public class ShareParam {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
