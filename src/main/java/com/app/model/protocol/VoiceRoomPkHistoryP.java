/*
 * Holds one page of past PK entries together with the page counters that isLastPaged reads.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VoiceRoomInvite;

import java.util.List;

/**
 * One page of this room's past PKs.
 */
public class VoiceRoomPkHistoryP extends BaseProtocol {
    private List<VoiceRoomInvite> histories;
    private int current_page;
    private int total_page;

    public List<VoiceRoomInvite> getHistories() {
        return histories;
    }

    public void setHistories(List<VoiceRoomInvite> histories) {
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
     * A page must have come first: with current_page still 0 the result is false even if
     * total_page is 0 too, while page 5 of 5 gives true.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }
}
