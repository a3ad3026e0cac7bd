package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user's wealth (fortune) or charm level and its badge.
 */
public class LevelInfo implements Serializable {
    public int level;
    public String level_icon_url;
}
