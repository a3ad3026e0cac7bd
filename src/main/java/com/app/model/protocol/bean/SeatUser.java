/*
 * Holds one seat's state: who sits there, their display data, the mic state, a score and a
 * selection flag. isHostSeat and isGuestMics judge the seat's kind from number alone, so any other
 * number, such as 1, makes both false.
 */
package com.app.model.protocol.bean;

/**
 * One seat of a voice room and the user on it (user_id 0 when it is free). number -1 is the host
 * seat, -2 the guest seat, 1..n the mics. mic_status 1 is an open mic.
 */
public class SeatUser {
    private int number;
    /**
     * Setting this to 0 marks the seat free in meaning only. The nickname, avatar and other user
     * fields keep their values until they are set again.
     */
    private int user_id;
    private String nickname;
    private String avatar_url;
    private int sex;
    /**
     * Int code where only 1 has a stated meaning, so not every nonzero value should be read as an
     * open mic.
     */
    private int mic_status;
    private String mic_frame_url;
    /**
     * Sits beside score_text, which holds the formatted form to show. The two are set separately
     * and can disagree.
     */
    private int score;
    private String score_text;
    private int noble_level;
    private String emoticon_url;
    private AvatarFrameInfo avatar_frame_info;
    /**
     * Defaults to false, and nothing here ties it to number or user_id.
     */
    private boolean select;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScore_text() {
        return score_text;
    }

    public void setScore_text(String score_text) {
        this.score_text = score_text;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getEmoticon_url() {
        return emoticon_url;
    }

    public void setEmoticon_url(String emoticon_url) {
        this.emoticon_url = emoticon_url;
    }

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public void setAvatar_frame_info(AvatarFrameInfo avatar_frame_info) {
        this.avatar_frame_info = avatar_frame_info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isHostSeat() {
        // Example: number -1 gives true here and false from isGuestMics, while number 3 gives
        // false from both.
        return number == -1;
    }

    public boolean isGuestMics() {
        return number == -2;
    }
}
