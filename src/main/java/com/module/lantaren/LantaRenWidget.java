/*
 * Runs a family voice room screen as a widget that listens to its own child views and to the room
 * presenter's events. onAfterCreate either takes over the presenter that the float window kept for
 * the same family or creates a new one. It then binds the room at once or asks the presenter to
 * enter it. From then on, the presenter's callbacks and a timer that posts refreshRoom to the main
 * thread keep the seats, chat, PK bar, auction bar and airdrop up to date. Local fields track
 * which chats and which finished PK have already been shown. onPause stops the timer, onResume
 * starts a new one, and onDestroy leaves the room unless the float window is showing.
 */
package com.module.lantaren;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.LuckyBag;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.model.protocol.bean.VoiceRoomFight;
import com.app.model.form.Form;
import com.app.util.MLog;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;
import com.draviria.m.luckyview.LuckyBagTagView;
import com.module.lantaren.adapter.LantaRenChatAdapter;
import com.module.lantaren.dialog.LantaRenDetailSettingDialog;
import com.module.lantaren.dialog.PkFinishDialog;
import com.module.lantaren.dialog.PkInviteDialog;
import com.module.lantaren.dialog.RoomRedPacketDialog;
import com.module.lantaren.dialog.RoomUserCard;
import com.module.lantaren.newviews.LantaRenView1;
import com.module.lantaren.views.LantaRenPKView;
import com.module.voiceroom.newviews.LantaRenAuctionTopView;
import com.module.voiceroom.newviews.LantaRenSettingView;
import com.module.voiceroom.newviews.LantaRenTopView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import k.i.w.i.m.airdropview.AirDropView;

import app.api2.AppServices;
import app.lantaren.floatwindow.FightStep;
import app.lantaren.floatwindow.FloatWindowManager;
import app.lantaren.giftview.LantarenGiftUserView;
import app.presenter.Presenter;
import app.callback.ConfirmCallback;
import category.CategoryItem;
import familyroom.FamilyLantaRenPresenter;
import familyroom.RoomEventListener;
import lantaren.adapter.HotWordAdapter;

/**
 * A family's voice room: the top bar with the online list, the PK bar, the seats, the room chat
 * with its hot words and input, and the bottom bar. The room's state comes from the server: on
 * entering, after the user's own actions, and every REFRESH_MS while the room shows, since the
 * server pushes only the red packets and lucky bags sent into it.
 */
