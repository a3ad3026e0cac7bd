package com.app.model.protocol;

import com.app.model.protocol.bean.Love;

import java.util.List;

/**
 * One page of the couple ranking.
 */
public class LoveListP extends BaseProtocol {
    private List<Love> users;
    private int current_page;
    private int total_page;

    public List<Love> getUsers() {
        return users;
    }

    public void setUsers(List<Love> users) {
        this.users = users;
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

    /**
     * True once a page has come and it is the last one.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }
}
