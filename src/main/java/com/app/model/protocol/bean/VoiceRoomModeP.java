/*
 * One page of RoomMode entries with its page number and page count. isLastPaged tells a caller
 * whether more pages remain.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * One page of room modes or decorations.
 */
public class VoiceRoomModeP extends BaseProtocol {
    private List<RoomMode> decorates;
    private int current_page;
    private int total_page;

    public List<RoomMode> getDecorates() {
        return decorates;
    }

    public void setDecorates(List<RoomMode> decorates) {
        this.decorates = decorates;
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

    public boolean isLastPaged() {
        // Needs a positive current_page, so an unset page (0) is never last. For example, page 3
        // of 3 and page 4 of 3 are last, while page 2 of 3 is not.
        return current_page > 0 && current_page >= total_page;
    }
}
