/*
 * Describes a PK between two voice rooms from this room's side, whether pushed or fetched. step
 * holds one of the FIGHT_STEP_* values, while action and its is* checks tell which change a push
 * reports. The two are separate fields and no method reads both, so a pk_begin push need not carry
 * a matching step. Paired fields hold this room's and the other room's name, avatar, mic status
 * and score. fromHttp is a flag the caller sets itself.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A PK between two voice rooms, from this room's side (the other_ fields are the other room's).
 * step is FIGHT_STEP_*; action says what changed when the fight comes as a push. Times are in
 * seconds.
 */
public class VoiceRoomFight extends BaseProtocol {
    /**
     * The steps are 1, 2 and 3; a step left at the default 0 matches none of them.
     */
    public static final int FIGHT_STEP_INVITING = 1;
    public static final int FIGHT_STEP_READY = 2;
    public static final int FIGHT_STEP_PK_ING = 3;

    /**
     * Read only by is(); null makes every action check false.
     */
    private String action;
    private int fight_id;
    private int step;
    private int duration;
    private int voice_room_id;
    private int other_voice_room_id;
    private String name;
    private String avatar_url;
    private String other_name;
    private String other_avatar_url;
    /**
     * Tells which colour team this room is on; the other room is on the opposite one.
     */
    private boolean is_red_team;
    private int mic_status;
    private int other_mic_status;
    private int chat_status;
    private int seconds;
    private int total_seconds;
    private long begin_at;
    private long end_at;
    private int total_score;
    private int score;
    private String score_text;
    private int other_score;
    private String other_score_text;
    private String tips;
    private String fight_channel_info;
    /**
     * Null until setRanks is called.
     */
    private List<User> ranks;
    /**
     * False by default and changed only through setFromHttp, so it is set only where a caller
     * marks a fight it fetched itself.
     */
    private boolean fromHttp;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getFight_id() {
        return fight_id;
    }

    public void setFight_id(int fight_id) {
        this.fight_id = fight_id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public int getOther_voice_room_id() {
        return other_voice_room_id;
    }

    public void setOther_voice_room_id(int other_voice_room_id) {
        this.other_voice_room_id = other_voice_room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public void setOther_avatar_url(String other_avatar_url) {
        this.other_avatar_url = other_avatar_url;
    }

    public boolean isIs_red_team() {
        return is_red_team;
    }

    public void setIs_red_team(boolean is_red_team) {
        this.is_red_team = is_red_team;
    }

    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public int getOther_mic_status() {
        return other_mic_status;
    }

    public void setOther_mic_status(int other_mic_status) {
        this.other_mic_status = other_mic_status;
    }

    public int getChat_status() {
        return chat_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getTotal_seconds() {
        return total_seconds;
    }

    public void setTotal_seconds(int total_seconds) {
        this.total_seconds = total_seconds;
    }

    public long getBegin_at() {
        return begin_at;
    }

    public void setBegin_at(long begin_at) {
        this.begin_at = begin_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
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

    public int getOther_score() {
        return other_score;
    }

    public void setOther_score(int other_score) {
        this.other_score = other_score;
    }

    public String getOther_score_text() {
        return other_score_text;
    }

    public void setOther_score_text(String other_score_text) {
        this.other_score_text = other_score_text;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFight_channel_info() {
        return fight_channel_info;
    }

    public void setFight_channel_info(String fight_channel_info) {
        this.fight_channel_info = fight_channel_info;
    }

    public List<User> getRanks() {
        return ranks;
    }

    public void setRanks(List<User> ranks) {
        this.ranks = ranks;
    }

    public boolean isFromHttp() {
        return fromHttp;
    }

    public void setFromHttp(boolean fromHttp) {
        this.fromHttp = fromHttp;
    }

    /**
     * Calls equals on the literal, so a null action gives false instead of throwing; matching is
     * exact and case-sensitive.
     */
    private boolean is(String name) {
        return name.equals(action);
    }

    /**
     * The invite actions are four separate strings: "reject_invite" does not make
     * isPassiveRejectInvite true, nor the reverse.
     */
    public boolean isInvited() {
        return is("invited");
    }

    public boolean isCancelInvite() {
        return is("cancel_invite");
    }

    public boolean isRejectInvite() {
        return is("reject_invite");
    }

    public boolean isPassiveRejectInvite() {
        return is("passive_reject_invite");
    }

    public boolean isCreate() {
        return is("create");
    }

    /**
     * Tests only action; step is not consulted, so this is true for a pk_begin push whatever step
     * it carries.
     */
    public boolean isPkBegin() {
        return is("pk_begin");
    }

    public boolean isPkClose() {
        return is("pk_close");
    }

    public boolean isPkTips() {
        return is("pk_tips");
    }

    public boolean isUpdateRank() {
        return is("update_rank");
    }

    public boolean isUpdateScore() {
        return is("update_score");
    }

    public boolean isUpdateMicStatus() {
        return is("update_mic_status");
    }

    public boolean isUpdateChannelInfo() {
        return is("update_channel_info");
    }
}
