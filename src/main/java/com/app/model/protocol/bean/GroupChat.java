/*
 * Plain data holder with a numeric id and a name, each with a getter and setter, added to whatever
 * BaseProtocol carries.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A group chat as its members see it.
 */
public class GroupChat extends BaseProtocol {
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
