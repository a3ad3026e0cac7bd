/*
 * Carries one call's signalling as mapped from the server's JSON, and also the call window's own
 * state for that call. The server fills the strings, the two users, the three timers and the
 * nested info blocks. The window then sets iCall, the mute and speaker flags and the narrowing
 * flags on the same object while the call goes on. Predicates turn action, type and fr into
 * booleans, getUser picks the peer through iCall, and isBelongToMe checks both sides against the
 * user that RuntimeData holds. Getters marked serialize = false stay out of any JSON that fastjson
 * writes from the object.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.model.RuntimeData;
import com.app.model.form.VideoForm;
import com.app.model.protocol.BaseProtocol;

/**
 * One call between sender and receiver, as the server reports it (action says where it stands:
 * call, wait, accept, reject, cancel, timeout, close), plus what this side keeps about it while
 * the call window is open (iCall, mute and speaker states, narrow window).
 */
public class AgoraDialog extends BaseProtocol {
    /**
     * Kept as a string as sent; nothing here compares or parses it.
     */
    private String id;
    /**
     * Read through isCall to isClose; a value that matches none of those seven words leaves all of
     * them false.
     */
    private String action;
    /**
     * isAudio tests this against "audio"; any other value, null included, counts as not audio.
     */
    private String type;
    private String childType;
    /**
     * Only "fast" marks a speed dating call; null or any other value does not.
     */
    private String fr;
    private String call_from;
    /**
     * sender and receiver may each be null; isBelongToMe checks before it reads an id, but getUser
     * can hand back null.
     */
    private User sender;
    private User receiver;
    /**
     * Kept as given; nothing in this class reads token or channel_no.
     */
    private String token;
    private String channel_no;
    /**
     * These three ints default to 0 when the JSON leaves them out; this class only stores them.
     */
    private int timeout;
    private int delay_time;
    private int connect_wait_time;
    private String body;
    private String dialog_tip;
    private String remind;
    /**
     * The tip strings are kept as sent, and each is null when its key is absent.
     */
    private String price_tip;
    private String system_tip;
    private String close_after_tip;
    private String close_guide_content;
    /**
     * Missing booleans read as false, so an answer without these keys turns each of the four off.
     */
    private boolean close_need_guide;
    private boolean manual_close_dialog;
    private boolean can_comment;
    private boolean is_support_guess;
    /**
     * bg_url is the only field that getVideoForm copies; bg_type and bg_video_image_url are only
     * stored here.
     */
    private String bg_url;
    private String bg_type;
    private String bg_video_image_url;
    /**
     * Each info block stays null when the JSON lacks it, so a reader checks for null before using
     * its fields.
     */
    private SmallInfo small_info;
    private MatchingInfo matching_info;
    private HeartBeatChallengeInfo heartbeat_challenge_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getCall_from() {
        return call_from;
    }

