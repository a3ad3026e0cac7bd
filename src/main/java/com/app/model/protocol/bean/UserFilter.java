package com.app.model.protocol.bean;

import java.util.List;

/**
 * One group of the user filter (e.g. age or distance): its title and the choices, one of which is
 * picked.
 */
public class UserFilter {
    private String title;
    private List<UserFilterItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserFilterItem> getItems() {
        return items;
    }

    public void setItems(List<UserFilterItem> items) {
        this.items = items;
    }

    /**
     * One choice of a filter group.
     */
    public static class UserFilterItem {
        private String title;
        private boolean is_selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
}
