/*
 * Drives a family voice room screen. It listens on EventBus2 push topics and on the default
 * EventBus, filters each message by the current room or family id, and turns it into
 * RoomEventListener callbacks or into changes to the cached room and fight. Chats are buffered in
 * pendingChats, and a Timer thread drains that buffer to the view while holding the presenter's
 * monitor. A PK fight is tracked as currentFight plus a FightStep, and a background thread reports
 * the step together with presence. setFamily must run before enterRoom, loadFamilyRoomFight or
 * loadRoomDetail will do anything.
 */
package familyroom;

import app.api2.AppApi;
import app.api2.AppServices;
import app.api2.FamilyApi;
import app.api2.GiftApi;
import app.api2.RoomApi;
import report.client.EventBus2;
import call.CallController;
import app.lantaren.floatwindow.FightStep;
import app.lantaren.floatwindow.FloatWindowManager;
import app.core.listener.BaseView;
import app.videocall.VideoCallManager;
import lantaren.LantaRenPresenter;

import android.text.TextUtils;

import com.app.calldialog.dialog.VideoChatDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.FastWord;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.LuckyBag;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomFight;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.module.lantaren.R;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends LantaRenPresenter and relies on its getRoomId(), getLantaRen(), getRoomView() and
 * onEvent(). The onEvent override here passes each accepted push to the parent first and then
 * applies the family-room handling.
 */
public class FamilyLantaRenPresenter extends LantaRenPresenter {

    /**
     * The fight this room takes part in. It is replaced by handleFightUpdate, loadFightInfo and
     * setCurrentFight. sendStepReport, sendFightMessage, switchChat and switchMic do nothing while
     * it is null.
     */
    protected VoiceRoomFight currentFight;
    /**
     * Background thread built by startReportThread; stopReportThread interrupts it and clears the
     * reference.
     */
    private Thread reportThread;
    /**
     * Receives nearly every callback, and setView may swap it. Some paths check it for null before
     * use and others call it directly.
     */
    private RoomEventListener view;
    private CallController callView;
    private Family family;
    /**
     * Kept in step with family by setFamily and setFamilyWithoutView. Incoming "family" pushes are
     * matched against it, and enterRoom, loadFamilyRoomFight and loadRoomDetail return early while
     * it is below 1.
     */
    private int familyId;
    /**
     * The FamilyApi, used here only by updateRoomMode. The RoomApi in lantaRenApi below serves
     * most room requests.
     */
    private FamilyApi roomApi;
    private RoomApi lantaRenApi;

    private List<Banner> banners;
    double pendingTime = 0;
    int pendingCount = 0;
    /**
     * Wall-clock time of the last flush; tickTask compares against it to space flushes apart.
     */
    long lastTickTime = 0;
    /**
     * Chats waiting for the next timer flush. onEvent and getChatHistory add to it and flushChats
     * drains it. Every access holds the presenter's monitor because the timer runs on its own
     * thread.
     */
    private List<RoomChat> pendingChats = new ArrayList<>();
    private long roomTimestamp = 0L;
    /**
     * Created lazily by changeState. While it is null, isInPkState returns false and
     * sendStepReport sends nothing.
     */
    private FightStep state;
    /**
     * Private, so it is separate from the inherited getRoomId(). exitLantaRen, exitRoomByCreator
     * and enterAgoraRoom use it to ignore a repeat request for the room they last handled.
     * backupAgoraLog names its copy after it and does nothing while it is 0.
     */
    private int roomId = 0;
    private List<FastWord> fastWords;