    public void setCall_from(String call_from) {
        this.call_from = call_from;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public int getConnect_wait_time() {
        return connect_wait_time;
    }

    public void setConnect_wait_time(int connect_wait_time) {
        this.connect_wait_time = connect_wait_time;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDialog_tip() {
        return dialog_tip;
    }

    public void setDialog_tip(String dialog_tip) {
        this.dialog_tip = dialog_tip;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getPrice_tip() {
        return price_tip;
    }

    public void setPrice_tip(String price_tip) {
        this.price_tip = price_tip;
    }

    public String getSystem_tip() {
        return system_tip;
    }

    public void setSystem_tip(String system_tip) {
        this.system_tip = system_tip;
    }

    public String getClose_after_tip() {
        return close_after_tip;
    }

    public void setClose_after_tip(String close_after_tip) {
        this.close_after_tip = close_after_tip;
    }

    public String getClose_guide_content() {
        return close_guide_content;
    }

    public void setClose_guide_content(String close_guide_content) {
        this.close_guide_content = close_guide_content;
    }

    public boolean isClose_need_guide() {
        return close_need_guide;
    }

    public void setClose_need_guide(boolean close_need_guide) {
        this.close_need_guide = close_need_guide;
    }

    public boolean isManual_close_dialog() {
        return manual_close_dialog;
    }

    public void setManual_close_dialog(boolean manual_close_dialog) {
        this.manual_close_dialog = manual_close_dialog;
    }

    public boolean isCan_comment() {
        return can_comment;
    }

    public void setCan_comment(boolean can_comment) {
        this.can_comment = can_comment;
    }

    public boolean isIs_support_guess() {
        return is_support_guess;
    }

    public void setIs_support_guess(boolean is_support_guess) {
        this.is_support_guess = is_support_guess;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getBg_type() {
        return bg_type;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    public String getBg_video_image_url() {
        return bg_video_image_url;
    }

    public void setBg_video_image_url(String bg_video_image_url) {
        this.bg_video_image_url = bg_video_image_url;
    }

    public SmallInfo getSmall_info() {
        return small_info;
    }

    public void setSmall_info(SmallInfo small_info) {
        this.small_info = small_info;
    }

    public MatchingInfo getMatching_info() {
        return matching_info;
    }

    public void setMatching_info(MatchingInfo matching_info) {
        this.matching_info = matching_info;
    }

    public HeartBeatChallengeInfo getHeartbeat_challenge_info() {
        return heartbeat_challenge_info;
    }

    public void setHeartbeat_challenge_info(HeartBeatChallengeInfo heartbeat_challenge_info) {
        this.heartbeat_challenge_info = heartbeat_challenge_info;
    }

    /** Whether the small window is covered while the call is narrowed. */
    private boolean close_small_window;
    /**
     * getUser branches on this flag; it defaults to false, so until this side marks itself as the
     * caller, getUser returns the sender.
     */
    private boolean iCall;
    /**
     * Local controls start false: nothing is muted on this side and the speaker is off until the
     * window sets them.
     */
    private boolean muteAudio;
    private boolean muteVideo;
    private boolean speakerOpen;
    /**
     * The peer's mute states, false until the window learns otherwise, and kept apart from this
     * side's own flags.
     */
    private boolean remoteMuteAudio;
    private boolean remoteMuteVideo;
    private boolean localIsMe;
    private boolean narrowDialog;
    private boolean hasReverseUser;
    private boolean reverseCall;

    public boolean isCloseSmallWindow() {
        return close_small_window;
    }

    public void setClose_small_window(boolean close_small_window) {
        this.close_small_window = close_small_window;
    }

    /** True when this side placed the call. */
    public boolean isICall() {
        return iCall;
    }

    public void setICall(boolean iCall) {
        this.iCall = iCall;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public boolean isMuteVideo() {
        return muteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public boolean isSpeakerOpen() {
        return speakerOpen;
    }

    public void setSpeakerOpen(boolean speakerOpen) {
        this.speakerOpen = speakerOpen;
    }

    public boolean isRemoteMuteAudio() {
        return remoteMuteAudio;
    }

    public void setRemoteMuteAudio(boolean remoteMuteAudio) {
        this.remoteMuteAudio = remoteMuteAudio;
    }

    public boolean isRemoteMuteVideo() {
        return remoteMuteVideo;
    }

    public void setRemoteMuteVideo(boolean remoteMuteVideo) {
        this.remoteMuteVideo = remoteMuteVideo;
    }

    public boolean isLocalIsMe() {
        return localIsMe;
    }

    public void setLocalIsMe(boolean localIsMe) {
        this.localIsMe = localIsMe;
    }

    public boolean isNarrowDialog() {
        return narrowDialog;
    }

    public void setNarrowDialog(boolean narrowDialog) {
        this.narrowDialog = narrowDialog;
    }

    /**
     * Named without an is or get prefix, so fastjson does not take it for a bean getter and does
     * not write it out.
     */
    public boolean hasReverseUser() {
        return hasReverseUser;
    }

    public void setHasReverseUser(boolean hasReverseUser) {
        this.hasReverseUser = hasReverseUser;
    }

    /** Set when sender and receiver were swapped because the peer called back. */
    public void setReverseCall(boolean reverseCall) {
        this.reverseCall = reverseCall;
    }

    /**
     * action holds a single string, so at most one of these seven tests is true at a time, and
     * calling equals on the literal keeps a null action from throwing. These tests carry no
     * serialize = false, so fastjson writes each one as a boolean property when it writes the
     * object.
     */
    public boolean isCall() {
        return "call".equals(action);
    }

    public boolean isWait() {
        return "wait".equals(action);
    }

    public boolean isAccept() {
        return "accept".equals(action);
    }

    public boolean isReject() {
        return "reject".equals(action);
    }

    public boolean isCancel() {
        return "cancel".equals(action);
    }

    public boolean isTimeout() {
        return "timeout".equals(action);
    }

    public boolean isClose() {
        return "close".equals(action);
    }

    public boolean isAudio() {
        return "audio".equals(type);
    }

    /** A call of a speed dating match. */
    public boolean isSpeedingFast() {
        return "fast".equals(fr);
    }

    /** A failure that ends the call attempt, rather than one the window handles itself. */
    @JSONField(serialize = false)
    public boolean isGeneralError() {
        // Only an error of exactly -1 counts; 0 and any other code, negative or positive, return
        // false.
        return getError() == -1;
    }

    /** True when the signed-in user is one of the two sides of the call. */
    @JSONField(serialize = false)
    public boolean isBelongToMe() {
        // The user is read on each call, so the answer depends on who is signed in when asked, not
        // on who was signed in when the call arrived.
        User me = RuntimeData.getInstance().getUser();
        // With nobody signed in, no call belongs to me.
        if (me == null) {
            return false;
        }
        // A match on either side is enough: sender 5, receiver 9 and me 9 give true through the
        // receiver, and a null side is skipped.
        return (sender != null && sender.getId() == me.getId())
                || (receiver != null && receiver.getId() == me.getId());
    }

    /** The other side: the receiver when this side placed the call, otherwise the sender. */
    @JSONField(serialize = false)
    public User getUser() {
        // With iCall true, sender A and receiver B, the result is B; with iCall false it is A, and
        // either may be null. serialize = false keeps this derived copy of a side out of written
        // JSON.
        return iCall ? receiver : sender;
    }

    /** The background video of a call whose bg_type is "video". */
    @JSONField(serialize = false)
    public VideoForm getVideoForm() {
        // Builds a new VideoForm on every call, with only url set from bg_url. bg_type is not
        // checked here, so the caller decides when a video background applies. serialize = false
        // stops fastjson from writing a videoForm key.
        VideoForm form = new VideoForm();
        form.url = bg_url;
        return form;
    }

    /** The banner of an incoming call while the call window is narrowed; status 1 shows it. */
    public static class SmallInfo {
        private int status;
        private String title;
        private String descriptions;
        private String from_text;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public String getFrom_text() {
            return from_text;
        }

        public void setFrom_text(String from_text) {
            this.from_text = from_text;
        }
    }

    /** What a speed dating call shows while it rings. */
    public static class MatchingInfo {
        private String content;
        private String matching_text;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMatching_text() {
            return matching_text;
        }

        public void setMatching_text(String matching_text) {
            this.matching_text = matching_text;
        }
    }

    /** A note on the price that a heartbeat asks the window to show for some seconds. */
    public static class HeartBeatChallengeInfo {
        private String pay_tip_title;
        /**
         * 0 when the heartbeat leaves it out.
         */
        private int pay_tip_show_seconds;

        public String getPay_tip_title() {
            return pay_tip_title;
        }

        public void setPay_tip_title(String pay_tip_title) {
            this.pay_tip_title = pay_tip_title;
        }

        public int getPay_tip_show_seconds() {
            return pay_tip_show_seconds;
        }

        public void setPay_tip_show_seconds(int pay_tip_show_seconds) {
            this.pay_tip_show_seconds = pay_tip_show_seconds;
        }
    }
}
