/*
 * Holds the full state of one voice room as a protocol object: identity and channel fields,
 * room-wide settings, the seated users and, when present, an auction and a rank. Two checks are
 * derived from it. isMicFree reads the mic pattern, and isAuction reads whether auction_info is
 * set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A voice room with its seats: the host seat (number -1), the guest seat (number -2) and the mics
 * (numbers 1..n, in order). upper_mic_pattern "free" lets anyone take a free seat; any other
 * pattern makes taking a seat an application the managers answer.
 */
public class VoiceRoomBaseP extends BaseProtocol {
    private int id;
    private int status;
    private String theme;
    private String channel_no;
    private String token;
    private int mode;
    private String bg_url;
    private String upper_mic_pattern;
    private int visitor_pattern_status;
    private int default_mic_status;
    private int auth_num;
    private int report_time;
    private int mic_report_time;
    private boolean is_open;
    /**
     * Null until setHost is called.
     */
    private SeatUser host;
    /**
     * Holds a single SeatUser, not a list, for the one guest seat.
     */
    private SeatUser guest_mics;
    /**
     * Null until setMics is called; an empty list means no mic seats.
     */
    private List<SeatUser> mics;
    private AuctionInfo auction_info;
    private RoomRank rank_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getUpper_mic_pattern() {
        return upper_mic_pattern;
    }

    public void setUpper_mic_pattern(String upper_mic_pattern) {
        this.upper_mic_pattern = upper_mic_pattern;
    }

    public int getVisitor_pattern_status() {
        return visitor_pattern_status;
    }

    public void setVisitor_pattern_status(int visitor_pattern_status) {
        this.visitor_pattern_status = visitor_pattern_status;
    }

    public int getDefault_mic_status() {
        return default_mic_status;
    }

    public void setDefault_mic_status(int default_mic_status) {
        this.default_mic_status = default_mic_status;
    }

    public int getAuth_num() {
        return auth_num;
    }

    public void setAuth_num(int auth_num) {
        this.auth_num = auth_num;
    }

    public int getReport_time() {
        return report_time;
    }

    public void setReport_time(int report_time) {
        this.report_time = report_time;
    }

    public int getMic_report_time() {
        return mic_report_time;
    }

    public void setMic_report_time(int mic_report_time) {
        this.mic_report_time = mic_report_time;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public SeatUser getHost() {
        return host;
    }

    public void setHost(SeatUser host) {
        this.host = host;
    }

    public SeatUser getGuest_mics() {
        return guest_mics;
    }

    public void setGuest_mics(SeatUser guest_mics) {
        this.guest_mics = guest_mics;
    }

    public List<SeatUser> getMics() {
        return mics;
    }

    public void setMics(List<SeatUser> mics) {
        this.mics = mics;
    }

    public AuctionInfo getAuction_info() {
        return auction_info;
    }

    public void setAuction_info(AuctionInfo auction_info) {
        this.auction_info = auction_info;
    }

    public RoomRank getRank_info() {
        return rank_info;
    }

    public void setRank_info(RoomRank rank_info) {
        this.rank_info = rank_info;
    }

    /**
     * Exact, case-sensitive match on "free". A null pattern gives false, so the room is then
     * treated as one where taking a seat is an application.
     */
    public boolean isMicFree() {
        return "free".equals(upper_mic_pattern);
    }

    /**
     * True while the room holds an auction.
     */
    public boolean isAuction() {
        // Decided by presence alone: the AuctionInfo's own fields are not looked at, and only
        // setting null ends the auction here.
        return auction_info != null;
    }
}