    /**
     * Created once in the constructor and cancelled in onDestroy. A cancelled java.util.Timer
     * cannot schedule again, and the same TimerTask cannot be scheduled twice, so each presenter
     * instance gets exactly one flush loop.
     */
    private Timer tickTimer;
    // flushes the buffered chats to the view at most every 200 ms
    private TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread, not the main thread, so flushChats and the view
            // callback it makes run there too.
            double now = System.currentTimeMillis();
            if (pendingCount > 0) {
                double totalDuration = (double) (pendingTime / (double) pendingCount);
            }
            // The comparison is strict and ticks come 100 ms apart. With exact timing, a flush at
            // 1000 ms skips the ticks at 1100 and 1200 (a gap of 200, not above 200) and flushes
            // again at 1300. The first tick flushes because lastTickTime starts at 0.
            if (now - lastTickTime > 200) {
                // Stamped before the flush, so the flush's own duration does not delay the next
                // one.
                lastTickTime = System.currentTimeMillis();
                flushChats();
            }

        }
    };


    /**
     * Subscribes to eight EventBus2 topics, all handled in onEvent: family, gift, red,
     * voice_room_chats, full_voice_room_v1, airdrop, lucky_bag and voice_room_fight. It then
     * starts the chat flush timer and registers with the default EventBus for the Integer event.
     * onDestroy reverses these steps only when the floating window is not showing.
     */
    public FamilyLantaRenPresenter(RoomEventListener iView) {
        view = iView;

        roomApi = AppServices.getFamilyApi();
        lantaRenApi = AppServices.getRoomApi();
        // hotWordApi and luckyBagApi are protected fields declared near the end. hotWordList
        // starts empty and loadHotWords reuses it as the request object.
        hotWordApi = AppServices.getShopApi();
        luckyBagApi = AppServices.getGiftApi();
        hotWordList = new FastWordListP();
        fastWords = new ArrayList<>();

        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "family", false, this);
        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "gift", false, this);
        EventBus2.getInstance().subscribeWithOptions(FamilyLantaRenPresenter.class, "red", false, false, this);

        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "voice_room_chats", false, this);
        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "full_voice_room_v1", false, this);
        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "airdrop", false, this);
        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "lucky_bag", false, this);
        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "voice_room_fight", false, this);

        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer.purge();
            tickTimer.purge();
        }
        tickTimer = new Timer();
        // First run after 100 ms, then every 100 ms with a fixed delay between runs.
        tickTimer.schedule(tickTask, 100, 100);
        // Registration needs the @Subscribe method below; posting an Integer on the default bus
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * With no threadMode given, greenrobot EventBus delivers on the posting thread. Only the value
     * 53 has an effect. Nothing happens while the current room reports is_open. Otherwise a
     * floating window is dismissed and its presenter released, or, when not floating, the view is
     * told to clear its list. Other values are ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer roomId) {
        if (roomId.intValue() == 53) {
            if (getLantaRen() != null && getLantaRen().isIs_open()) return;
            MLog.d("rcoleman", " isFromFloat " + FloatWindowManager.getInstance().isFloating);
            if (FloatWindowManager.getInstance().isFloating) {
                FloatWindowManager.getInstance().dismissFloatWindow();
                FloatWindowManager.getInstance().releasePresenter();
            } else {
                if (view != null) {
                    view.onListCleared();
                }
            }
        }
    }

    @Override
    public void initServices() {
        EventBus2.getInstance().subscribe(FamilyLantaRenPresenter.class, "full_voice_room_v1", false, this);
    }

    /**
     * Filters full_voice_room_v1 before the parent sees it: the push is dropped when no family is
     * set, or when its first item is null or belongs to another family. Every other action, and
     * every accepted room push, goes to super.onEvent first and then to the topic branch below.
     * Each branch casts items to its own bean type, so a list of another type throws
     * ClassCastException.
     */
    @Override
    public void onEvent(String action, List messages) {
        if (TextUtils.equals(action, "full_voice_room_v1")) {
            if (family == null)
                return;
            // Only the first item is checked, so the list must hold at least one entry; later
            // items in the same push are not compared.
            VoiceRoom lantaRen = (VoiceRoom) messages.get(0);
            if (lantaRen == null || lantaRen.getFamily_id() != family.getId()) {
                MLog.i("voice_room", "家族id不一致");
                return;
            }
        }
        super.onEvent(action, messages);
        // Chats for another room are kept only when they carry a fight id above 0, and they are
        // then marked as the opposite side. With getRoomId() 10, an item for room "12" with
        // fight_id 5 is buffered, while one with fight_id 0 is dropped. Room ids are compared as
        // text.
        if (TextUtils.equals(action, "voice_room_chats")) {
            List<RoomChat> chats = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                RoomChat item = (RoomChat) messages.get(i);
                if (!TextUtils.equals(item.getVoice_room_id(), "" + getRoomId())) {
                    if (item.getFight_id() > 0) {
                        item.setOppositeSide(true);
                        chats.add(item);
                    }
                    continue;
                }
                // A close message for this room stops the loop. Chats gathered before it are still
                // buffered; the close message and everything after it are dropped.
                if (item.isClose()) {
                    break;
                }
                // Enter messages go to the view at once instead of waiting for the timer. With no
                // view attached they fall through and are buffered.
                if (item.isEnter()) {
                    if (view != null) {
                        view.onChatReceived(item);
                        continue;
                    }
                }
                chats.add(item);
            }
            // Held briefly so the timer thread never drains pendingChats while this batch is being
            // appended.
            synchronized (this) {
                pendingChats.addAll(chats);
            }
        } else if (TextUtils.equals(action, "family")) {
            // Only groups for the current familyId matter, and only when a view is attached. A
            // kick or disband shows the message and then either tears down the floating window and
            // returns, skipping any remaining groups, or clears the view's list.
            for (int i = 0; i < messages.size(); i++) {
                MemberGroup memberGroup = (MemberGroup) messages.get(i);
                if (familyId == memberGroup.getFamily_id()) {
                    if (view != null) {
                        view.onMemberGroupLoaded(memberGroup);
                        if (memberGroup.isKick() || memberGroup.isDisband()) {
                            showRoomToast(memberGroup.getContent());
                            MLog.d("rcoleman", " isFromFloat " + FloatWindowManager.getInstance().isFloating);
                            if (FloatWindowManager.getInstance().isFloating) {
                                FloatWindowManager.getInstance().dismissFloatWindow();
                                FloatWindowManager.getInstance().releasePresenter();
                                return;
                            }
                            view.onListCleared();
                        }
                    }
                }
            }
        } else if (TextUtils.equals(action, "gift")) {
            // Gift pushes are dropped while paused, between onPause and onResume. Each gift for
            // this room goes to the view and is then recorded in the session holder, which onPause
            // resets.
            if (paused)
                return;
            for (int i = 0; i < messages.size(); i++) {
                Gift gift = (Gift) messages.get(i);
                if (getRoomId() != gift.getVoice_room_id())
                    continue;
                view.onGiftReceived(gift);
                AppServices.getSessionHolder().recordGift(gift);
            }
        } else if (TextUtils.equals(action, "full_voice_room_v1")) {

            // A null item or a missing view returns from onEvent and skips the rest of the list.
            // The flag checks run in order and the first match wins, so an item flagged both close
            // and enter is handled as close.
            for (int i = 0; i < messages.size(); i++) {
                VoiceRoom obj = (VoiceRoom) messages.get(i);
                if (obj == null || view == null) return;

                if (obj.isClose()) {
                    showRoomToast(obj.getContent());
                    MLog.d("rcoleman", " isFromFloat " + FloatWindowManager.getInstance().isFloating);
                    if (FloatWindowManager.getInstance().isFloating) {
                        FloatWindowManager.getInstance().dismissFloatWindow();
                        FloatWindowManager.getInstance().releasePresenter();
                        return;
                    }
                    view.onListCleared();
                    // After the list is cleared, the room view is refreshed with the id of the
                    // closed room.
                    getRoomView().refreshByRoomId(String.valueOf(obj.getId()));
                } else if (obj.isEnter()) {

                    MLog.d("tbarker", "isEnter =" + obj.toString());
                    view.onLantaRenExited(obj);
                } else if (obj.isKickUser()) {
                    // Only the kicked user acts on it, and only for the room they are in; any
                    // other item moves on to the next entry.
                    if (getCurrentUser().getId() != obj.getUser_id() || getRoomId() != obj.getId())
                        continue;
                    showRoomToast(obj.getContent());
                    MLog.d("rcoleman", " isFromFloat " + FloatWindowManager.getInstance().isFloating);
                    if (FloatWindowManager.getInstance().isFloating) {
                        FloatWindowManager.getInstance().dismissFloatWindow();
                        FloatWindowManager.getInstance().releasePresenter();
                        return;
                    }
                    view.onListCleared();
                } else if (obj.isRankUpdate()) {
                    // This branch and the mode, decorate and pattern branches after it patch the
                    // parent's cached room so later readers see the new values. Each returns from
                    // onEvent when no room is loaded.
                    if (getLantaRen() == null) return;
                    getLantaRen().setRank_info(obj.getRank_info());
                    view.onRoomRankLoaded(obj.getRank_info());
                } else if (obj.isRoomNotice()) {
                    view.onToastShown(obj.getRoom_notice());
                } else if (obj.isChangeMode()) {
                    if (getLantaRen() == null) return;
                    getLantaRen().setBg_url(obj.getBg_url());
                    getLantaRen().setMode(obj.getMode());
                    view.onLantaRenOpened(obj);
                } else if (obj.isUpdateDecorate()) {
                    if (getLantaRen() == null) return;

                    getLantaRen().setBg_url(obj.getBg_url());
                    view.onLantaRenUpdated(obj);
                } else if (obj.isChangeMicPattern()) {
                    if (getLantaRen() == null) return;

                    getLantaRen().setUpper_mic_pattern(obj.getUpper_mic_pattern());
                    view.onMicToggled(obj.isMicFree());
                } else if (obj.isChangeVisitorPatternStatus()) {
                    if (getLantaRen() == null) return;
                    // Only the cached room changes; the view is not notified.
                    getLantaRen().setVisitor_pattern_status(obj.getVisitor_pattern_status());
                } else if (obj.isBidAuction()) {
                    view.onLantaRenShared(obj);
                } else if (obj.isAuctionResult()) {
                    view.onLantaRenLeft(obj);
                } else if (obj.isAuction()) {
                    view.onLantaRenEntered(obj);
                }
            }

        } else if (TextUtils.equals(action, "airdrop")) {
            handleAirDrops(messages);
        } else if (TextUtils.equals(action, "red")) {
            // Only the first item is examined. It is forwarded when it is a user red packet, comes
            // from a room, and its voice_room_id matches getRoomId() as text.
            RedPacket redPacket = (RedPacket) messages.get(0);
            if (redPacket == null) return;
            if (redPacket.isUserRedPacket() && redPacket.isFromLantaRen()
                    && TextUtils.equals(String.valueOf(redPacket.getVoice_room_id()), String.valueOf(getRoomId()))) {
                view.onRedPacketReceived(redPacket);
            }
            return;
        } else if (TextUtils.equals(action, "lucky_bag")) {
            // Ignored while no room is loaded. Bags are matched by the scene "voice_room" and a
            // scene id equal to getRoomId().
            if (getLantaRen() == null) return;
            for (int i = 0; i < messages.size(); i++) {
                LuckyBag luckyBag = (LuckyBag) messages.get(i);
                if (TextUtils.equals(luckyBag.getScene(), "voice_room") && luckyBag.getScene_id() == getRoomId()) {
                    notifyLuckyBag(luckyBag);
                }
            }
        } else if (TextUtils.equals(action, "voice_room_fight")) {
            // Null entries are skipped and the rest are applied one by one in list order, so later
            // updates patch the fight set by earlier ones.
            for (int i = 0; i < messages.size(); i++) {
                VoiceRoomFight fight = (VoiceRoomFight) messages.get(i);
                if (fight == null) continue;
                MLog.i("voice_room_pk", fight.toString());
                handleFightUpdate(fight);
            }
        }
    }

    /**
     * Null until loadBanners first receives a non-empty list.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    private void notifyLuckyBag(LuckyBag luckyBag) {
        if (view != null) {
            view.onLuckyBagClaimed(luckyBag);
        }
    }

    /**
     * The first fight update seen becomes currentFight when none is held. Later updates only patch
     * it, except on create or PK begin with a different fight id, where the new fight replaces it.
     */
    private synchronized void handleFightUpdate(VoiceRoomFight fight) {
        if (currentFight == null || (fight.isCreate() && currentFight.getFight_id() != fight.getFight_id())) {
            currentFight = fight;
        }
        // After the replacement step above, currentFight is non-null, so every branch below may
        // read it; a create carrying the held id keeps the held object. The flags are tested in
        // order and only the first match runs. An invite moves this room to STATE_INVITING_B, the
        // invited side. A cancel or either kind of rejection returns to idle and shows the
        // server's tip.
        if (fight.isInvited()) {
            changeState(FightStep.STATE_INVITING_B);
        }else if (fight.isCancelInvite() || fight.isRejectInvite() || fight.isPassiveRejectInvite()) {
            changeState(FightStep.STATE_IDLE);
            view.showToast(fight.getTips());
        } else if (fight.isCreate()) {
            // On create, currentFight is either the incoming fight or, for the same id, the held
            // one. That object gets the new channel info before the state turns ready.
            currentFight.setFight_channel_info(fight.getFight_channel_info());
            changeState(FightStep.STATE_READY);
        } else if (fight.isPkBegin()) {

            // A begin with a negative fight id is ignored and leaves the state unchanged. For the
            // held fight id, only the listed team, name, avatar, room, mic, chat, seconds and time
            // fields are copied, so scores and channel info survive. Any other id replaces the
            // held fight outright.
            if (fight.getFight_id() < 0) return;
            if (currentFight.getFight_id() == fight.getFight_id()) {
                currentFight.setIs_red_team(fight.isIs_red_team());
                currentFight.setName(fight.getName());
                currentFight.setAvatar_url(fight.getAvatar_url());
                currentFight.setOther_name(fight.getOther_name());
                currentFight.setOther_avatar_url(fight.getOther_avatar_url());

                currentFight.setVoice_room_id(fight.getVoice_room_id());
                currentFight.setOther_voice_room_id(fight.getOther_voice_room_id());
                currentFight.setMic_status(fight.getMic_status());
                currentFight.setChat_status(fight.getChat_status());
                currentFight.setSeconds(fight.getSeconds());

                currentFight.setBegin_at(fight.getBegin_at());

                currentFight.setEnd_at(fight.getEnd_at());

            } else {
                currentFight = fight;
            }

            // The state changes after the merge, so a listener reading getCurrentFight() in
            // onStatusChanged sees the merged data.
            changeState(FightStep.STATE_PK_ING);
        } else if (fight.isPkClose()) {
            // Closing returns to idle before the view hears of the ended fight; currentFight
            // itself is kept.
            changeState(FightStep.STATE_IDLE);
            view.showToast(fight.getTips());
            view.onLantaRenFightEnded(fight);
        } else if (fight.isPkTips()) {
            view.showToast(fight.getTips());
        } else if (fight.isUpdateRank()) {
            view.onLantaRenFightStarted(fight);
        } else if (fight.isUpdateScore()) {
            // Score, mic and channel updates copy their fields onto currentFight before the view
            // is notified.
            currentFight.setTotal_score(fight.getTotal_score());
            currentFight.setScore(fight.getScore());
            currentFight.setScore_text(fight.getScore_text());
            currentFight.setOther_score(fight.getOther_score());
            currentFight.setOther_score_text(fight.getOther_score_text());
            view.onDataRequested();
        } else if (fight.isUpdateMicStatus()) {
            currentFight.setOther_mic_status(fight.getOther_mic_status());
            view.onProgressUpdated(fight.getOther_mic_status());
        } else if (fight.isUpdateChannelInfo()) {
            currentFight.setChat_status(fight.getChat_status());
            currentFight.setMic_status(fight.getMic_status());
            currentFight.setOther_mic_status(fight.getOther_mic_status());
            currentFight.setFight_channel_info(fight.getFight_channel_info());
            view.onConnected();
        }
    }

    /**
     * Clears the pause flag after the parent resumes, so gifts are handled again.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Read only by the gift branch of onEvent and by isPaused.
     */
    private boolean paused = false;

    @Override
    public void onPause() {
        paused = true;
        // The session holder collects the gifts recorded in onEvent and is reset each time the
        // screen pauses.
        AppServices.getSessionHolder().reset();
        super.onPause();
    }

    /**
     * Maps status codes to view callbacks. 0 reports a finished refresh, 3 and 6 ask for a retry,
     * and 4 and 5 show the bad-network tip. Any other code is only logged.
     */
    @Override
    public void onStateChanged(int status) {
        MLog.e("message_status", "" + status);
        switch (status) {
            case 0:
                view.onRefreshDone();
                break;
            case 3:
            case 6:
                view.onRetry();
                break;
            case 4:
            case 5:
                view.onCountUpdated(R.string.ws_connect_tip_net_bad);
                break;
        }
    }

    /**
     * Teardown happens only when the floating window is not showing. Otherwise the subscriptions,
     * the chat timer and the report thread stay active and only a log line is written.
     */
    @Override
    public void onDestroy() {
        if (!FloatWindowManager.getInstance().isShowing) {
            super.onDestroy();
            EventBus2.getInstance().unsubscribe(FamilyLantaRenPresenter.class);
            EventBus.getDefault().unregister(this);
            // purge drops cancelled tasks and cancel stops the timer thread; after that this Timer
            // accepts no new tasks.
            if (tickTimer != null) {
                tickTimer.purge();
                tickTimer.cancel();
            }
            stopReportThread();
        } else {
            MLog.i("rcoleman", "onDestroy iView==null " + (view == null));
        }
    }

    public void setCallView(CallController callView0){
        callView = callView0;
    }
    /**
     * Acts only on a live thread. Interrupting it makes its sleep throw, which ends the loop.
     * elapsedSeconds is zeroed so the next thread reports on its first pass, where 0 is a multiple
     * of every interval.
     */
    public void stopReportThread() {
        if (reportThread != null && reportThread.isAlive()) {
            reportThread.interrupt();
            reportThread = null;
            elapsedSeconds = 0;
        }
    }

    /**
     * Shows progress until the reply arrives. On success the first share link goes to the view; an
     * empty link list ends with no further callback. pid and room_id are passed on unchanged with
     * the scene "voice_room".
     */
    public void shareRoom(String pid, final String room_id) {
        view.showProgress();
        AppServices.getThemeApi().getInviteShare("voice_room", pid, room_id, new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP obj) {
                view.requestDataFinish();
                if (checkResponse(obj, true)) {
                    if (obj.isSuccess()) {
                        if (obj.getLinks() != null && obj.getLinks().size() > 0) {
                            view.onInviteShared((InviteShare) obj.getLinks().get(0));
                        }
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Keeps the previous banners when the reply holds none; a non-empty list replaces them and is
     * sent to the view.
     */
    public void loadBanners(final String page) {
        AppServices.getThemeApi().getBannerList(page, new RequestDataCallback<BannerListP>(this) {
            @Override
            public void dataCallback(BannerListP obj) {
                if (checkResponse(obj, true) && obj.getError() == 0) {
                    if (view == null) return;
                    if (obj.getBanners().size() <= 0) return;
                    banners = obj.getBanners();
                    view.onBannersLoaded(banners);
                }
            }
        });
    }

    /**
     * Null is ignored; openLuckyBag calls this to show a bag that was opened.
     */
    public void dispatchLuckyBag(LuckyBag luckyBag) {
        if (luckyBag == null) return;
        view.onLuckyBagOpened(luckyBag);
    }

    /**
     * History goes into the same buffer as live chats, so the view receives it on a later timer
     * tick, after any chats already waiting. The room id comes from the argument, not from
     * getRoomId().
     */
    public void getChatHistory(int roomId) {
        lantaRenApi.getChatHistory(String.valueOf(roomId), new RequestDataCallback<RoomChatListP>() {
            @Override
            public void dataCallback(RoomChatListP obj) {
                if (checkResponse(obj, true)) {
                    if (view == null) return;
                    if (obj.isSuccess()) {
                        // Inside the callback, this would be the callback object, so the outer
                        // presenter is locked instead to share the monitor with flushChats.
                        synchronized (FamilyLantaRenPresenter.this) {
                            pendingChats.addAll(obj.getRoom_chats());
                        }
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    public List<FastWord> getFastWords() {
        return fastWords;
    }

    /**
     * Seconds counted by the report thread, which uses it for its interval checks. It is zeroed by
     * stopReportThread and when the thread ends with an exception.
     */
    private int elapsedSeconds = 0;

    public Family getFamily() {
        return family;
    }

    /**
     * Attaches the family, stamped with the current room id, to the user cached by loadUserInfo,
     * and returns null until a user is cached. Requires family to be set whenever a user is
     * cached.
     */
    public User getUserWithFamily() {
        if (user != null) {
            family.setVoice_room_id(getRoomId());
            user.setFamily(family);
        }
        return user;
    }

    /**
     * Sends 1 while a seat is reserved and 0 otherwise. A negative room id sends nothing, and the
     * reply is ignored.
     */
    private void sendPresenceReport() {
        if (getRoomId() < 0) return;
        lantaRenApi.sendPresenceReport(getRoomId(), isSeatReserved() ? 1 : 0, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {

            }
        });
    }

    private void sendStepReport() {
        if (getRoomId() < 0) return;
        if (currentFight == null || state == null) return;

        // Sends the current fight step from changeState; nothing is sent until changeState has
        // run at least once.
        lantaRenApi.sendStepReport(getRoomId(), currentFight.getFight_id(), "step", state.getFightStep(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {

            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }


    public long getRoomTimestamp() {
        return roomTimestamp;
    }

    public void setRoomTimestamp(long roomTimestamp) {
        this.roomTimestamp = roomTimestamp;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The bag is dispatched only on a clean reply, but the reply's error_reason is toasted in
     * every case that passes checkResponse.
     */
    public void openLuckyBag(LuckyBag luckyBag) {
        luckyBagApi.fetchLuckyBag(luckyBag.getId(), new RequestDataCallback<LuckyBag>() {
            @Override
            public void dataCallback(LuckyBag obj) {
                if (checkResponse(obj, true)) {
                    if (obj.isErrorNone()) {
                        dispatchLuckyBag(obj);
                    }
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * The view gets a copy of the buffer. The buffer is cleared even with no view attached, so
     * chats that arrive while the view is null are discarded. The monitor is held for the whole
     * hand-off.
     */
    private synchronized void flushChats() {

        if (pendingChats.size() > 0) {
            List<RoomChat> addings = new ArrayList<>(pendingChats);
            if (view != null) {
                view.onChatListLoaded(addings);
            }
        }
        pendingChats.clear();
    }

    /**
     * With no room, or a report_time below 1, a running thread is interrupted and nothing new
     * starts. The reference is kept, so the check below lets a later call build a fresh thread.
     */
    public void startReportThread() {
        if (getLantaRen() == null || getLantaRen().getReport_time() < 1) {

            if (reportThread != null && reportThread.isAlive()) {
                reportThread.interrupt();
            }
            return;
        }

        // At most one report thread runs. A new one is built only when none exists or the previous
        // one was interrupted or has ended; stopReportThread clears the reference only if the
        // thread is still alive.
        if (reportThread != null && reportThread.isAlive() && !reportThread.isInterrupted()) {
            return;
        }

        reportThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Loops once per second while logged in. Presence uses mic_report_time when a
                    // seat is reserved and that time is positive, and report_time otherwise. With
                    // report_time 30 and mic_report_time 10, a seated user reports at seconds 0,
                    // 10 and 20, and others at 0, 30 and 60. Step reports go out every 6 seconds.
                    while (RuntimeData.getInstance().isLogin()) {
                        if (isSeatReserved() && getLantaRen().getMic_report_time() > 0) {
                            if (elapsedSeconds % (getLantaRen().getMic_report_time()) == 0) {
                                sendPresenceReport();
                            }
                        } else {
                            if (elapsedSeconds % getLantaRen().getReport_time() == 0) {
                                sendPresenceReport();
                            }
                        }
                        if (elapsedSeconds % 6 == 0) {
                            sendStepReport();
                        }
                        Thread.sleep(1000);
                        elapsedSeconds++;
                    }
                } catch (Exception e) {
                    elapsedSeconds = 0;
                    e.printStackTrace();
                }
            }
        };
        reportThread.start();
    }

    /**
     * Every step change goes to the view with the new step constant. While the report thread runs,
     * it sends this same FightStep on its next 6-second step report.
     */
    public void changeState(int next) {
        if (state == null)
            state = new FightStep();

        state.setStep(next);
        view.onStatusChanged(next);
    }


    /**
     * The parent's room must be a FamilyVoiceRoomP. enterRoom stores one, and any other type makes
     * this cast throw ClassCastException.
     */
    @Override
    public FamilyVoiceRoomP getLantaRen() {
        return (FamilyVoiceRoomP) super.getLantaRen();
    }

    public VoiceRoomFight getCurrentFight() {
        return currentFight;
    }

    /**
     * Fight ids of 0 or below are ignored. A successful reply replaces currentFight outright and
     * is marked as fetched over HTTP; its step then decides the new FightStep.
     */
    public void loadFightInfo(int fightId, int lantaRenId) {
        if (fightId <= 0) return;

        lantaRenApi.getFightInfo(fightId, lantaRenId, new RequestDataCallback<VoiceRoomFight>() {
            @Override
            public void dataCallback(VoiceRoomFight obj) {
                if (checkResponse(obj, false)) {
                    if (obj.isSuccess()) {
                        currentFight = obj;
                        currentFight.setFromHttp(true);
                        // A fight already in progress moves to PK_ING, and the view receives both
                        // the start and the update callbacks with the same object.
                        if (obj.getStep() == VoiceRoomFight.FIGHT_STEP_PK_ING) {
                            changeState(FightStep.STATE_PK_ING);
                            view.onLantaRenFightStarted(obj);
                            view.onLantaRenFightUpdated(obj);
                        } else if (obj.getStep() == VoiceRoomFight.FIGHT_STEP_INVITING) {
                            // An inviting fight with no remaining duration is treated as idle
                            // rather than invited. The inviting room (the red team) waits for the
                            // answer; the invited one is asked.
                            if (obj.getDuration() > 0) {
                                changeState(obj.isIs_red_team() ? FightStep.STATE_INVITING_A : FightStep.STATE_INVITING_B);
                            } else {
                                changeState(FightStep.STATE_IDLE);
                            }
                        } else {
                            // Any other step falls back to idle.
                            changeState(FightStep.STATE_IDLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * False until changeState first runs.
     */
    public boolean isInPkState() {
        return state != null && state.isPkIng();
    }

    /**
     * roomId is set before the request, so a second call with the same id does nothing even if the
     * first request failed. The view is told onLantaRenEntered2(null, null) at once without
     * waiting for the reply, which only produces a toast.
     */
    public synchronized void exitLantaRen(int familyLantaRenId) {
        if (roomId == familyLantaRenId) return;
        roomId = familyLantaRenId;
        MLog.i("rcoleman", "exitLantaRen iView==null " + (view == null));
        lantaRenApi.fetchLantaRen(familyLantaRenId, FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP obj) {
                if (obj == null) return;

                if (view != null) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
        view.onLantaRenEntered2(null, null);
    }


    /**
     * Needs a held fight and a room id of 1 or more; the reply is ignored.
     */
    public void sendFightMessage(String content) {
        if (currentFight == null || getRoomId() < 1) return;
        lantaRenApi.sendFightMessage(getRoomId(), currentFight.getFight_id(), content, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
            }
        });
    }

    /**
     * An index outside the list yields null instead of an exception, for example 5 when three
     * words are loaded, or any negative index.
     */
    public FastWord getFastWord(int position) {
        try {
            return fastWords.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends by id alone, with empty text.
     */
    public void sendFastWordById(int id) {
        sendFastWord("", id);
    }

    /**
     * The reply's error_reason is toasted whenever checkResponse passes, whether or not the send
     * succeeded.
     */
    public void sendFastWord(String text, final int id) {
        lantaRenApi.sendFastWord(text, getRoomId(), id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkResponse(obj, false)) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Sent with the type "text/normal". On success the returned message goes to the view;
     * otherwise its error_reason is toasted.
     */
    public void sendBarrage(String content) {
        lantaRenApi.sendBarrage(String.valueOf(getRoomId()), "text/normal", content, new RequestDataCallback<BarrageMessage>() {
            @Override
            public void dataCallback(BarrageMessage obj) {
                if (checkResponse(obj, false)) {
                    if (view == null) return;
                    if (obj.isSuccess()) {
                        view.onBarrageReceived(obj);
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Goes to the shop API's submitFeedback with a null callback, so no reply is observed and the
     * view is not involved.
     */
    public void sendRoomMessage(String pid, String size, String path) {
        AppServices.getShopApi().submitFeedback(pid, size, path, null);
    }

    public void setView(RoomEventListener iView) {
        view = iView;
    }

    public void setCurrentFight(VoiceRoomFight currentFight) {
        this.currentFight = currentFight;
    }

    /**
     * Cached only by loadUserInfo with actionType 0, and only for the same user.
     */
    private User user;

    /**
     * actionType -1 takes the non-zero path, so the result goes to onUserUpdated and the cached
     * user is left alone.
     */
    public void refreshUser(int userId) {
        loadUserInfo(userId, -1);
    }
    /**
     * On success the server's chat status is copied onto currentFight; on failure the view
     * receives "chat_switch". The reply's error_reason is toasted either way.
     */
    public void switchChat(final boolean chat_on) {
        if (currentFight == null) return;
        lantaRenApi.switchChat(getRoomId(), currentFight.getFight_id(), chat_on ? 1 : 0, new RequestDataCallback<VoiceRoomFight>() {
            @Override
            public void dataCallback(VoiceRoomFight obj) {
                if (checkResponse(obj, true)) {
                    if (obj.isSuccess()) {
                        if (currentFight != null) {
                            currentFight.setChat_status(obj.getChat_status());
                        }
                    } else {
                        view.onTextReceived("chat_switch");
                    }
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }
    /**
     * Same flow as switchChat but for the mic status, with "mics_switch" on failure.
     */
    public void switchMic(final boolean mic_on) {
        if (currentFight == null) return;
        lantaRenApi.switchMic(getRoomId(), currentFight.getFight_id(), mic_on ? 1 : 0, new RequestDataCallback<VoiceRoomFight>() {
            @Override
            public void dataCallback(VoiceRoomFight obj) {
                if (checkResponse(obj, true)) {
                    if (obj.isSuccess()) {

                        if (currentFight != null) {
                            currentFight.setMic_status(obj.getMic_status());
                        }
                    } else {
                        view.onTextReceived("mics_switch");
                    }
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * With actionType 0, the user is cached only when isSameUser accepts its id, and is then
     * passed with the family attached to onUserLoaded. Any other actionType sends it to
     * onUserUpdated without caching. Replies that arrive with no view attached are dropped.
     */
    public void loadUserInfo(int userId, final int actionType) {
        lantaRenApi.loadUserInfo(getRoomId(), userId, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User obj) {
                if (checkResponse(obj, true)) {
                    if (view == null) return;
                    if (obj.isSuccess()) {
                        if (actionType == 0) {
                            if (isSameUser(obj.getId())) {
                                user = obj;
                                user.setFamily(getFamily());
                                view.onUserLoaded(user);
                            }
                        } else {
                            view.onUserUpdated(obj);
                        }
                    } else {
                        showRoomToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Toasts through the parent's room view rather than through the listener held in view.
     */
    private void showRoomToast(String text) {
        getRoomView().showToast(text);
    }

    /**
     * Progress ends as soon as a reply arrives, before checkResponse runs.
     */
    public void applyForMic(int micId) {
        view.showProgress();
        lantaRenApi.applyForMic(getRoomId(), micId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                view.requestDataFinish();
                if (checkResponse(obj, false)) {
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }


    /**
     * Like closeSeat, kickFromSeat, blockUser, setSeatStatus, setRoomSeatMode, setVisitorAllowed,
     * sendRoomRequest and updateRoomTitle, this only toasts the reply's error_reason; no cached
     * state changes.
     */
    public void changeSeatMode(int mode) {
        lantaRenApi.changeSeatMode(getRoomId(), mode, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkResponse(obj, false)) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void closeSeat(int micId) {
        lantaRenApi.closeSeat(getRoomId(), micId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkResponse(obj, true)) {
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }

    public void kickFromSeat(int seatId) {
        lantaRenApi.kickFromSeat(getRoomId(), seatId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkResponse(obj, true)) {
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }

    public void blockUser(int userId) {
        lantaRenApi.blockUser(getRoomId(), userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkResponse(obj, false)) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void setSeatStatus(int roomStatus) {
        lantaRenApi.setSeatStatus(getRoomId(), roomStatus, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkResponse(obj, false)) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void setRoomSeatMode(int seatMode) {
        lantaRenApi.setRoomSeatMode(getRoomId(), seatMode, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkResponse(obj, false)) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void setVisitorAllowed(int i) {
        lantaRenApi.setVisitorAllowed(getRoomId(), i, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkResponse(obj, false)) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void sendRoomRequest() {
        lantaRenApi.sendRoomRequest(getRoomId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                super.dataCallback(obj);
                if (checkResponse(obj, false)) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * The cached visitor status changes only on success, and then to the requested value.
     */
    public void setVisitorStatus(final int status) {
        lantaRenApi.setVisitorStatus(getRoomId(), status, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {

                if (checkResponse(obj, false)) {

                    if (obj.isSuccess()) {
                        getLantaRen().setVisitor_pattern_status(status);
                    }
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * A mic id of 0 is ignored. Success with status 0 returns the fight step to idle, success with
     * any other status leaves the step alone, and failure returns to idle. Every reply that passes
     * checkResponse is toasted.
     */
    public void setMicState(int mic_id, final int status) {
        if (mic_id == 0) return;
        lantaRenApi.setMicState(mic_id, status, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {

                if (checkResponse(obj, false)) {
                    if (obj.isSuccess()) {
                        if (status == 0) {
                            changeState(FightStep.STATE_IDLE);
                        }
                    } else {
                        changeState(FightStep.STATE_IDLE);

                    }
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void updateRoomTitle(String title) {
        lantaRenApi.updateRoomTitle(getRoomId(), title, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkResponse(obj, false)) {
                    showRoomToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Only on success is the cached pattern updated and the view told whether mics are free; the
     * toast follows either way.
     */
    public void setUpperMicPattern(final String pattern) {
        lantaRenApi.setUpperMicPattern(getRoomId(), pattern, new RequestDataCallback<VoiceRoom>() {
            @Override
            public void dataCallback(VoiceRoom obj) {
                if (checkResponse(obj, false)) {
                    if (obj.isSuccess()) {
                        getLantaRen().setUpper_mic_pattern(pattern);
                        view.onMicToggled(obj.isMicFree());
                    }
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Unlike exitLantaRen, roomId changes only after a successful response, so a failed exit can
     * be retried with the same id.
     */
    public synchronized void exitRoomByCreator(final int familyLantaRenId) {
        if (roomId == familyLantaRenId) return;
        lantaRenApi.exitRoom(familyLantaRenId, FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP obj) {
                if (checkResponse(obj, true)) {
                    if (obj.isErrorNone()) {
                        roomId = familyLantaRenId;
                        // With the room set to null, the handlers that check getLantaRen() return
                        // early until enterRoom stores a room again.
                        setLantaRen(null);
                        if (view != null) {
                            view.onLantaRenEntered2(null, null);
                        }
                        getRoomView().refreshByRoomId(String.valueOf(familyLantaRenId));
                    }
                    if (view != null) {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Null is ignored and leaves the previous family in place. Otherwise familyId follows the new
     * family and the view is told.
     */
    public void setFamily(Family family) {
        if (family == null) return;
        this.familyId = family.getId();
        this.family = family;
        if (view != null) {
            view.onFamilyLoaded(this.family);
        }
    }

    /**
     * Unlike setFamily, null clears family but leaves familyId at its old value, for example 7.
     * The family-gated methods still return early because they also test family.
     */
    public void setFamilyWithoutView(Family family) {
        this.family = family;
        if (family == null) return;
        this.familyId = family.getId();

    }

    /**
     * Uses the family's stored voice_room_id. When the reply names a fight above 0, loadFightInfo
     * follows to set the fight state.
     */
    public void loadFamilyRoomFight() {
        if (familyId < 1 || family == null) return;
        lantaRenApi.loadFamilyRoomFight(familyId, String.valueOf(family.getVoice_room_id()), FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP obj) {
                if (checkResponse(obj, false)) {
                    if (obj.isSuccess()) {
                        if (view == null) return;
                        view.onFamilyLantaRenUpdated(obj);
                        if (obj.getFight_id() > 0) {
                            loadFightInfo(obj.getFight_id(), obj.getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows progress and ends it when the reply arrives. The reply's error_reason is toasted for
     * both success and failure.
     */
    public void updateRoomMode(int mode, int source) {
        if (view != null) {
            view.showProgress();
        }
        roomApi.setFamilyRole(familyId, mode, source, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (view != null) {
                    view.requestDataFinish();
                }
                if (checkResponse(obj, false)) {
                    if (obj.isSuccess()) {
                        showRoomToast(obj.getError_reason());
                    } else {
                        showRoomToast(obj.getError_reason());
                    }
                }

            }
        });
    }

    public void enterRoom() {
        // When loading is false and VideoCallManager reports busy, entry stops here, before any
        // family check.
        if(!loading&&VideoCallManager.getInstance().isBusyWithToast(false)){
            MLog.i("voice_room","声网被占用，先不进语音房");
            return;
        }
        if (familyId < 1 || family == null) return;
        lantaRenApi.enterRoom(familyId, family.getRedPacketId(), String.valueOf(family.getVoice_room_id()), FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP obj) {
                if (checkResponse(obj, false)) {
                    if (obj.isSuccess()) {

                        // The reply is stored with setLantaRen before any branch, so even the
                        // early returns below leave it set.
                        setLantaRen(obj);
                        // A status of 0 refreshes the room view and opens the plain room screen.
                        // It skips the family checks, the report thread and the toast.
                        if (obj.getStatus() == 0) {
                            getRoomView().refreshByRoomId(obj.getId()+"");
                            view.onLantaRenOpened2(obj);
                            return;
                        }
                        // A room belonging to a different family is still passed to
                        // onLantaRenOpened2, but the family's role, name and avatar are not
                        // overwritten.
                        if (getFamilyId() != obj.getFamily_id()) {
                            MLog.i("full_voice_room", "家族id不一致 familyId " + getFamilyId() + "; obj.getFamily_id() " + obj.getFamily_id());
                            view.onLantaRenOpened2(obj);
                            return;
                        }
                        if (getFamily() != null) {
                            getFamily().setRole(obj.getRole());
                            getFamily().setName(obj.getFamily_name());
                            getFamily().setAvatar_url(obj.getAvatar_url());
                        }
                        // Only this path starts the report thread. startReportThread itself stops
                        // early when getLantaRen() is null or its report_time is below 1.
                        view.onFamilyLantaRenOpened(obj);
                        startReportThread();
                    } else {
                        view.onLantaRenOpened2(obj);
                    }
                    // Reached by the failure path and by the matching-family path.
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * The view receives the reply directly, with no checkResponse step.
     */
    public void loadAirDropActivities() {
        AppServices.getShopApi().getAirDropActivities("family", String.valueOf(getFamilyId()), new RequestDataCallback<AirDropActivities>(this) {
            @Override
            public void dataCallback(AirDropActivities obj) {
                view.onAirDropActivitiesLoaded(obj);
            }
        });
    }

    /**
     * An item is shown only when its scene id matches the family and isLantaRen() is true.
     * receive_status is set when progress_bar is exactly 100, so 100 gives true and 99 gives
     * false. Other items are only logged.
     */
    public void handleAirDrops(List list) {
        MLog.d("tbarker", "AIRDROP");
        for (AirDropActivities activities : (List<AirDropActivities>) list) {
            if (activities == null) {
                continue;
            }
            if (!activities.isNotSameId(String.valueOf(getFamilyId())) && activities.isLantaRen()) {
                activities.setReceive_status(activities.getProgress_bar() == 100);
                activities.setWs(true);
                view.onAirDropActivitiesLoaded(activities);
                continue;
            }
            MLog.d("tbarker", "familyid " + getFamilyId() + " ?= " + activities.getScene_id());
        }
    }

    public int getFamilyId() {
        return familyId;
    }

    //加载房间详情
    public void loadRoomDetail() {
        // Needs a family and a room id of 0 or more. A successful reply with a view attached goes
        // to onLantaRenLeft2.
        if (familyId < 1 || family == null) return;
        int petroomId = getRoomId();
        if (petroomId < 0) return;
        MLog.i("rcoleman", "family.getVoice_room_id() " + family.getVoice_room_id());
        MLog.i("rcoleman", "getLantaRenId            " + getRoomId());
        lantaRenApi.loadRoomDetail(getRoomId(), FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP obj) {
                if (checkResponse(obj, false)) {
                    if (obj.isSuccess()) {
                        if (view == null) return;
                        view.onLantaRenLeft2(obj);
                    }
                }
            }
        });
    }

    /**
     * A reject stores the call id on the static call presenter when one exists. An accept notifies
     * callView before the request is sent. The request is made for both answers.
     */
    public void respondToCall(final String call_id, final String response) {
        if (response.equals("reject")) {
            if (VideoChatDialog.callPresenter != null)
                VideoChatDialog.callPresenter.setLastCloseCallId(call_id);
        }
        if (callView != null && response.equals("accept")) {
            callView.onAccept();
        }
        MLog.r("response:" + response + " " + call_id);
        AppServices.getVoiceApi().getAgoraDialogByKey(call_id, response, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int responseStatus, AgoraDialog obj) {
                MLog.r("response data callback  status=" + responseStatus + " ;iview:" + (view != null));
                // A status of -2 ends the callback at once, before requestDataFinish.
                if (responseStatus == -2) return;
                if (view == null) return;
                if (checkResponse(obj, true)) {
                    MLog.r("response code:" + obj.getError() + " " + obj.getError_reason());
                    // Only an accept acts on a valid reply. Error 0 opens a call or a chat
                    // depending on isCall; any other error is toasted and the call is reset.
                    if (response.equals("accept")) {
                        if (obj.getError() == 0) {
                            if (obj.isCall()) {
                                callView.onCallAccepted(obj);
                            } else {
                                callView.onChatAccepted(obj);
                            }
                        } else {
                            view.showToast(obj.getError_reason());
                            callView.resetCall();
                        }
                    }

                } else {
                    // With no reply object, an accept shows the failure string and any attached
                    // callView is reset. Progress ends below in every case that got past the early
                    // returns.
                    if (obj == null) {
                        MLog.r("接听访问服务器失败:" + response);
                        if (response.equals("accept")) {
                            view.showToast(R.string.get_voice_dialog_accept_fail);
                        }
                        if (callView != null) {
                            callView.resetCall();
                        }
                    }
                }
                view.requestDataFinish();

            }
        });
    }

    /**
     * The view gets the drop whenever checkResponse passes.
     */
    public void receiveAirDrop(AirDropActivities activities) {
        AppServices.getShopApi().getAirDrop(activities.getId(), new RequestDataCallback<AirDrop>(this) {
            @Override
            public void dataCallback(AirDrop obj) {
                if (checkResponse(obj, true)) {
                    view.onAirDropReceived(obj);
                }
            }
        });
    }

    public void loadHotWords() {
        // Clears the old words on the reused request object before the call; the reply then
        // replaces hotWordList.
        hotWordList.setFast_words(null);
        hotWordApi.loadFastWords(hotWordList, "voice_room_hot_words", fastWordCallback);
    }

    protected FastWordListP hotWordList;
    protected AppApi hotWordApi;
    protected GiftApi luckyBagApi;
    /**
     * Shared by every loadHotWords call. A successful reply with words replaces fastWords and
     * notifies the view. A successful reply with no words keeps the old ones but still becomes
     * hotWordList.
     */
    private RequestDataCallback<FastWordListP> fastWordCallback = new RequestDataCallback<FastWordListP>(false, true, this) {
        @Override
        public void dataCallback(FastWordListP object) {
            view.requestDataFinish();
            if (checkResponse(object, false)) {
                if (object.isSuccess()) {
                    if (object.getFast_words() != null && object.getFast_words().size() > 0) {
                        fastWords = object.getFast_words();
                        view.onLoadFinished();
                    }
                    hotWordList = object;
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };

    /**
     * The same notice text goes to onNoticeReceived when textOnly is set and to onUrlOpened
     * otherwise.
     */
    public void loadRoomNotice(boolean textOnly) {
        lantaRenApi.loadRoomNotice(getRoomId(), new RequestDataCallback<Room>() {
            @Override
            public void dataCallback(Room obj) {

                if (checkResponse(obj, false)) {
                    if (textOnly) {
                        view.onNoticeReceived(obj.getRoom_notice());
                    } else {
                        view.onUrlOpened(obj.getRoom_notice());
                    }
                }

            }
        });
    }

    /**
     * Copies the SDK log to a file per room, then truncates the original. Room 123 gives
     * "123_full_lantaren_agorasdk.log" in the cache directory. Nothing happens for room 0 or an
     * empty log.
     */
    public void backupAgoraLog(){
        // Read once, so the zero check and the file name use the same value even if roomId changes
        // meanwhile.
        int local_id = roomId;
        if(local_id==0) return;
        String log = FileUtil.getCachePath()+"/agorasdk.log";
        String newLog =FileUtil.getCachePath()+"/"+local_id+"_full_lantaren_agorasdk.log";
        MLog.i("rcoleman" , log+" 1");
        MLog.i("rcoleman" , newLog);

        File file =new File(log);

        MLog.i("rcoleman" , "exist "+file.exists());
        if(file.exists()){
            if(file.length()<=0) return;
            try {
                FileUtil.copyFile(log,newLog);
                // A FileWriter opened without append truncates the file, and writing "" leaves it
                // at length 0. If the copy throws, the truncation is skipped because both steps
                // share one try block.
                FileWriter fw = new FileWriter(file);
                fw.write("");
                fw.flush();
                fw.close();
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e("rcoleman", "lantaRenId " + local_id + ".log 重命名失败");
            }
        }
    }

    public synchronized void enterAgoraRoom(final AgoraDialog dialog) {
        // Compares the guard field with the parent's current room id. Because the field is set
        // before the request, a repeat call for the same room does nothing.
        if (roomId == getRoomId()) return;
        roomId = getRoomId();
        lantaRenApi.fetchLantaRen(getRoomId(), FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP obj) {
                if (checkResponse(obj, false)) {
                    // The dialog reaches the view only when checkResponse passes. Otherwise roomId
                    // stays updated, so a retry for the same room is ignored.
                    view.onLantaRenEntered2(null, dialog);
                }
            }
        });
    }

    public void exitRoomView() {
        if (view != null) {
            view.onListCleared();
        }
    }

    /**
     * The key is "FULL_" followed by the key and the current user's id, run together: key "guide"
     * for user 42 gives "FULL_guide42". getFullRoomFlag reads the same key and defaults to true.
     */
    public void putFullRoomFlag(String key, boolean value) {
        SPManager.getInstance().putBoolean("FULL_" + key + getCurrentUser().getId(), value);
    }

    public boolean getFullRoomFlag(String key) {
        return SPManager.getInstance().getBoolean("FULL_" + key + getCurrentUser().getId(), true);
    }

    /**
     * Stored per user through putUserIdBoolean; isPkFunctionUsed reads it back with a default of
     * false.
     */
    public void markPkFunctionUsed() {
        SPManager.getInstance().putUserIdBoolean("voice_room_dialog_pk_function_used", true);
    }

    public boolean isPkFunctionUsed() {
        return SPManager.getInstance().getUserIdBoolean("voice_room_dialog_pk_function_used", false);
    }

    public VoiceRoom getCybeZa() {
        return cybeZa;
    }

    public void setCybeZa(VoiceRoom cybeZa) {
        this.cybeZa = cybeZa;
    }

    /**
     * Setting a different value lets exitLantaRen, exitRoomByCreator and enterAgoraRoom act again
     * on the room they last guarded, and changes the file name backupAgoraLog uses.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    private VoiceRoom cybeZa;
}
