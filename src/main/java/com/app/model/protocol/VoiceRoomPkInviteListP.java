/*
 * Holds one page of rooms that can be invited to a PK, with current_page and total_page for
 * paging.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VoiceRoomInvite;

import java.util.List;

/**
 * One page of the rooms this room can invite to a PK.
 */
public class VoiceRoomPkInviteListP extends BaseProtocol {
    private List<VoiceRoomInvite> voice_rooms;
    private int current_page;
    private int total_page;

    public List<VoiceRoomInvite> getVoice_rooms() {
        return voice_rooms;
    }

    public void setVoice_rooms(List<VoiceRoomInvite> voice_rooms) {
        this.voice_rooms = voice_rooms;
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
     * current_page > 0 keeps an unfilled object from counting as last; after that, reaching or
     * passing total_page does, so page 2 of 2 gives true and 1 of 2 gives false.
     */
    public boolean isLastPaged() {
        return current_page > 0 && current_page >= total_page;
    }
}
