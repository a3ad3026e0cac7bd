package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * One page of users. Lists keep the last page that came back and hand it in again as the
 * cursor for the next one; selectIndex and apiUrl are kept by the app, not sent by the server.
 */
public class UserListP extends BaseProtocol {
    private List<User> users;
    private List<User> members;
    private List<TabMenu> tabs;
    private int current_page;
    private int total_page;
    private long expired_at;
    private int selectIndex;
    private String apiUrl;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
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

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * True once a page has come and it is the last one; a cursor no answer has filled yet is not.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }
}
