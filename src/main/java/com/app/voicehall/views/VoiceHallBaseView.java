/*
 * An abstract Android layout for a voice-room screen. It connects a room presenter to subclass
 * seat hooks and to an Agora audio channel. bindRoom waits for the voice-room plugin, then stores
 * the presenter, gives it the room data, builds views, replays the seat snapshot into the hooks,
 * joins the audio channel and signals that data is loaded. Seat events from the presenter, and
 * engine status codes, are routed by seat kind (host, guest mic, or other) to the hooks. A pending
 * room switch is coordinated through a ChannelInfo cached under "switchLantaRen" and the
 * presenter's loading flag, and the released flag limits engine teardown to once per join. The
 * remaining view and room callbacks forward to ViewUtils, RoomViewDefaults or SeatViewDefaults.
 */
package com.app.voicehall.views;

import app.voice.room.LantaRenPresenter;

import voicehall.RoomViewDefaults;
import voicehall.SeatViewDefaults;
import voicehall.VoiceHallView;
import voicehall.LantaRenSeatView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.agora.AgoraStatusListener;
import app.agora.ChannelInfo;
import app.agora.ValueHolder;
import app.api2.ApiProvider;
import video.agora.AgoraEngineProxy;
import pluginloader.PluginLoader;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.plugin.PluginB;
import com.app.util.MLog;

