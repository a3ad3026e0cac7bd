/*
 * Carries one voice-room push as a single object: action names the change, and the is* checks
 * compare it against fixed strings so a receiver can branch on them. The seat fields can be copied
 * into a SeatUser by toSeatUser. The room-wide fields (mode, background, notice, mic pattern,
 * visitor status, auction and rank) stay on this object to be read directly. Every check is false
 * when action is null, because each literal is the receiver of equals.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A change in a voice room, as pushed to the room's members; action says which. The seat fields
 * describe the seat the change is about.
 */
public class VoiceRoom extends BaseProtocol {
    /**
     * Matched only by the is* methods; null or an unknown value makes every one of them false.
     */
    private String action;
    private int id;
    private int family_id;
    private int user_id;
    /**
     * Copied into SeatUser by toSeatUser, in the numbering VoiceRoomBaseP describes (host -1,
     * guest -2, mics from 1).
     */
    private int number;
    private String nickname;
    private String avatar_url;
    private int sex;
    private int mic_status;
    private String mic_frame_url;
    private String score_text;
    private String emoticon_url;
    private int num;
    private int status;
    private String content;
    private int mode;
    private String bg_url;
    private String room_notice;
    /**
     * Read only by isMicFree, which needs the exact string "free"; null, "Free" or any other value
     * gives false.
     */
    private String upper_mic_pattern;
    private int visitor_pattern_status;
    /**
     * Not copied by toSeatUser, so a caller that needs the auction or rank must read it from this
     * object.
     */
    private AuctionInfo auction_info;
    private RoomRank rank_info;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public String getMic_frame_url() {
        return mic_frame_url;
    }

    public void setMic_frame_url(String mic_frame_url) {
        this.mic_frame_url = mic_frame_url;
    }

    public String getScore_text() {
        return score_text;
    }

    public void setScore_text(String score_text) {
        this.score_text = score_text;
    }

    public String getEmoticon_url() {
        return emoticon_url;
    }

    public void setEmoticon_url(String emoticon_url) {
        this.emoticon_url = emoticon_url;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public String getRoom_notice() {
        return room_notice;
    }

    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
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
     * Copies the eight seat fields (number, user, nickname, avatar, sex, mic status, mic frame and
     * score text) into a new SeatUser. Emoticon, num, status and all room-wide fields are left
     * out.
     */
    public SeatUser toSeatUser() {
        SeatUser seat = new SeatUser();
        seat.setNumber(number);
        seat.setUser_id(user_id);
        seat.setNickname(nickname);
        seat.setAvatar_url(avatar_url);
        seat.setSex(sex);
        seat.setMic_status(mic_status);
        seat.setMic_frame_url(mic_frame_url);
        seat.setScore_text(score_text);
        return seat;
    }

    /**
     * Uses the same test as VoiceRoomBaseP.isMicFree, so a pushed change and a fetched room read
     * the pattern alike.
     */
    public boolean isMicFree() {
        return "free".equals(upper_mic_pattern);
    }

    /**
     * Calls equals on the literal rather than on action, so a missing action yields false instead
     * of throwing; matching is exact and case-sensitive.
     */
    private boolean is(String name) {
        return name.equals(action);
    }

    /**
     * Each check compares against a different literal, so at most one of them is true for a given
     * object.
     */
    public boolean isUpperMic() {
        return is("upper_mic");
    }

    public boolean isLowerMic() {
        return is("lower_mic");
    }

    public boolean isChangeMicStatus() {
        return is("change_mic_status");
    }

    public boolean isAuthRemind() {
        return is("auth_remind");
    }

    public boolean isAuthResult() {
        return is("auth_result");
    }

    public boolean isInvite() {
        return is("invite");
    }

    public boolean isTips() {
        return is("tips");
    }

    public boolean isMicFrameUpdate() {
        return is("mic_frame_update");
    }

    public boolean isMicScore() {
        return is("mic_score");
    }

    public boolean isMicEmoticon() {
        return is("mic_emoticon");
    }

    /**
     * Only the exact string "auction" matches; "bid_auction" and "update_bid_auction" make this
     * false and have their own checks.
     */
    public boolean isAuction() {
        return is("auction");
    }

    public boolean isBidAuction() {
        return is("bid_auction");
    }

    public boolean isUpdateBidAuction() {
        return is("update_bid_auction");
    }

    public boolean isAuctionResult() {
        return is("auction_result");
    }

    public boolean isClose() {
        return is("close");
    }

    public boolean isEnter() {
        return is("enter");
    }

    public boolean isKickUser() {
        return is("kick_user");
    }

    public boolean isRankUpdate() {
        return is("rank_update");
    }

    public boolean isRoomNotice() {
        return is("room_notice");
    }

    public boolean isChangeMode() {
        return is("change_mode");
    }

    public boolean isUpdateDecorate() {
        return is("update_decorate");
    }

    public boolean isChangeMicPattern() {
        return is("change_mic_pattern");
    }

    public boolean isChangeVisitorPatternStatus() {
        return is("change_visitor_pattern_status");
    }
}
