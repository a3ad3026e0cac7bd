/*
 * One page of AuctionHistory entries with its page numbers; isLastPaged tells from current_page
 * and total_page whether the page is the last.
 */
package com.app.model.protocol;

import java.util.List;

public class AuctionHistoryP extends BaseProtocol {
    private List<AuctionHistory> histories;
    private int current_page;
    private int total_page;

    public List<AuctionHistory> getHistories() {
        return histories;
    }

    public void setHistories(List<AuctionHistory> histories) {
        this.histories = histories;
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
     * current_page > 0 keeps a fresh object, page 0 of 0, from counting as last; e.g. page 3 of 3
     * gives true, page 2 of 3 false.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }
}
