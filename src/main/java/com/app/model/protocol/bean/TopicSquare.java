/*
 * Describes one topic entry as an int id, a name, a can_click flag and the feed_num count, all
 * plain fields behind getters and setters; it is Serializable, and TopicSquareP carries a list of
 * them.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class TopicSquare implements Serializable {
    private String name;
    private boolean can_click;
    private int id;
    private int feed_num;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * How many dynamics the topic has.
     */
    public int getFeed_num() {
        return feed_num;
    }

    public void setFeed_num(int feed_num) {
        this.feed_num = feed_num;
    }
}
