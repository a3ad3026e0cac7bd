package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class DynamicListP extends BaseProtocol {
    private List<Dynamic> feeds;
    private List<TabMenu> tabs;
    private int current_page;
    private int total_page;
    private long expired_at;
    private int total_entries;

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Dynamic> feeds) {
        this.feeds = feeds;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }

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

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    /**
     * True once a page has come and it is the last one; a cursor no answer has filled yet is not.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }

    /**
     * How many dynamics the whole list has, in a user's list.
     */
    public int getTotal_entries() {
        return total_entries;
    }

    public void setTotal_entries(int total_entries) {
        this.total_entries = total_entries;
    }
}
