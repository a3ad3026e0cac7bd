package com.app.model.protocol.bean;

import java.io.Serializable;

public class TopicSquare implements Serializable {
    private String name;
    private boolean can_click;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCan_click() {
        return can_click;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }
}
