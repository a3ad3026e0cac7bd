/*
 * Holds one voice-room auction's state as plain fields with getters and setters. The status field
 * is compared against the five STATUS_ constants, and canDeal combines status with bidder_id to
 * decide whether the auction can be closed.
 */
package com.app.model.protocol.bean;

/**
 * The auction running in a voice room. Times are in seconds since the epoch.
 */
public class AuctionInfo {
    /**
     * These are the codes status is compared with, numbered 0 to 4; only STATUS_IS_SELLING is used
     * in this class, by canDeal.
     */
    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_SETTING_PRICE = 1;
    public static final int STATUS_IS_SELLING = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAIL = 4;

    private int voice_room_auction_id;
    private int status;
    private String content;
    private int amount;
    /**
     * A value of zero or less counts as no bid in canDeal.
     */
    private int bidder_id;
    private long current_at;
    private long expired_at;

    public int getVoice_room_auction_id() {
        return voice_room_auction_id;
    }

    public void setVoice_room_auction_id(int voice_room_auction_id) {
        this.voice_room_auction_id = voice_room_auction_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBidder_id() {
        return bidder_id;
    }

    public void setBidder_id(int bidder_id) {
        this.bidder_id = bidder_id;
    }

    public long getCurrent_at() {
        return current_at;
    }

    public void setCurrent_at(long current_at) {
        this.current_at = current_at;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    /**
     * The auction can be closed once it is on sale and somebody has bid.
     */
    public boolean canDeal() {
        // Both conditions must hold. For example, status 2 with bidder_id 17 gives true. Status 2
        // with bidder_id 0, or status 3 with any bidder, gives false.
        return status == STATUS_IS_SELLING && bidder_id > 0;
    }
}
