/*
 * Hosts a gift panel whose outer frame stays in place while the inner panel and its outside area
 * are shown and hidden. The first showGiftPanel call loads the gift list, the count choices and
 * the balance. A tap on the grid goes through select, and the send button goes through
 * onSendClick. onSendClick checks the gift and the receiver, then builds a copy that carries the
 * count. That copy goes either to the callback or to sendGift, which posts it through GiftHelper
 * with the room, the picked seats, the receiver and the scene. With no callback set, the answer
 * plays on the combo banner. Until init, setup or setUserId sets a receiver, userId stays -1, so
 * every send outside a room stops at the receiver check.
 */
package com.bravatro.giftview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.User;
import com.app.views.GiftComboView;
import com.bravatro.assemble.R;

import app.api2.AppServices;
import app.lantaren.giftview.GiftAdapter;
import app.lantaren.giftview.LantarenGiftUserView;
import app.recycler.SelectNumberAdapter;
import giftpanel.GiftCallbackDefaults;
import helper.GiftHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板: the gifts on offer and the user's balance; pick a gift and a count and send it to the
 * one receiver (setup/init with a user id) or, in a room, to the seats picked (setSeatUsers). A
 * gift that went out plays on the panel's combo banner unless the callback takes it
 * (onGiftSent).
 */
public class GiftView extends FrameLayout {

    /** What the owner hears of the panel; each event it leaves alone does what GiftCallbackDefaults says. */
    public interface GiftCallback {
        /**
         * Called from select with the picked gift and its description as content.
         */
        default void onGiftSelected(Gift gift, String content) {
            GiftCallbackDefaults.onGiftSelected(this, gift, content);
        }

        /** The user asked to send gift (its num is the count); by default the panel sends it. */
        default void onSendGift(Gift gift) {
            GiftCallbackDefaults.onSendGift(this, gift);
        }

        /** The server took the gift: the answer, with its num, title (whom to) and content. */
        default void onGiftSent(Gift gift) {
            GiftCallbackDefaults.onGiftSent(this, gift);
        }

        default void onRechargeClick() {
            GiftCallbackDefaults.onRechargeClick(this);
        }

        default void onRecharge() {
            GiftCallbackDefaults.onRecharge(this);
        }

        /**
         * Called last in showGiftPanel, after data loading has been started and the view redrawn.
         */
        default void onPanelShow() {
            GiftCallbackDefaults.onPanelShow(this);
        }

        /**
         * Called once per hide, because hideGiftPanel returns early when the panel is already
         * gone.
         */
        default void onPanelDismiss() {
            GiftCallbackDefaults.onPanelDismiss(this);
        }
    }

    /**
     * Starts as the constructor's context; init replaces it with the context passed there.
     */
    public Context activity;
    /** The one receiver, or -1. */
    public int userId = -1;
    /** The room the panel is in; null outside rooms. */
    public String roomId;
    /** Receivers are picked among the room's seats. */
    public boolean inRoom;
    /** The scene gifts are sent from (chat, voice_room, dialog_video, ...); null for a user's page. */
    public String fr;
    public GiftCallback callback;
    /**
     * Handed to the adapter at construction and only changed in place (clear, addAll), never
     * reassigned, so notifyDataSetChanged shows new gifts.
     */
    public final List<Gift> gifts = new ArrayList<>();
    public final List<LantarenGiftUserView> seatViews = new ArrayList<>();
    /**
     * Stays null until select runs and is reset to null on each gift list load, so onSendClick
     * asks the user to choose a gift until then.
     */
    public Gift selected;
    /**
     * Always at least 1: the number picker clamps a chosen num of 0 or less up to 1.
     */
    public int count = 1;
    /**
     * Set only after a successful gift list answer, so showGiftPanel keeps calling loadData until
     * gifts have arrived.
     */
    public boolean loaded;
    /**
     * Blocks a second sendGift while one request is out; cleared when the answer comes back,
     * whether it succeeded or not.
     */
    public boolean sending;

    public View panel;
    public View outside;
    public GridView giftsView;
    public TextView balanceView;
    public TextView numberView;
    public RecyclerView numbersView;
    public View seatsScroll;
    public LinearLayout seatsRow;
    public GiftComboView comboView;
    public GiftAdapter adapter;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        // Inflated with attachToRoot true, so the findViewById lookups below find the panel's
        // children inside this frame.
        LayoutInflater.from(context).inflate(R.layout.view_gift_panel, this, true);
        panel = findViewById(R.id.ll_gift_panel);
        outside = findViewById(R.id.view_panel_outside);
        giftsView = findViewById(R.id.gv_gifts);
        balanceView = findViewById(R.id.tv_balance);
        numberView = findViewById(R.id.tv_number);
        numbersView = findViewById(R.id.rv_numbers);
        numbersView.setLayoutManager(new LinearLayoutManager(context));
        seatsScroll = findViewById(R.id.hsv_seat_users);
        seatsRow = findViewById(R.id.ll_seat_users);
        comboView = findViewById(R.id.gift_combo_view);
        adapter = new GiftAdapter(context, gifts, false, null, false);
        adapter.setListener((position, gift, holder) -> select(gift));
        giftsView.setAdapter(adapter);

