package com.app.model.protocol.bean;

/**
 * A count that gifts can be sent in at once, with its name (e.g. 1314, "一生一世").
 */
public class SelectNumber {
    private String title;
    private int num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