import app.core.listener.ViewUtils;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class VoiceHallBaseView extends RelativeLayout implements VoiceHallView, LantaRenSeatView,
        AgoraStatusListener {

    /**
     * Set by bindRoom; joinAudioChannel, initSeats and the status callbacks read room data and
     * seat users from it, and switchChannel and several callback branches dereference it without a
     * null check, so it must be bound before the engine reports status.
     */
    public LantaRenPresenter roomController;

    /**
     * Cleared by joinChannel and set by leaveChannel, which returns early while it is true; being
     * volatile, a write on one thread is seen by reads on others.
     */
    public volatile boolean released = false;

    public VoiceHallBaseView(Context context) {
        super(context);
    }

    public VoiceHallBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRoom(LantaRenPresenter presenter, VoiceRoomBaseP roomData) {
        // Waits for the voice room plugin; binds again once it has been loaded
        if (!PluginLoader.getInstance().ensureLantaRenPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB plugin) {
                if (plugin != null) {
                    VoiceHallBaseView.this.bindRoom(presenter, roomData);
                }
            }
        })) {
            // The progress indicator stays up until a later successful bind hides it; a null
            // plugin in the callback leaves it shown.
            showProgress();
            MLog.w("VoiceHallBaseView", "你的语音房插件加载失败了！！！！！！！！！");
            return;
        }
        hideProgress();
        // The presenter and its room data must be set before initSeats and joinAudioChannel, which
        // both return without effect when either is null.
        roomController = presenter;
        presenter.setLantaRen(roomData);
        initViews();
        onControllerBound(roomController);
        initSeats();
        joinAudioChannel();
        onDataLoaded();
    }

    /**
     * Called after initViews and before initSeats, so an override sees built views but no seat
     * hook has run yet.
     */
    public void onControllerBound(LantaRenPresenter controller) {
        // Default implementation - intentionally empty
        // Subclasses can override to perform setup when controller is bound
    }

    /**
     * Receives a non-host, non-guest seat that has a user, from onSeatUserUpdate and from the mics
     * list in initSeats.
     */
    public abstract void onMicUserJoined(SeatUser seatUser);

    /**
     * Receives a non-host, non-guest seat that was left, or that initSeats finds with a user_id
     * not above zero.
     */
    public abstract void onAudienceLeft(SeatUser seatUser);

    public abstract void onHostJoined(SeatUser seatUser);

    public abstract void onHostLeft(SeatUser seatUser);

    public void onGuestMicJoined(SeatUser seatUser) {
        // Default implementation - intentionally empty
        // Subclasses can override to handle guest mic joining
    }

    public void onGuestMicLeft(SeatUser seatUser) {
        // Default implementation - intentionally empty
        // Subclasses can override to handle guest mic leaving
    }

    /**
     * Last step of bindRoom, called after the audio channel join has been requested.
     */
    public void onDataLoaded() {
        // Default implementation - intentionally empty
        // Subclasses can override to handle data loading completion
    }

    /**
     * Implementations must accept a null user, because the volume report passes seats looked up by
     * uid without checking them.
     */
    public abstract void onUserSpeaking(SeatUser user, boolean isSpeaking);

    @Override
    public void onSpeakerMute(boolean isOpen) {
        SeatViewDefaults.setSpeakerMute(this, isOpen);
    }

    @Override
    public int getSeatState(int position) {
        return RoomViewDefaults.seatState(this, position);
    }

    /**
     * A seat flagged as host goes to onHostJoined even if it is also flagged as guest mic, and any
     * other seat goes to onMicUserJoined; null is ignored, so callers can pass getSeatUser results
     * unchecked.
     */
    @Override
    public final void onSeatUserUpdate(SeatUser seat) {
        if (seat == null) {
            return;
        }
        if (seat.isHostSeat()) {
            onHostJoined(seat);
        } else if (seat.isGuestMics()) {
            onGuestMicJoined(seat);
        } else {
            onMicUserJoined(seat);
        }
    }

    /**
     * Uses the same host, then guest, then other order as onSeatUserUpdate, with onAudienceLeft as
     * the fallback for any seat that is neither.
     */
    @Override
    public final void onUserLeft(SeatUser seat) {
        if (seat == null) {
            return;
        }
        if (seat.isHostSeat()) {
            onHostLeft(seat);
        } else if (seat.isGuestMics()) {
            onGuestMicLeft(seat);
        } else {
            onAudienceLeft(seat);
        }
    }

    @Override
    public final void onSeatUserSelected(SeatUser seat) {
        if (seat == null) {
            return;
        }
        handleSeatUserSelected(seat);
    }

    public void handleSeatUserSelected(SeatUser seat) {
        // Default implementation - intentionally empty
        // Subclasses can override to handle a selected seat user
    }

    /**
     * Called from agoraStatus for code 57; onRelayFailed is called for codes 54 and 55.
     */
    public void onRelaySuccess() {
        // Default implementation - intentionally empty
        // Subclasses can override to handle relay success
    }

    /**
     * Called once per successful bindRoom, before any seat hook runs.
     */
    public abstract void initViews();

    public void onRelayFailed() {
        // Default implementation - intentionally empty
        // Subclasses can override to handle relay failure
    }

    /**
     * Builds the channel from the room's channel number and token and the current user id, with
     * fixed level and appId; it does nothing when there is no presenter or room.
     */
    public final void joinAudioChannel() {
        if (roomController == null || roomController.getLantaRen() == null) {
            return;
        }
        VoiceRoomBaseP room = roomController.getLantaRen();
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.channel = room.getChannel_no();
        channelInfo.uid = BaseRuntimeData.getInstance().getUserId();
        channelInfo.level = 2;
        channelInfo.appId = "audio";
        channelInfo.token = room.getToken();
        // the room's channel is in use: another user leaving it does not end it
        channelInfo.enabled = false;
        joinChannel(channelInfo);
    }

    /**
     * Replays the room snapshot into the hooks. Host, guest mic and each mics entry count as
     * occupied only when user_id is above zero. Example: mics with user ids 12 and 0 call
     * onMicUserJoined then onAudienceLeft. Here the list, not isHostSeat or isGuestMics, picks the
     * hook.
     */
    public final void initSeats() {
        MLog.d("shizhe", "initData ");
        if(roomController==null||roomController.getLantaRen() ==null) {
            return;
        }
        VoiceRoomBaseP room = roomController.getLantaRen();
        if(room==null) {
            return;
        }
        if (room.getHost() != null) {
            MLog.d("shizhe", "initData getHost" + room.getHost());
            if (room.getHost().getUser_id() > 0) {
                onHostJoined(room.getHost());
            } else {
                onHostLeft(room.getHost());
            }
        }
        if (room.getGuest_mics() != null) {
            MLog.d("shizhe", "initData getGuest_mics" + room.getGuest_mics());
            if (room.getGuest_mics().getUser_id() > 0) {
                onGuestMicJoined(room.getGuest_mics());
            } else {
                onGuestMicLeft(room.getGuest_mics());
            }
        }
        if (room.getMics() != null) {
            for (SeatUser seat : room.getMics()) {
                MLog.d("shizhe", "initData "+seat);
                if (seat.getUser_id() > 0) {
                    onMicUserJoined(seat);
                } else {
                    onAudienceLeft(seat);
                }
            }
        }
    }

    /**
     * Codes not listed fall to default and are ignored; several branches call roomController
     * directly, so a presenter must be bound before the engine starts.
     */
    @Override
    public void agoraStatus(int status, int id, String reason) {
        MLog.i("agora:", "status:" + status + " uid:" + id + " reason:" + reason);
        switch (status) {
            case 1:
                MLog.r("我加入中");
                break;
            case 2:
                MLog.r("我已加入");
                AgoraEngineProxy.getInstance().setClientRole(3);
                break;
            case 32:
            case 35:
                MLog.r("我离开了频道");
                // Completes a switch started by switchChannel: the channel cached there is fetched
                // after the old channel is left.
                ChannelInfo channelInfo = (ChannelInfo) ApiProvider.getAppHost().getCachedValue("switchLantaRen", true);
                if (roomController != null && channelInfo != null && roomController.loading) {
                    MLog.d("voice_room", "切换频道 switchLantaRen ");
                    // Clearing loading first means switchChannel cannot take its cache-and-leave
                    // branch again, so the switch does not loop.
                    roomController.loading = false;
                    switchChannel(channelInfo);
                }
                break;
            case 23:
                MLog.r("对方打开摄像头");
                break;
            case 22:
                MLog.r("对方关闭摄像头");
                break;
            case 13:
                MLog.r("重连");
                // Codes 13 and 14 only show a toast through the presenter; no reconnect or exit is
                // started here.
                roomController.showToast2("当前网络环境差,正在重连～");
                break;
            case 14:
                MLog.r("连接失败");
                roomController.showToast2("连接失败，请退出重试");
                break;
            case 12:
                MLog.r("已连");
                break;
            case 15:
                MLog.r("操作失败");
                break;
            case 3:
                MLog.r("有用户加入 uid " + id);
                // Codes 3 and 51 send the uid's seat through onSeatUserUpdate, while codes 4 and
                // 52 send it through onUserLeft.
                onSeatUserUpdate(roomController.getSeatUser(id));
                break;
            case 4:
                MLog.r("有用户加入离线 uid " + id);
                onUserLeft(roomController.getSeatUser(id));
                break;
            case 28:
            {
                // reason is "1" when the local microphone was muted
                boolean mute = TextUtils.equals("1", reason);
                MLog.r((mute ? "本地静音 " : "本地取消静音 ") + " uid: " + id);

                // The mute report concerns the local user, so the seat is looked up by the current
                // user id rather than by id; mic_status becomes 0 when muted and 1 otherwise.
                int useId = RuntimeData.getInstance().getUserId();
                SeatUser user = roomController.getSeatUser(useId);
                if (user != null) {
                    user.setMic_status(mute ? 0 : 1);
                    onSeatUserUpdate(user);
                }
                break;
            }
            case 29:
                MLog.r("警告:" + status + " reason:" + reason + " uid:" + id);
                break;
            case 6:
                MLog.r("对方取消静音 uid: " + id);
                showPeerMic(id, true);
                break;
            case 5:
                MLog.r("对方静音 uid: " + id);
                showPeerMic(id, false);
                break;
            case 51:
                MLog.r("上麦成功 uid " + id);
                onSeatUserUpdate(roomController.getSeatUser(id));
                break;
            case 52:
                MLog.r("下麦成功 uid " + id);
                onUserLeft(roomController.getSeatUser(id));
                break;
            case 54:
                MLog.i("lantaren", "AGORA_RELAY_STATE_FAILURE ");
                onRelayFailed();
                break;
            case 57:
                MLog.i("lantaren", "AGORA_RELAY_STATE_SUCCESS ");
                onRelaySuccess();
                break;
            case 55:
                MLog.i("lantaren", "AGORA_RELAY_EVENT_ERROR ");
                onRelayFailed();
                break;
            case 50:
                MLog.i("lantaren", "AGORA_REMOTE_VIDEO_FIRST_DECODE ");
                break;
            case 30:
                MLog.r("加入频道警告:" + reason);
                break;
            case -1:
                String msg = "声网出错了:" + status + " reason:" + reason;
                // The error is always logged, but it is shown as a toast only when MLog.debug is
                // set.
                if (MLog.debug) {
                    showToast(msg);
                }
                MLog.r(msg);
                break;
            default:
                break;
        }

    }

    // A seated peer's microphone went on or off: their seat shows it.
    private void showPeerMic(int uid, boolean on) {
        SeatUser user = roomController.getSeatUser(uid);
        if (user != null) {
            // Uses the same mic_status encoding as the local mute case, 1 for on and 0 for off; a
            // uid with no seat is ignored.
            user.setMic_status(on ? 1 : 0);
            onSeatUserUpdate(user);
        }
    }

    /**
     * Goes through joinChannel, which clears released and restarts the engine before joining the
     * room still held by the presenter.
     */
    public void rejoinAudio() {
        joinAudioChannel();
    }

    /**
     * After the presenter's room is cleared, joinAudioChannel and initSeats return without effect
     * until bindRoom sets a room again.
     */
    public void release() {
        leaveChannel();
        if (roomController != null) {
            roomController.setLantaRen(null);
        }
    }


    /**
     * Synchronized on this view; starts the engine with the configured Agora id, passing this view
     * as the listener argument, then joins through switchChannel.
     */
    public final synchronized void joinChannel(final ChannelInfo channelInfo) {
        released = false;
        AgoraEngineProxy.getInstance().start2((RuntimeData.getInstance().getAppConfig().agoraId),
                1, 2, this);
        switchChannel(channelInfo);
    }

    /**
     * Turns off autoSubscribe on every channel passed in, including the cached one. The second
     * branch runs only when the first fails, so in effect it joins only while the engine is not
     * ready. Example: ready with loading true caches and leaves; not ready joins at once; ready
     * with loading false does nothing.
     */
    public void switchChannel(ChannelInfo channelInfo) {
        if (channelInfo == null) {
            return;
        }
        channelInfo.autoSubscribe = false;
        // While connected and switching rooms, cache the new channel and leave first;
        // the leave callback joins the cached channel
        if (AgoraEngineProxy.getInstance().isEngineReady() && roomController.loading) {
            ApiProvider.getAppHost().putPreference("switchLantaRen", channelInfo);
            AgoraEngineProxy.getInstance().handleDisconnect();
        } else if ((!AgoraEngineProxy.getInstance().isEngineReady()  || roomController.loading)) {
            AgoraEngineProxy.getInstance().applyChannelConfig(channelInfo);
            AgoraEngineProxy.getInstance().joinChannel(channelInfo);
        }
    }

    /**
     * Clears the presenter's seat users before replaying the snapshot, so the hooks see the room
     * data afresh.
     */
    public void reloadData() {
        MLog.d("shizhe", "initData ");
        if(roomController!=null) {
            roomController.resetSeatUsers();
        }
        initSeats();
    }

    /**
     * The listener is detached before the engine is destroyed, and released is set last, so a
     * second call before the next joinChannel does nothing.
     */
    public final void leaveChannel() {
        if (released) {
            return;
        }
        AgoraEngineProxy.getInstance().handleDisconnect();
        AgoraEngineProxy.getInstance().addListener(null);
        AgoraEngineProxy.getInstance().destroy();
        released = true;
    }

    /**
     * Only code 53 is handled; for it, payload.payload must hold an AudioVolumeInfo array, or the
     * cast fails.
     */
    @Override
    public void agoraStatus(int status, int id, String reason, ValueHolder payload) {
        MLog.i("agora:", "status:" + status + " uid:" + id + " reason:" + reason);
        switch (status) {
            case 53:
                IRtcEngineEventHandler.AudioVolumeInfo[] datas = (IRtcEngineEventHandler.AudioVolumeInfo[]) payload.payload;
                // Example: with code 1 and volumes 0 and 40, the first uid is reported not
                // speaking and the second speaking; with code 0 both are reported not speaking.
                int len = payload.code;
                MLog.d("agora:", "agoraStatus AGORA_AUDIO_VOLUME_INDICATION " + datas.length + "; " + len);
                // Each uid in the report is marked speaking when code and its own volume are above
                // zero, and marked not speaking otherwise. The user is null for a uid with no seat,
                // and onUserSpeaking receives it unchecked.
                for (IRtcEngineEventHandler.AudioVolumeInfo data : datas) {
                    int use_id = data.uid;
                    // uid 0 stands for the local user
                    if (use_id == 0) {
                        use_id = RuntimeData.getInstance().getUserId();
                    }
                    SeatUser user = roomController.getSeatUser(use_id);
                    MLog.d("agora:", "agoraStatus AGORA_AUDIO_VOLUME_INDICATION " + data.uid + "; " + len);
                    onUserSpeaking(user, len > 0 && data.volume > 0);

                }
                break;
        }
    }

    /**
     * This and the progress, toast, request and network methods below hand this view to ViewUtils.
     */
    @Override
    public void showProgress() {
        ViewUtils.showProgress(this);
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean useCircleBar) {
        ViewUtils.showProgress(this, resId, cancelable, useCircleBar);
    }

    @Override
    public void showToast(String text) {
        ViewUtils.showToastText(this, text);
    }

    @Override
    public void showToast(int resId) {
        ViewUtils.showToastRes(this, resId);
    }

    @Override
    public void hideProgress() {
        ViewUtils.hideProgress(this);
    }

    @Override
    public void startRequestData() {
        ViewUtils.startRequestData(this);
    }

    @Override
    public void requestDataFinish() {
        ViewUtils.requestDataFinish(this);
    }

    @Override
    public void requestDataFail(String error) {
        ViewUtils.showRequestFail(this, error);
    }

    @Override
    public void netUnable() {
        ViewUtils.showNetUnable(this);
    }

    @Override
    public void netUnablePrompt() {
        ViewUtils.showNetUnablePrompt(this);
    }

    /**
     * Network recovery does nothing here; no channel is rejoined.
     */
    @Override
    public void onNetworkRecovered() {
    }

    /**
     * The room, auction, seat-status and volume callbacks below forward this view to
     * RoomViewDefaults or SeatViewDefaults.
     */
    @Override
    public void onStart() {
        RoomViewDefaults.start(this);
    }

    @Override
    public void onRoomUpdate(VoiceRoom value) {
        RoomViewDefaults.updateRoom(this, value);
    }

    @Override
    public void onAuctionStart(AuctionInfo value) {
        RoomViewDefaults.startAuction(this, value);
    }

    @Override
    public void onAuctionChanged(AuctionInfo value) {
        RoomViewDefaults.updateAuction(this, value);
    }

    @Override
    public void onSeatStatusChanged(SeatUserStatus status) {
        SeatViewDefaults.updateSeatStatus(this, status);
    }

    @Override
    public void onVolumeChanged(int volume) {
        SeatViewDefaults.updateVolume(this, volume);
    }
}