public class LantaRenWidget extends BaseWidget implements RoomEventListener, LantaRenTopView.LantaRenTopCallBack,
        LantaRenSettingView.LantaRenSettingCallBack, LantaRenView1.SeatCallback, LantaRenView1.SeatStateListener,
        LantaRenChatAdapter.ChatActionListener, LantaRenPKView.PKCallback, AirDropView.Listener {

    /**
     * Both the first delay and the gap between ticks. With scheduleWithFixedDelay the gap is
     * counted from the end of each task, and each task only posts to the main thread, so ticks
     * come about every 3000 ms.
     */
    static final long REFRESH_MS = 3000;

    /**
     * Null until onAfterCreate runs, which is why onResume and onPause check it. It is either
     * taken from FloatWindowManager or created new.
     */
    private FamilyLantaRenPresenter presenter;
    private LantaRenTopView topView;
    private LantaRenPKView pkView;
    private LantaRenView1 seatsView;
    private LantaRenSettingView settingView;
    private LantaRenAuctionTopView auctionView;
    private AirDropView airDropView;
    private LuckyBagTagView luckyBagTag;
    /**
     * Set the first time an auction room is shown, after the auction bar gets its callback and
     * presenter. Later auction rooms only refresh it.
     */
    private boolean auctionBound;
    /**
     * Hidden only while the room's status is 1. Also shown when opening fails or the room is
     * reported closed.
     */
    private TextView stateText;
    private RecyclerView chatList;
    private EditText chatInput;
    private LantaRenChatAdapter chatAdapter;
    private HotWordAdapter hotWordAdapter;
    /**
     * Ids of chats already handed to the adapter. Every refresh reloads the history, so the lists
     * overlap, and this set lets each id through once. Id 0 is never stored.
     */
    private final Set<Integer> shownChats = new HashSet<>();
    /**
     * Set by bindRoom. Until then onLantaRenLeft2 ignores room updates.
     */
    private boolean bound;
    /**
     * The last status from onStatusChanged, one of the FightStep states. It decides whether fight
     * info is reloaded, whether chat also goes out as a fight message, and whether an ended PK
     * shows its result.
     */
    private int fightState = FightStep.STATE_IDLE;
    /**
     * Id of the fight whose finish dialog was last shown. An end reported twice (by status change
     * and by onLantaRenFightEnded) shows one dialog. Starts at 0.
     */
    private int finishedFightId;
    /**
     * Kept so that a repeated inviting status does not stack a second dialog while one is showing.
     */
    private LantaRenConfirmDialog fightInviteDialog;
    // the gift panel, made when the gift button is first tapped
    private GiftView giftView;

    // runs the room's refreshes; each one is carried out on the main thread
    private ScheduledExecutorService refresher;

    public LantaRenWidget(Context context) {
        super(context);
    }

    public LantaRenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LantaRenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into the widget itself and looks up the children. addViewAction
     * dereferences every one of them, so this must run first.
     */
    @Override
    public void onCreateContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_lantaren, this, true);
        topView = findViewById(R.id.lantaren_top);
        pkView = findViewById(R.id.lantaren_pk);
        seatsView = findViewById(R.id.lantaren_seats);
        settingView = findViewById(R.id.lantaren_setting);
        auctionView = findViewById(R.id.lantaren_auction);
        airDropView = findViewById(R.id.airdrop_view);
        luckyBagTag = findViewById(R.id.lucky_bag_tag);
        stateText = findViewById(R.id.tv_room_state);
        chatList = findViewById(R.id.rv_room_chat);
        chatInput = findViewById(R.id.et_room_chat);
    }

    @Override
    public void addViewAction() {
        // The widget is the callback of each bar, the seats, the PK bar and the chat adapter, so
        // their events arrive in the methods below.
        topView.setCallBack(this);
        settingView.setCallBack(this);
        seatsView.setSeatCallback(this);
        seatsView.setStateListener(this);
        pkView.setCallBack(this);
        chatAdapter = new LantaRenChatAdapter(getContext());
        chatAdapter.setListener(this);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.setAdapter(chatAdapter);
        findViewById(R.id.tv_room_send).setOnClickListener(v -> sendChat());
        airDropView.setCallback(this);
        // A tap lets the airdrop view act on whatever state it is in.
        airDropView.setOnClickListener(v -> airDropView.handleAirdropState());
        luckyBagTag.setAnimLayout(findViewById(R.id.lucky_bag_anim));
        luckyBagTag.setCallBack(new LuckyBagTagView.Callback() {
            @Override
            public void onBagClicked(LuckyBag bag) {
                // Opening goes through the presenter. The tag only reports which bag was tapped.
                presenter.openLuckyBag(bag);
            }

            // Expired bags need nothing from the room.
            @Override
            public void onBagExpired(LuckyBag bag) {
            }
        });
    }

    @Override
    public void onAfterCreate() {
        // A missing extra, or one that is not a Family, gives an empty Family, whose id then
        // decides the comparisons below.
        Object param = ((Activity) getContext()).getIntent().getSerializableExtra(Form.KEY);
        Family family = param instanceof Family ? (Family) param : new Family();
        FloatWindowManager floating = FloatWindowManager.getInstance();
        // The float window's presenter is reused only when it belongs to this same family id.
        if (floating.presenter != null && floating.presenter.getFamilyId() == family.getId()) {
            // back from the float window: the room goes on with the same presenter
            presenter = floating.presenter;
            floating.dismissFloatWindow();
            // Cleared so that onDestroy, which skips leaving the room while isShowing is true,
            // leaves it normally later.
            floating.isShowing = false;
            // The float window gives up the presenter; from here only this widget holds it.
            floating.presenter = null;
            presenter.setView(this);
        } else {
            // A presenter left running for another family is released before a new one is created.
            if (floating.presenter != null) {
                floating.dismissFloatWindow();
                floating.releasePresenter();
            }
            presenter = new FamilyLantaRenPresenter(this);
        }
        presenter.setCallView(null);
        // The hot word list needs the presenter, so it can only be built after one was chosen
        // above.
        hotWordAdapter = new HotWordAdapter(presenter);
        hotWordAdapter.setOnWordClickListener(word -> presenter.sendFastWordById(word.getId()));
        RecyclerView hotWords = findViewById(R.id.rv_hot_words);
        hotWords.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        hotWords.setAdapter(hotWordAdapter);
        presenter.setFamily(family);
        // A reused presenter that already holds this family's room is bound directly, without
        // entering the room again; otherwise the presenter enters it.
        if (presenter.getLantaRen() != null && presenter.getFamilyId() == family.getId()) {
            bindRoom(presenter.getLantaRen());
        } else {
            presenter.enterRoom();
        }
        presenter.loadHotWords();
    }

    public FamilyLantaRenPresenter getRoomPresenter() {
        return presenter;
    }

    public LantaRenView1 getSeatsView() {
        return seatsView;
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    /**
     * A refresher is created only when none exists. onPause sets it to null, so each resume starts
     * exactly one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (refresher == null) {
            refresher = Executors.newSingleThreadScheduledExecutor();
            refresher.scheduleWithFixedDelay(() -> post(this::refreshIfShown), REFRESH_MS, REFRESH_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Polling stops while the screen is hidden; the next onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRefresher();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * While the float window shows, the room goes on in it, so nothing is exited and the seats are
     * kept. Otherwise the room is exited, if one was loaded, and the seats released. The airdrop
     * and lucky bag views are released in both cases.
     */
    @Override
    public void onDestroy() {
        stopRefresher();
        if (presenter != null && !FloatWindowManager.getInstance().isShowing) {
            if (presenter.getLantaRen() != null) {
                presenter.exitLantaRen(presenter.getRoomId());
            }
            seatsView.release();
        }
        airDropView.release();
        luckyBagTag.release();
        super.onDestroy();
    }

    /**
     * shutdownNow also drops pending one-off refreshes from refreshSoon. Setting the field to null
     * lets onResume create a new executor.
     */
    private void stopRefresher() {
        if (refresher != null) {
            refresher.shutdownNow();
            refresher = null;
        }
    }

    /**
     * A posted tick can arrive after the activity has started finishing. Polling then stops
     * instead of reaching the server.
     */
    private void refreshIfShown() {
        if (((Activity) getContext()).isFinishing()) {
            stopRefresher();
        } else {
            refreshRoom();
        }
    }

    /** Refreshes the room once, after delayMs (the server has taken what the user did). */
    private void refreshSoon(long delayMs) {
        if (refresher != null) {
            refresher.schedule(() -> post(this::refreshRoom), delayMs, TimeUnit.MILLISECONDS);
        } else {
            refreshRoom();
        }
    }

    // ---- the room ----

    private void bindRoom(FamilyVoiceRoomP room) {
        // Marks the room bound, so onLantaRenLeft2 starts to take updates.
        bound = true;
        stateText.setVisibility(room.getStatus() == 1 ? GONE : VISIBLE);
        topView.update(room);
        topView.updateRank(room.getRank_info());
        // The seats must be bound before reconcileOwnSeat, which looks the user up in this view.
        seatsView.bindRoom(presenter, room);
        // The setting bar gets the presenter before reconcileOwnSeat may ask it to refresh the
        // seat status.
        settingView.bindPresenter(presenter);
        showAuction(room);
        reconcileOwnSeat();
        presenter.getChatHistory(room.getId());
        presenter.startReportThread();
        presenter.loadFamilyRoomFight();
        // Scene type and id are set before the airdrop activities are requested.
        airDropView.setSceneType("family");
        airDropView.setSceneId(String.valueOf(presenter.getFamilyId()));
        presenter.loadAirDropActivities();
    }

    /** Loads the room's seats, chat and PK from the server again. */
    public void refreshRoom() {
        // Does nothing until the presenter holds a room, so early ticks are harmless.
        if (presenter == null || presenter.getLantaRen() == null) {
            return;
        }
        presenter.loadRoomDetail();
        presenter.getChatHistory(presenter.getRoomId());
        presenter.loadFamilyRoomFight();
        VoiceRoomFight fight = presenter.getCurrentFight();
        // Fight info is loaded only while a fight exists and the last status was not idle.
        if (fight != null && fightState != FightStep.STATE_IDLE) {
            presenter.loadFightInfo(fight.getFight_id(), presenter.getRoomId());
        }
    }

    // The seat status the pushes would have set: seated (2) once the server shows the user on a
    // seat, back to 0 when it no longer does.
    private void reconcileOwnSeat() {
        // Three cases. The user is on a seat while the status is not 2: the seat user is stored,
        // the role set to 1 and the status to 2. The user is on no seat while the status is 2: the
        // role becomes 2 and the status 0. Otherwise only the setting bar's seat controls are
        // redrawn.
        int userId = BaseRuntimeData.getInstance().getUserId();
        SeatUser own = seatsView.findSeatedUser(userId);
        SeatUserStatus status = presenter.getSeatStatus();
        if (own != null && status.getStatus() != 2) {
            presenter.putSeatUser(userId, own);
            presenter.updateUserRoleStatus(1, String.valueOf(userId));
            presenter.updateSeatStatus(2);
        } else if (own == null && status.getStatus() == 2) {
            presenter.updateUserRoleStatus(2, String.valueOf(userId));
            presenter.updateSeatStatus(0);
        } else {
            settingView.refreshSeatStatus();
        }
    }

    @Override
    public void onFamilyLantaRenOpened(FamilyVoiceRoomP room) {
        bindRoom(room);
    }

    @Override
    public void onLantaRenOpened2(FamilyVoiceRoomP room) {
        // Only a successful answer with a positive id binds; anything else just shows the state
        // text.
        if (room != null && room.isSuccess() && room.getId() > 0) {
            bindRoom(room);
        } else {
            stateText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLantaRenLeft2(FamilyVoiceRoomP room) {
        // Ignored before bindRoom and for a null room.
        if (!bound || room == null) {
            return;
        }
        stateText.setVisibility(room.getStatus() == 1 ? GONE : VISIBLE);
        // The server never hears of a mute that the RTC reported: a seated user (the host too) keeps
        // the mic his seat shows until the RTC reports it again.
        for (SeatUser seat : seats(room)) {
            // A user id of 0 marks an empty seat, which has no mic to keep.
            SeatUser shown = seat.getUser_id() > 0 ? presenter.getSeatUser(seat.getUser_id()) : null;
            if (shown != null) {
                seat.setMic_status(shown.getMic_status());
            }
        }
        // The mic states are copied into the same seat objects before the room is stored and the
        // seats redrawn, so the redraw already shows them.
        presenter.setLantaRen(room);
        seatsView.reloadData();
        topView.update(room);
        topView.updateRank(room.getRank_info());
        settingView.updateNewApplyCount(room.getAuth_num());
        showAuction(room);
        // Run on each update, so a seat given or taken by someone else is reflected in the user's
        // own seat status.
        reconcileOwnSeat();
    }

    // The auction bar of a room that holds an auction.
    private void showAuction(FamilyVoiceRoomP room) {
        // The bar is hidden for rooms without an auction, and nothing more is done for them.
        auctionView.setVisibility(room.isAuction() ? VISIBLE : GONE);
        if (!room.isAuction()) {
            return;
        }
        if (!auctionBound) {
            auctionBound = true;
            auctionView.setCallBack(new LantaRenAuctionTopView.AuctionCallback() {
                @Override
                public boolean isAnchor() {
                    SeatUser own = presenter.getCurrentSeatUser();
                    // The user counts as anchor only when their current seat reports isGuestMics.
                    return own != null && own.isGuestMics();
                }

                @Override
                public boolean isAdmin() {
                    return presenter.getLantaRen() != null && presenter.getLantaRen().isManager();
                }

                @Override
                public boolean isOnMicSeat() {
                    // Status 2 is the same seated value that reconcileOwnSeat sets.
                    return presenter.getSeatStatus().getStatus() == 2;
                }

                @Override
                public void onApplyMic() {
                    settingView.showApplyDialog();
                }

                @Override
                public void onBuyNow() {
                    presenter.dealAuctionNow();
                }
            });
            auctionView.bind(presenter);
        } else {
            // Already bound, so only its contents are redrawn.
            auctionView.refresh();
        }
    }

    @Override
    public void onLantaRenEntered2(FamilyVoiceRoomP room, AgoraDialog dialog) {
        // the user left the room (or it was closed under them)
        if (room == null) {
            // A non-null room is ignored here.
            finishRoom();
        }
    }

    @Override
    public void refreshByRoomId(String roomId) {
        // The match is on the decimal string of the room id, so for room 123 only "123" triggers a
        // refresh.
        if (presenter != null && TextUtils.equals(roomId, String.valueOf(presenter.getRoomId()))) {
            refreshRoom();
        }
    }

    @Override
    public void onListCleared() {
        finishRoom();
    }

    private void finishRoom() {
        // Only an Activity context can be finished; otherwise nothing happens.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onFamilyLoaded(Family info) {
    }

    @Override
    public void onFamilyLantaRenUpdated(FamilyVoiceRoomP room) {
        // The family's PK, if any: an ended one is asked for again so its result shows.
        VoiceRoomFight fight = presenter.getCurrentFight();
        // Example: the room reports fight_id 0 while fightState is still STATE_PK_ING and a fight
        // is held. Its info is loaded once more, so the result can reach the PK bar.
        if (room.getFight_id() == 0 && fight != null && fightState == FightStep.STATE_PK_ING) {
            presenter.loadFightInfo(fight.getFight_id(), presenter.getRoomId());
        }
    }

    @Override
    public void onFamilyLantaRenStarted(FamilyVoiceRoomP room) {
        // A start is handled like an update.
        onFamilyLantaRenUpdated(room);
    }

    @Override
    public void onFamilyLantaRenClosed(FamilyVoiceRoomP room) {
        stateText.setVisibility(VISIBLE);
    }

    @Override
    public void onFamilyLantaRenDialog(FamilyVoiceRoomP room, AgoraDialog d) {
    }

    @Override
    public void onLantaRenOpened(VoiceRoom room) {
        // The top bar takes the presenter's family room, not the VoiceRoom passed in.
        topView.update(presenter.getLantaRen());
    }

    @Override
    public void onLantaRenUpdated(VoiceRoom room) {
        topView.update(presenter.getLantaRen());
    }

    @Override
    public void onLantaRenEntered(VoiceRoom room) {
        refreshRoom();
    }

    @Override
    public void onLantaRenShared(VoiceRoom room) {
        refreshRoom();
    }

    @Override
    public void onLantaRenLeft(VoiceRoom room) {
        showToast(room.getContent());
        refreshRoom();
    }

    @Override
    public void onLantaRenExited(VoiceRoom room) {
        MLog.d("voice_room", "entered: " + room.getUser_id());
    }

    @Override
    public void onRoomRankLoaded(RoomRank rs) {
        topView.updateRank(rs);
    }

    @Override
    public void onMicToggled(boolean enabled) {
        settingView.refreshSeatStatus();
    }

    @Override
    public void onStatusChanged(int status) {
        // The previous state is kept so the move from STATE_PK_ING to STATE_IDLE can show the
        // result. States other than the three handled here are only recorded.
        int previous = fightState;
        fightState = status;
        if (status == FightStep.STATE_INVITING_B) {
            showFightInvite();
        } else if (status == FightStep.STATE_PK_ING) {
            pkView.setPresenter(presenter);
            pkView.setVisibility(VISIBLE);
        } else if (status == FightStep.STATE_IDLE) {
            pkView.setVisibility(GONE);
            if (previous == FightStep.STATE_PK_ING && presenter.getCurrentFight() != null) {
                // Goes through onLantaRenFightEnded, so finishedFightId keeps this from doubling a
                // dialog shown by a push.
                onLantaRenFightEnded(presenter.getCurrentFight());
            }
        }
    }

    // The other room's invitation, for this room's managers to answer.
    private void showFightInvite() {
        // Only the room's managers are asked, and never while an earlier invitation dialog is
        // still showing.
        VoiceRoomFight fight = presenter.getCurrentFight();
        FamilyVoiceRoomP room = presenter.getLantaRen();
        if (fight == null || room == null || !room.isManager() || (fightInviteDialog != null && fightInviteDialog.isShowing())) {
            return;
        }
        fightInviteDialog = new LantaRenConfirmDialog(getContext(), "",
                getContext().getString(R.string.lantaren_pk_invited, fight.getOther_name()), "", new ConfirmCallback() {
            @Override
            public boolean onConfirm(Object value) {
                // Accepting sends state 1 for this fight; rejecting sends 0.
                presenter.setMicState(fight.getFight_id(), 1);
                return true;
            }

            @Override
            public void onCancel(Object value) {
                presenter.setMicState(fight.getFight_id(), 0);
            }
        });
        fightInviteDialog.setConfirmText(getContext().getString(R.string.lantaren_accept));
        fightInviteDialog.setCancelText(getContext().getString(R.string.lantaren_reject));
        fightInviteDialog.show();
    }

    @Override
    public void onLantaRenFightStarted(VoiceRoomFight fight) {
        pkView.setRanks(fight, true);
    }

    @Override
    public void onLantaRenFightUpdated(VoiceRoomFight fight) {
        pkView.setPresenter(presenter);
        pkView.updateFight(fight);
    }

    @Override
    public void onLantaRenFightEnded(VoiceRoomFight fight) {
        pkView.setVisibility(GONE);
        // Example: fight 42 ending through both a status change and a push shows the dialog once,
        // as the second call finds finishedFightId already 42.
        if (fight.getFight_id() != finishedFightId) {
            finishedFightId = fight.getFight_id();
            new PkFinishDialog(getContext(), fight).show();
        }
    }

    @Override
    public void onDataRequested() {
        // Without a current fight there are no scores to draw.
        if (presenter.getCurrentFight() != null) {
            pkView.updateScoreBars(presenter.getCurrentFight());
        }
    }

    @Override
    public void onProgressUpdated(int otherMicStatus) {
        // Only the mic switch depends on this progress.
        pkView.refreshSwitch("mics_switch");
    }

    @Override
    public void onConnected() {
        // On connecting, both switches are redrawn from their keys.
        pkView.refreshSwitch("mics_switch");
        pkView.refreshSwitch("chat_switch");
    }

    @Override
    public void onTextReceived(String key) {
        pkView.refreshSwitch(key);
    }

    // ---- chat ----

    @Override
    public void onChatListLoaded(List<RoomChat> list) {
        // comes on the presenter's timer thread
        post(() -> appendChats(list));
    }

    /**
     * Example: after chats 5 and 6 were shown, a history of 5, 6 and 7 appends only 7. Chats with
     * id 0 are always appended, since they cannot be told apart. The list scrolls to the end only
     * when something new arrived.
     */
    private void appendChats(List<RoomChat> list) {
        List<RoomChat> fresh = new ArrayList<>();
        for (RoomChat chat : list) {
            if (chat.getId() == 0 || shownChats.add(chat.getId())) {
                fresh.add(chat);
            }
        }
        if (!fresh.isEmpty()) {
            chatAdapter.appendChats(fresh);
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onChatReceived(RoomChat msg) {
        // Uses the same id set as appendChats, so a pushed chat that later comes back in the
        // history is not shown twice.
        if (msg.getId() == 0 || shownChats.add(msg.getId())) {
            chatAdapter.addOrReplaceLast(msg);
        }
    }

    private void sendChat() {
        // Blank or whitespace-only input is dropped, and the box is cleared before sending.
        String text = chatInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        chatInput.setText("");
        // During a PK the text also goes out as a fight message; it is sent as a fast word in
        // every case.
        if (fightState == FightStep.STATE_PK_ING && presenter.isInPkState()) {
            presenter.sendFightMessage(text);
        }
        presenter.sendFastWord(text, 0);
        // Picks up the user's own message soon, rather than at the next tick.
        refreshSoon(500);
    }

    @Override
    public void onBarrageReceived(BarrageMessage msg) {
        refreshRoom();
    }

    @Override
    public void onLoadFinished() {
        // Redraws the hot words once the presenter has loaded them.
        hotWordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLinkClick(View view, String link) {
        AppServices.getSessionHolder().openUrl(link);
    }

    @Override
    public void onChatClick(RoomChat chat) {
        // Chats without a sender have no user to show.
        if (chat.getSender() != null) {
            presenter.loadUserInfo(chat.getSender().getId(), 1);
        }
    }

    // ---- people ----

    @Override
    public void onUserLoaded(User user) {
        // The user card offers a gift action that opens the gift panel with that user picked.
        new RoomUserCard(getContext(), presenter, user, this::sendGiftTo).show();
    }

    @Override
    public void onUserUpdated(User user) {
        new RoomUserCard(getContext(), presenter, user, this::sendGiftTo).show();
    }

    @Override
    public void onSeatUserClick(int roomId, SeatUser seatUser) {
        presenter.loadUserInfo(seatUser.getUser_id(), 1);
    }

    @Override
    public void onEmptySeatClick() {
        // Tapping an empty seat applies with seat number 0.
        presenter.applySeat(0);
    }

    @Override
    public void onMemberGroupLoaded(MemberGroup group) {
    }

    // ---- the user's own seat ----

    @Override
    public void onSeatStatusChanged(SeatUserStatus status) {
        // The pick-mic label reads as leaving the mic while the status is 2, and as picking it
        // otherwise.
        settingView.onSeatStatus(status);
        ((TextView) settingView.findViewById(R.id.tv_pick_mic)).setText(status.getStatus() == 2 ? R.string.lantaren_leave_mic : R.string.lantaren_pick_mic);
    }

    @Override
    public void onApplyCountChanged(int count) {
        settingView.updateNewApplyCount(count);
    }

    @Override
    public void onApplySeatSuccess() {
        // Reloads the room so the new seat shows.
        refreshRoom();
    }

    // ---- bars ----

    @Override
    public void onCloseClick() {
        // Only asks the presenter to exit; the screen is not finished here.
        presenter.exitLantaRen(presenter.getRoomId());
    }

    @Override
    public void onExtraAction() {
        // A room without rank info, or without users in it, gives the nobody-online text.
        RoomRank rank = presenter.getLantaRen() == null ? null : presenter.getLantaRen().getRank_info();
        List<String> names = new ArrayList<>();
        if (rank != null && rank.getUsers() != null) {
            for (User user : rank.getUsers()) {
                names.add(user.getNickname());
            }
        }
        // Example: online users A and B show as "A、B".
        showToast(names.isEmpty() ? getContext().getString(R.string.lantaren_nobody_online) : TextUtils.join("、", names));
    }

    @Override
    public void onAvatarClick() {
        presenter.loadRoomNotice(true);
    }

    @Override
    public void onNormalStatus() {
    }

    @Override
    public void onOnMicStatus() {
    }

    /** The gift panel, giving to the people seated in the room: the user picks whom. */
    @Override
    public void onSendGift() {
        FamilyVoiceRoomP room = presenter.getLantaRen();
        if (room == null) {
            return;
        }
        // The panel is created once and laid over the whole widget. Later taps reuse it but set it
        // up again with the room id and the people seated now.
        if (giftView == null) {
            giftView = new GiftView(getContext());
            addView(giftView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            giftView.setFr("voice_room");
        }
        giftView.setup(getContext(), -1, String.valueOf(room.getId()), true);
        giftView.setSeatUsers(seatedOthers(room));
        giftView.showGiftPanel();
    }

    // The gift panel with the user's seat picked, when the user is seated.
    private void sendGiftTo(int userId) {
        onSendGift();
        // Null only when onSendGift returned early for a missing room.
        if (giftView == null) {
            return;
        }
        // seatedOthers leaves out the user's own id, so for that id no seat matches and nothing is
        // picked.
        for (LantarenGiftUserView seat : giftView.seatViews) {
            if (seat.user != null && seat.user.getUser_id() == userId) {
                seat.setSelect2(true);
            }
        }
    }

    public GiftView getGiftView() {
        return giftView;
    }

    // The host's seat and the others.
    private static List<SeatUser> seats(FamilyVoiceRoomP room) {
        // The host first, then the mic seats. Null parts are skipped, and a new list is built on
        // each call.
        List<SeatUser> seats = new ArrayList<>();
        if (room.getHost() != null) {
            seats.add(room.getHost());
        }
        if (room.getMics() != null) {
            seats.addAll(room.getMics());
        }
        return seats;
    }

    // The host and the seats taken, but the user's own.
    private static List<SeatUser> seatedOthers(FamilyVoiceRoomP room) {
        // Example: host 7 and mic seats 0, 12 and 20, with the user being 20, give 7 and 12. Id 0
        // marks an empty seat.
        List<SeatUser> seated = new ArrayList<>();
        for (SeatUser seat : seats(room)) {
            if (seat.getUser_id() > 0 && seat.getUser_id() != BaseRuntimeData.getInstance().getUserId()) {
                seated.add(seat);
            }
        }
        return seated;
    }

    @Override
    public void onDetailSetting() {
        new LantaRenDetailSettingDialog(getContext(), this).show();
    }

    /** For the room's managers: each free seat, to close (or open again). */
    public void showSeatMenu() {
        // Only seats whose user id is 0 are listed, each carrying its SeatUser, so the pick closes
        // that seat by number. With no room the menu still opens, empty.
        FamilyVoiceRoomP room = presenter.getLantaRen();
        List<CategoryItem> seats = new ArrayList<>();
        for (SeatUser seat : room == null || room.getMics() == null ? new ArrayList<SeatUser>() : room.getMics()) {
            if (seat.getUser_id() == 0) {
                seats.add(new CategoryItem(getContext().getString(R.string.lantaren_close_seat, seat.getNumber()), "close_seat", -1, seat));
            }
        }
        SelectCategoryDialog menu = new SelectCategoryDialog(getContext(), seats);
        menu.setListener((position, item) -> presenter.closeSeat(((SeatUser) item.getExtra()).getNumber()));
        menu.show();
    }

    /** The PK invitations and history of this room. */
    public void showPkInvite() {
        // Marks the PK function as used before the dialog opens.
        presenter.markPkFunctionUsed();
        new PkInviteDialog(getContext(), presenter.getRoomId()).show();
    }

    @Override
    public void onContributionClicked(User user, boolean isChecked) {
        presenter.loadUserInfo(user.getId(), 1);
    }

    @Override
    public void onCenterSwitched(boolean isScored) {
        // Shows the PK view, scored or not as the switch says.
        pkView.setPkVisibility(true, isScored);
    }

    @Override
    public void onMicsSwitched(boolean isOn) {
        presenter.switchMic(isOn);
    }

    @Override
    public void onChatSwitched(boolean isOn) {
        presenter.switchChat(isOn);
    }

    @Override
    public void onCountdownWarning(boolean show) {
    }

    // ---- notices ----

    @Override
    public void onNoticeReceived(String title) {
        // An empty title shows the no-notice text instead.
        LantaRenConfirmDialog dialog = new LantaRenConfirmDialog(getContext(), getContext().getString(R.string.lantaren_notice),
                TextUtils.isEmpty(title) ? getContext().getString(R.string.lantaren_no_notice) : title, "", new ConfirmCallback() {
            @Override
            public boolean onConfirm(Object value) {
                return true;
            }

            @Override
            public void onCancel(Object value) {
            }
        });
        dialog.setGotItMode(true);
        dialog.show();
    }

    @Override
    public void onUrlOpened(String url) {
        // The url is shown as the notice text.
        onNoticeReceived(url);
    }

    @Override
    public void onToastShown(String content) {
        showToast(content);
    }

    @Override
    public void onCountUpdated(int total) {
        showToast(total);
    }

    @Override
    public void onRetry() {
        refreshRoom();
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void onGiftReceived(Gift gift) {
        refreshRoom();
    }

    @Override
    public void onLuckyBagOpened(LuckyBag bag) {
        // The lucky bag tag updates the bag from the opened result.
        luckyBagTag.handleBagStatus(bag);
    }

    @Override
    public void onLuckyBagClaimed(LuckyBag bag) {
        luckyBagTag.addBag(bag);
    }

    @Override
    public void onAirDropReceived(AirDrop drop) {
        airDropView.onAirDropResult(drop);
    }

    @Override
    public void onAirDropActivitiesLoaded(AirDropActivities model) {
        // a family without an airdrop running answers with a failure: the airdrop hides
        AirDropActivities shown = model != null && model.isSuccess() ? model : null;
        // A null or failed answer passes null to both calls.
        airDropView.update(shown);
        airDropView.updateActivities(shown);
    }

    // ---- the airdrop ----

    @Override
    public void onReceiveSuccess(AirDropActivities activities) {
        // The airdrop view's success is handed to the presenter to claim.
        presenter.receiveAirDrop(activities);
    }

    @Override
    public void onFinish2() {
        // When an airdrop finishes, the activities are loaded again.
        presenter.loadAirDropActivities();
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onReceived(String scene, String id, String level) {
    }

    @Override
    public void onRedPacketReceived(RedPacket p) {
        // Each red packet received opens its own dialog.
        RoomRedPacketDialog.showPacket(getContext(), p);
    }

    @Override
    public void onInviteShared(InviteShare share) {
        // The invite's download url goes to the clipboard, and a toast says it was copied.
        AppServices.getSessionHolder().copyToClipboard(share.getDownload_url());
        showToast(R.string.lantaren_share_copied);
    }

    @Override
    public void onBannersLoaded(List<Banner> banners) {
    }
}