        outside.setOnClickListener(v -> hideGiftPanel());
        // Toggles the count list each time the count label is tapped; hideGiftPanel and picking a
        // count both close it.
        numberView.setOnClickListener(v -> numbersView.setVisibility(
                numbersView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        findViewById(R.id.tv_send).setOnClickListener(v -> onSendClick());
        findViewById(R.id.tv_recharge).setOnClickListener(v -> {
            if (callback != null) {
                callback.onRechargeClick();
            } else {
                AppServices.getSessionHolder().routeUrlSimple("popup://recharge", null);
            }
        });
        // Draws the balance from RuntimeData right away; it shows 0 when no user or diamond info
        // is held yet.
        refreshView();
    }

    public void setup(Context context, int userId, String roomId, boolean inRoom) {
        init(context, userId, roomId, inRoom);
    }

    /** Whom the panel gives to: userId, or with inRoom the seats of room roomId. */
    public void init(Context context, int userId, String roomId, boolean inRoom) {
        this.activity = context;
        this.userId = userId;
        this.roomId = roomId;
        this.inRoom = inRoom;
        // The seat row appears only in a room, where receivers are picked from seats instead of
        // userId.
        seatsScroll.setVisibility(inRoom ? View.VISIBLE : View.GONE);
        refreshView();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFr(String fr) {
        this.fr = fr;
        comboView.setFrom(fr);
    }

    public void setCallback(GiftCallback callback) {
        // The previous callback is attached to null before the new one is attached to this panel;
        // passing null, as release does, only detaches.
        if (this.callback != null) {
            GiftCallbackDefaults.attach(this.callback, null);
        }
        this.callback = callback;
        if (callback != null) {
            GiftCallbackDefaults.attach(callback, this);
        }
    }

    /** The room's seats to pick receivers from; each starts unpicked. */
    public void setSeatUsers(List<SeatUser> users) {
        // Clears the old row and the seatViews list together, so the two stay in step; a null list
        // leaves no seats at all.
        seatsRow.removeAllViews();
        seatViews.clear();
        if (users == null) {
            return;
        }
        for (SeatUser user : users) {
            LantarenGiftUserView seat = new LantarenGiftUserView(getContext());
            // Seat numbers below 0 get the "主持" label; any other number n gets "n号麦", e.g. 3
            // becomes "3号麦".
            seat.initView(user.getNumber(), user.getNumber() < 0 ? "主持" : user.getNumber() + "号麦");
            seat.bindUser(user);
            seat.setCallBack(picked -> {
            });
            seatsRow.addView(seat);
            seatViews.add(seat);
        }
    }

    /** The gifts on offer, the counts to pick from and the user's balance, from the server. */
    public void loadData() {
        // The three requests run independently and may answer in any order; each one redraws only
        // what it fills in.
        AppServices.getGiftApi().fetchGiftList("normal", new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP obj) {
                if (obj == null || !obj.isSuccess() || obj.getGifts() == null) {
                    return;
                }
                loaded = true;
                gifts.clear();
                gifts.addAll(obj.getGifts());
                // Cleared because the old selected object is no longer in the list; only the first
                // gift's select flag is set here.
                selected = null;
                if (!gifts.isEmpty()) {
                    // the adapter picks the first gift itself when it is first bound
                    gifts.get(0).setSelect(true);
                    adapter.firstSelectPending = true;
                }
                refreshView();
            }
        });
        AppServices.getGiftApi().fetchSelectNumbers(new RequestDataCallback<SelectNumberP>() {
            @Override
            public void dataCallback(SelectNumberP obj) {
                if (obj == null || !obj.isSuccess() || obj.getNumbers() == null) {
                    return;
                }
                SelectNumberAdapter numbers = new SelectNumberAdapter(getContext(), obj.getNumbers());
                numbers.setListener((index, number) -> {
                    // For example, a picked num of 10 sets count to 10 and the label to "x10"; a
                    // num of 0 sets count to 1.
                    count = Math.max(1, number.getNum());
                    numberView.setText("x" + count);
                    numbersView.setVisibility(View.GONE);
                });
                numbersView.setAdapter(numbers);
            }
        });
        AppServices.getShopApi().fetchUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User me) {
                // The fresh diamond info is copied into the user held in RuntimeData, which
                // balance() reads; it is skipped when no user is held there.
                User current = RuntimeData.getInstance().getUser();
                if (me != null && me.isSuccess() && current != null) {
                    current.setDiamond_info(me.getDiamond_info());
                    refreshView();
                }
            }
        });
    }

    public int balance() {
        User me = RuntimeData.getInstance().getUser();
        return me == null || me.getDiamond_info() == null ? 0 : me.getDiamond_info().getAmount();
    }

    public void refreshView() {
        balanceView.setText(getContext().getString(R.string.gift_balance, balance()));
        adapter.notifyDataSetChanged();
    }

    public void select(Gift gift) {
        for (Gift each : gifts) {
            // Compared by identity, so only the exact object tapped is flagged and every other
            // gift is cleared.
            each.setSelect(each == gift);
        }
        selected = gift;
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onGiftSelected(gift, gift.getDescription());
        }
    }

    public boolean isPanelShowing() {
        // Both the frame and the inner panel must be visible; hideGiftPanel hides only the inner
        // panel and leaves the frame as it is.
        return getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE;
    }

    public void showGiftPanel() {
        setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        outside.setVisibility(View.VISIBLE);
        if (!loaded) {
            loadData();
        }
        refreshView();
        if (callback != null) {
            callback.onPanelShow();
        }
    }

    public void hideGiftPanel() {
        if (panel.getVisibility() != View.VISIBLE) {
            return;
        }
        panel.setVisibility(View.GONE);
        outside.setVisibility(View.GONE);
        // Closes the count list so the next show starts with it collapsed.
        numbersView.setVisibility(View.GONE);
        if (callback != null) {
            callback.onPanelDismiss();
        }
    }

    public void closeGiftPanel() {
        hideGiftPanel();
    }

    /** The user ids of the seats picked, comma-separated; empty when none. */
    public String pickedSeats() {
        StringBuilder ids = new StringBuilder();
        for (LantarenGiftUserView seat : seatViews) {
            if (seat.user != null && seat.user.isSelect()) {
                // A comma goes in only once the builder already holds an id; for example, picked
                // users 12 and 34 give "12,34".
                ids.append(ids.length() == 0 ? "" : ",").append(seat.user.getUser_id());
            }
        }
        return ids.toString();
    }

    public void onSendClick() {
        if (selected == null) {
            toast(getContext().getString(R.string.gift_choose_gift));
            return;
        }
        // In a room at least one seat must be picked; outside one, userId must be above 0, so the
        // default -1 fails.
        if (inRoom ? pickedSeats().isEmpty() : userId <= 0) {
            toast(getContext().getString(R.string.gift_choose_receiver));
            return;
        }
        // A fresh copy carries the count in num, so the selected gift in the grid list keeps its
        // own num.
        Gift gift = new Gift();
        gift.setId(selected.getId());
        gift.setType(selected.getType());
        gift.setName(selected.getName());
        gift.setImage_url(selected.getImage_url());
        gift.setPrice(selected.getPrice());
        gift.setDescription(selected.getDescription());
        // With a callback set, the callback decides what happens to the copy; without one, the
        // panel sends it directly.
        gift.setNum(count);
        if (callback != null) {
            callback.onSendGift(gift);
        } else {
            sendGift(gift);
        }
    }

    /** Sends gift (gift.getNum() of it) to the receiver or the seats picked. */
    public void sendGift(Gift gift) {
        if (sending) {
            return;
        }
        sending = true;
        // Outside a room seats is null and the request relies on userId; in a room both the seats
        // and userId are passed.
        String seats = inRoom ? pickedSeats() : null;
        GiftHelper.sendGift(gift, roomId, seats, userId, fr, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift result) {
                sending = false;
                // Redraws the balance from RuntimeData before the result is checked, so a failed
                // send still refreshes the view.
                refreshView();
                if (result == null || !result.isSuccess()) {
                    return;
                }
                if (callback != null) {
                    callback.onGiftSent(result);
                } else {
                    showCombo(result);
                }
            }
        });
    }

    /** Plays the gift that went out on the panel's banner: from the user, to whom its title says. */
    public void showCombo(Gift gift) {
        // An empty title is passed as null rather than as an empty string.
        comboView.showCombo(gift, null, TextUtils.isEmpty(gift.getTitle()) ? null : gift.getTitle(), null);
    }

    public void release() {
        // Detaches the current callback through setCallback, leaving the panel with no callback.
        setCallback(null);
    }

    private void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
