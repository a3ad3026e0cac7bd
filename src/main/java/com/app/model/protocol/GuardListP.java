/*
 * Only a page cursor, current_page and total_page, with no list of entries, on top of
 * BaseProtocol's error fields.
 */
package com.app.model.protocol;

public class GuardListP extends BaseProtocol {
    private int current_page;
    private int total_page;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
