/*
 * Holds one quick phrase's id and text. It implements Serializable, and its int and String fields
 * can both be written through Java serialization.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class FastWord implements Serializable {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
