/*
 * Drives a voice room's seating: it holds the current room, mirrors the host, guest and numbered
 * mic seats in a table keyed by user id, and tracks the local user's seat status. onEvent turns
 * room events into updates of that table and of the room's seat objects. It also switches the
 * audio engine's role and local mic and notifies the hall view and the seat status view. Server
 * calls go through roomApi with getRoomId, which is 0 until setLantaRen supplies a room.
 * setLantaRen must run first, because it creates and fills the seat table that the lookups read.
 */
package app.voice.room;

import voicehall.VoiceHallView;

import voicehall.LantaRenSeatView;

import report.client.EventListener;

import video.agora.AgoraEngineProxy;

import app.presenter.BasePresenter;

import android.text.TextUtils;

import app.api2.AppServices;

import app.api2.RoomApi;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.util.MLog;

import java.util.Hashtable;
import java.util.List;

public abstract class LantaRenPresenter extends BasePresenter implements EventListener {
    public boolean loading = false;
    public boolean micOn = false;
    /**
     * Local user's seat status; in the code shown, status 1 is set after a successful seat
     * application, 2 when the user goes up a mic and 0 when they go down or an auth result has
     * status 2.
     */
    public SeatUserStatus seatStatus = null;
    /**
     * Only on success does it notify the hall view and move the status to 1, but the error_reason
     * toast is shown whenever checkCallbackData passes, success or not.
     */
    public RequestDataCallback<BaseProtocol> applySeatCallback = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol baseProtocol) {
            super.dataCallback(baseProtocol);
            if (checkCallbackData(baseProtocol, false)) {
                if (baseProtocol.isSuccess()) {
                    voiceHallView.onApplySeatSuccess();
                    updateSeatStatus(1);
                }
                showToast2(baseProtocol.getError_reason());
            }
        }
    };
    public LantaRenSeatView seatStatusView;
    /**
     * Seat objects keyed by user id; the values are the same objects held in the room, so mutating
     * one also changes the room's seat.
     */
    public Hashtable<Integer, SeatUser> seatUsers;
    public RoomApi roomApi;
    public VoiceHallView voiceHallView;
    public VoiceRoomBaseP lantaRen;

    /**
     * initServices runs before seatStatus and roomApi are assigned, so an override cannot use
     * either.
     */
    public LantaRenPresenter() {
        initServices();
        this.seatStatus =
                new SeatUserStatus();
        this.roomApi = AppServices.getRoomApi();
    }

    /**
     * Resets the seat object in place rather than removing it, so the seat keeps its number and
     * position in the room and in any table entry pointing at it.
     */
    public final void clearSeat(SeatUser seatUser) {
        if (seatUser == null) {
            return;
        }
        seatUser.setSex(0);
        seatUser.setUser_id(0);
        seatUser.setNickname("");
        seatUser.setAvatar_url("");
        seatUser.setMic_frame_url("");
        seatUser.setMic_status(0);
        seatUser.setScore(0);
        seatUser.setNoble_level(0);
        seatUser.setScore_text("");
        seatUser.setNoble_level(0);
        seatUser.setAvatar_frame_info(null);
    }

    public void loadRoomSeats(RequestDataCallback<BaseProtocol> requestDataCallback) {
        this.roomApi.getRoomSeats(getRoomId(), requestDataCallback);
    }

    // When z is true the seat at the user's number is cleared, otherwise the user is placed on it.
    public final void updateSeat(SeatUser seatUser, boolean z) {
        SeatUser mics;
        if (seatUser == null) {
            return;
        }
        if (getLantaRen() == null) {
            return;
        }
        if (z) {
            // Seat numbers map as follows: -1 is the host, -2 is the guest seat, and a positive n
            // is mics index n-1.
            if (seatUser.getNumber() == -1) {
                mics = getLantaRen().getHost();
            } else if (seatUser.getNumber() == -2) {
                mics = getLantaRen().getGuest_mics();
            } else {
                // Example: number 3 clears mics index 2; number 0 gives -1 and returns, as does
                // any number below -2.
                int number = seatUser.getNumber() - 1;
                if (number < 0) {
                    return;
                }
                // A null mics list makes size() throw; the catch logs it and leaves every seat
                // untouched.
                try {
                    if (number < getLantaRen().getMics().size()) {
                        mics = getLantaRen().getMics().get(number);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    if (getLantaRen().getMics() == null) {
                        MLog.e("full_voice_room", "getLantaRenP().getMics()" + null);
                        return;
                    }
                    MLog.e("full_voice_room", "索引下标越界" + number + "  getMics().size() " + getLantaRen().getMics().size());
                    return;
                }
            }
            // Because seats are cleared in place, the entry for this object in seatUsers is
            // blanked too unless it was removed first.
            clearSeat(mics);
            return;
        }
        if (seatUser.getNumber() == -1) {
            getLantaRen().setHost(seatUser);
        } else if (seatUser.getNumber() == -2) {
            getLantaRen().setGuest_mics(seatUser);
        } else {
            // Same mapping as the clearing branch; an index at or beyond the list size is ignored,
            // so this never grows the mics list.
            int number2 = seatUser.getNumber() - 1;
            if (number2 < 0) {
                return;
            }
            try {
                if (number2 < getLantaRen().getMics().size()) {
                    getLantaRen().getMics().set(number2, seatUser);
                }
            } catch (Exception e) {
                if (getLantaRen().getMics() == null) {
                    MLog.e("full_voice_room", "getLantaRenP().getMics()" + null);
                } else {
                    MLog.e("full_voice_room", "索引下标越界" + number2 + "  getMics().size() " + getLantaRen().getMics().size());
                }
            }
        }
    }

    /**
     * True when there is no room, no status object or the status is -2; a never-updated status is
     * not treated as empty here.
     */
    public boolean isSeatEmpty() {
        if (this.lantaRen == null || this.seatStatus == null || this.seatStatus.getStatus() == -2) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized with updateSeatStatus; replacing the room rebuilds the seat table from the new
     * room's seats.
     */
    public synchronized void setLantaRen(VoiceRoomBaseP lantaRenBaseP) {
        this.lantaRen = lantaRenBaseP;
        resetSeatUsers();
    }

    /**
     * Passes z straight to setVideoEnabled, whereas setMicOn passes the inverse of its argument.
     */
    public void setPlatformMic(boolean z) {
        AgoraEngineProxy.getInstance().setVideoEnabled(z);
    }

    /**
     * Acts only when str is the local user's id and the engine is in an interactive role; onEvent
     * passes 1 for going up a mic and 2 for going down.
     */
    public final void updateUserRoleStatus(int i, String str) {
        if (TextUtils.equals(str, String.valueOf(RuntimeData.getInstance().getUserId())) && AgoraEngineProxy.getInstance().isInteractiveRole()) {
            AgoraEngineProxy.getInstance().setClientRole2(i);
        }
    }

    public boolean isSeatOpen() {
        if (this.lantaRen == null || this.seatStatus == null || this.seatStatus.getStatus() != 1) {
            return false;
        }
        return true;
    }

    public void setVoiceHallView(VoiceHallView voiceHallView2) {
        this.voiceHallView = voiceHallView2;
    }

    public SeatUser getSeatUser(int i) {
        Hashtable<Integer, SeatUser> hashtable = this.seatUsers;
        // seatUsers is created by the first setLantaRen, so lookups before that return null.
        if (hashtable == null) {
            return null;
        }
        return hashtable.get(Integer.valueOf(i));
    }

    public VoiceRoomBaseP getLantaRen() {
        return this.lantaRen;
    }

    /**
     * The reply is only used to toast its error_reason, and only when checkCallbackData accepts
     * it.
     */
    public void submitSeatRequest(String str, int i, int i2, String str2) {
        this.roomApi.submitSeatRequest(str, i, i2, str2, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, false)) {
                    showToast2(baseProtocol.getError_reason());
                }
            }
        });
    }

    public void removeSeatUser(int i) {
        Hashtable<Integer, SeatUser> hashtable = this.seatUsers;
        if (hashtable != null) {
            hashtable.remove(Integer.valueOf(i));
        }
    }

    /**
     * Returns 0 without a room; applySeat treats any id below 1 as no room and sends nothing.
     */
    public int getRoomId() {
        VoiceRoomBaseP lantaRenBaseP = this.lantaRen;
        if (lantaRenBaseP == null) {
            return 0;
        }
        return lantaRenBaseP.getId();
    }

    /**
     * getUser comes from the base presenter; null is returned if either it or the seat table is
     * missing.
     */
    public SeatUser getCurrentSeatUser() {
        if (getUser() == null || this.seatUsers == null) {
            return null;
        }
        return this.seatUsers.get(Integer.valueOf(getUser().getId()));
    }

    public void putSeatUser(int i, SeatUser seatUser) {
        Hashtable<Integer, SeatUser> hashtable = this.seatUsers;
        if (hashtable != null) {
            hashtable.put(Integer.valueOf(i), seatUser);
        }
    }

    public void setMicOn(boolean z) {
        AgoraEngineProxy.getInstance().setVideoEnabled(!z);
        this.micOn = z;
    }

    /**
     * Assumes seatUsers exists; it is only called from resetSeatUsers, which creates the table
     * first.
     */
    public final void fillSeatUsers() {
        VoiceRoomBaseP lantaRenBaseP = this.lantaRen;
        if (lantaRenBaseP == null) {
            return;
        }
        if (lantaRenBaseP.getHost() != null) {
            this.seatUsers.put(Integer.valueOf(this.lantaRen.getHost().getUser_id()), this.lantaRen.getHost());
        }
        if (this.lantaRen.getGuest_mics() != null) {
            this.seatUsers.put(Integer.valueOf(this.lantaRen.getGuest_mics().getUser_id()), this.lantaRen.getGuest_mics());
        }
        if (this.lantaRen.getMics() == null) {
            return;
        }
        // Mic seats go in list order; empty seats share user_id 0, so each overwrites the previous
        // one at key 0 and the last one remains.
        for (SeatUser seatUser : this.lantaRen.getMics()) {
            this.seatUsers.put(Integer.valueOf(seatUser.getUser_id()), seatUser);
        }
    }

    public void requestLeaveSeat(RequestDataCallback<BaseProtocol> requestDataCallback) {
        this.roomApi.leaveSeat(getRoomId(), requestDataCallback);
    }

    /**
     * Without auction_info the call is only logged and no request is sent.
     */
    public void dealAuctionNow() {
        if (getLantaRen() == null) {
            return;
        }
        AuctionInfo auction_info = getLantaRen().getAuction_info();
        if (auction_info == null) {
            MLog.e("auction", "auctionDealNow auctionInfo ==null ");
        } else {
            this.roomApi.dealAuction(getRoomId(), auction_info.getVoice_room_auction_id(), new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol baseProtocol) {
                    if (checkCallbackData(baseProtocol, false)) {
                        showToast2(baseProtocol.getError_reason());
                    }
                }
            });
        }
    }

    public boolean isSeatReserved() {
        if (this.lantaRen == null || this.seatStatus == null || this.seatStatus.getStatus() != 2) {
            return false;
        }
        return true;
    }

    /**
     * Changes the status only when a seat status view is attached; without one the call does
     * nothing, so the status value is not updated either.
     */
    public synchronized void updateSeatStatus(int i) {
        if (this.seatStatus != null && this.seatStatusView != null) {
            this.seatStatus.updateStatus(i);
            this.seatStatusView.onSeatStatusChanged(this.seatStatus);
        }
    }

    public SeatUserStatus getSeatStatus() {
        return this.seatStatus;
    }

    /**
     * Fire-and-forget: the reply is ignored.
     */
    public void releaseSeat() {
        this.roomApi.releaseSeat(getRoomId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
            }
        });
    }

    public void showToast2(String str) {
        AppServices.getSessionHolder().showToast(str);
    }

    /**
     * The table is created once and then reused; clearing before refilling drops users from a
     * previous room.
     */
    public void resetSeatUsers() {
        if (this.seatUsers == null) {
            this.seatUsers = new Hashtable<>();
        }
        this.seatUsers.clear();
        fillSeatUsers();
    }

    public void applySeat(int i) {
        if (getRoomId() < 1) {
            return;
        }
        this.roomApi.applySeat(getRoomId(), i, this.applySeatCallback);
    }

    public void setSeatStatusView(LantaRenSeatView lantaRenSeatView) {
        this.seatStatusView = lantaRenSeatView;
    }

    /**
     * Passes the local user's own id, so the role check in updateUserRoleStatus always matches the
     * user and only depends on the engine's role.
     */
    public void refreshSelfSeat() {
        updateUserRoleStatus(2, String.valueOf(RuntimeData.getInstance().getUserId()));
    }

    public void notifyVoiceHall() {
        VoiceHallView voiceHallView2 = this.voiceHallView;
        if (voiceHallView2 != null) {
            voiceHallView2.refreshHall();
        }
    }

    /**
     * Handles only the "voice_room" and "full_voice_room_v1" events, and does nothing for any
     * event while no hall view is attached.
     */
    @Override
    public void onEvent(String str, List list) {
        VoiceHallView voiceHallView2 = this.voiceHallView;
        if (voiceHallView2 == null) {
            MLog.i("voice room", "iVoiceHallView is null");
        } else if (TextUtils.equals(str, "voice_room") || TextUtils.equals(str, "full_voice_room_v1")) {
            if (list == null) {
                return;
            }
            // Each item is handled by the first kind it matches in the else-if chain below.
            for (VoiceRoom cybeZa : (List<VoiceRoom>) list) {
                SeatUser seatUser = cybeZa.toSeatUser();
                boolean z = false;
                // Going up: a placeholder carrying the user's previous seat number from the view
                // is sent to onUserLeft to clear the old position before the new seat is recorded.
                if (cybeZa.isUpperMic()) {
                    MLog.d("voice_room", seatUser.toString());
                    SeatUser seatUser2 = new SeatUser();
                    seatUser2.setNumber(this.voiceHallView.getSeatState(seatUser.getUser_id()));
                    this.voiceHallView.onUserLeft(seatUser2);
                    putSeatUser(cybeZa.getUser_id(), seatUser);
                    // Number 0 is not written into the room's seats, because updateSeat maps it to
                    // index -1 and returns.
                    if (seatUser.getNumber() != 0) {
                        updateSeat(seatUser, false);
                    }
                    updateUserRoleStatus(1, String.valueOf(cybeZa.getUser_id()));
                    this.voiceHallView.onSeatUserUpdate(seatUser);
                    // For the local user, setMicOn(false) enables video and setPlatformMic then
                    // sets the final value: with default_mic_status 1, z stays false and video
                    // ends disabled.
                    if (TextUtils.equals(String.valueOf(cybeZa.getUser_id()), String.valueOf(RuntimeData.getInstance().getUserId()))) {
                        updateSeatStatus(2);
                        setMicOn(false);
                        if (getLantaRen() != null) {
                            if (getLantaRen().getDefault_mic_status() != 1) {
                                z = true;
                            }
                            setPlatformMic(z);
                        }
                        getAppController().notifyVisibility("gone");
                    }
                } else if (cybeZa.isLowerMic()) {
                    // A missing number is taken from the view so that the clear below reaches the
                    // right seat.
                    if (seatUser.getNumber() == 0) {
                        seatUser.setNumber(this.voiceHallView.getSeatState(seatUser.getUser_id()));
                    }
                    this.voiceHallView.onUserLeft(seatUser);
                    // Removed from the table before the seat object is cleared in place.
                    removeSeatUser(cybeZa.getUser_id());
                    if (seatUser.getNumber() != 0) {
                        updateSeat(seatUser, true);
                    }
                    updateUserRoleStatus(2, String.valueOf(cybeZa.getUser_id()));
                    if (TextUtils.equals(String.valueOf(cybeZa.getUser_id()), String.valueOf(RuntimeData.getInstance().getUserId()))) {
                        getAppController().notifyVisibility("visible");
                        updateSeatStatus(0);
                    }
                } else if (cybeZa.isChangeMicStatus()) {
                    // For the local user, mic_status 1 disables video and reports unmuted, and any
                    // other value enables video and reports muted.
                    if (TextUtils.equals("" + cybeZa.getUser_id(), String.valueOf(RuntimeData.getInstance().getUserId()))) {
                        setPlatformMic(cybeZa.getMic_status() != 1);
                        LantaRenSeatView lantaRenSeatView = this.seatStatusView;
                        if (cybeZa.getMic_status() != 1) {
                            z = true;
                        }
                        if (lantaRenSeatView != null) {
                            lantaRenSeatView.onSpeakerMute(z);
                        }
                    }
                    SeatUser seatUser3 = getSeatUser(cybeZa.getUser_id());
                    if (seatUser3 != null) {
                        seatUser3.setMic_status(cybeZa.getMic_status());
                        this.voiceHallView.onSeatUserUpdate(seatUser3);
                    }
                } else if (cybeZa.isAuthRemind()) {
                    // The number is stored on the room as auth_num and also passed to the seat
                    // view through onVolumeChanged.
                    int num = cybeZa.getNum();
                    VoiceRoomBaseP lantaRenBaseP = this.lantaRen;
                    if (lantaRenBaseP != null) {
                        lantaRenBaseP.setAuth_num(num);
                    }
                    if (this.seatStatusView != null) {
                        this.seatStatusView.onVolumeChanged(num);
                    }
                } else if (cybeZa.isInvite()) {
                    this.voiceHallView.onRoomUpdate(cybeZa);
                } else if (cybeZa.isTips()) {
                    // Tips are only shown while a room with a positive id is loaded.
                    if (this.lantaRen != null && getRoomId() > 0) {
                        showToast2(cybeZa.getContent());
                    }
                } else if (cybeZa.isAuthResult()) {
                    // Status 2 resets the local seat status to 0, and the content is shown as a
                    // toast in either case.
                    if (cybeZa.getStatus() == 2) {
                        updateSeatStatus(0);
                    }
                    showToast2(cybeZa.getContent());
                } else if (cybeZa.isMicFrameUpdate()) {
                    SeatUser seatUser4 = getSeatUser(cybeZa.getUser_id());
                    if (seatUser4 != null) {
                        seatUser4.setMic_frame_url(cybeZa.getMic_frame_url());
                        this.voiceHallView.onSeatUserUpdate(seatUser4);
                    }
                } else if (cybeZa.isMicScore()) {
                    SeatUser seatUser5 = getSeatUser(cybeZa.getUser_id());
                    if (seatUser5 != null) {
                        seatUser5.setScore_text(cybeZa.getScore_text());
                        this.voiceHallView.onSeatUserUpdate(seatUser5);
                    }
                } else if (cybeZa.isMicEmoticon()) {
                    // The emoticon is set on the table entry and reported through
                    // onSeatUserSelected rather than onSeatUserUpdate.
                    SeatUser seatUser6 = getSeatUser(cybeZa.getUser_id());
                    if (seatUser6 != null) {
                        seatUser6.setEmoticon_url(cybeZa.getEmoticon_url());
                        this.voiceHallView.onSeatUserSelected(seatUser6);
                    }
                } else if (cybeZa.isAuction()) {
                    // A null auction_info returns from onEvent, so any later items in the list are
                    // not processed; the bid-update branch does the same.
                    if (cybeZa.getAuction_info() == null) {
                        return;
                    }
                    this.voiceHallView.onAuctionStart(cybeZa.getAuction_info());
                } else if (cybeZa.isUpdateBidAuction()) {
                    MLog.i("shizhe", "VoiceHallPresenter isUpdateBidAuction");
                    if (cybeZa.getAuction_info() == null) {
                        return;
                    }
                    this.voiceHallView.onAuctionChanged(cybeZa.getAuction_info());
                }
            }
        }
    }

    public void initServices() {
        throw null;
    }
}
