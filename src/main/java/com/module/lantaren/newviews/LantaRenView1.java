/*
 * Lays out a family room's seats as one vertical column: the host seat on top, then horizontal
 * rows of up to four mic seats, one for each mic in the room the controller holds. The presenter
 * pushes seat events here: joins, leaves, speaking, emoticons and own-seat status. Seat events are
 * routed by seat number to the matching seat view. Status, apply count and apply success are
 * passed on to the SeatStateListener. Number lookup relies on micSeats holding seat n at index
 * n-1, as initViews builds it.
 */
package com.module.lantaren.newviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.voicehall.views.VoiceHallBaseView;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import app.voice.room.LantaRenPresenter;

/**
 * The seats of a family room: the host's seat on top, then the mic seats four to a row, each a
 * VoiceMicSeatView1. Taps on seats go to the SeatCallback; the user's own seat state goes to the
 * SeatStateListener.
 */
public class LantaRenView1 extends VoiceHallBaseView {

    public interface SeatCallback {
        void onSeatUserClick(int roomId, SeatUser seatUser);

        void onEmptySeatClick();
    }

    /** The current user's own seat, as the room presenter reports it. */
    public interface SeatStateListener {
        void onSeatStatusChanged(SeatUserStatus status);

        void onApplyCountChanged(int count);

        void onApplySeatSuccess();
    }

    /**
     * Row width: seat 5 finds a full row and opens a second one, so 9 mics give rows of 4, 4 and
     * 1.
     */
    private static final int SEATS_PER_ROW = 4;

    private VoiceMicSeatView1 hostSeat;
    /**
     * Mic seats in number order, so seat n sits at index n-1, which getSeatView relies on; rebuilt
     * from scratch by each initViews.
     */
    private final List<VoiceMicSeatView1> micSeats = new ArrayList<>();
    /**
     * Stored so that seats built by a later initViews get the same callback as those already
     * built.
     */
    private SeatCallback seatCallback;
    private SeatStateListener stateListener;

    public LantaRenView1(Context context) {
        super(context);
    }

    public LantaRenView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeatCallback(SeatCallback seatCallback) {
        this.seatCallback = seatCallback;
        // Also applied to seats that already exist, since initViews only hands out the callback
        // stored when it runs.
        for (VoiceMicSeatView1 seat : allSeats()) {
            seat.setCallBack(seatCallback);
        }
    }

    public void setStateListener(SeatStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onControllerBound(LantaRenPresenter controller) {
        // Registered in both roles, so hall events and seat-status events both arrive at this
        // view.
        controller.setVoiceHallView(this);
        controller.setSeatStatusView(this);
    }

    /** Builds one seat view for the host and one for each of the room's mics. */
    @Override
    public void initViews() {
        // Clearing the views and micSeats together keeps a second call from stacking old seats or
        // leaving stale entries that would shift the number-to-index lookup.
        removeAllViews();
        micSeats.clear();
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hostSeat = new VoiceMicSeatView1(getContext());
        hostSeat.setId(R.id.seat_host);
        // The host seat takes number -1, the same value getSeatView treats as the host.
        hostSeat.setup(-1, roomController);
        hostSeat.setCallBack(seatCallback);
        showHostLabel();
        rows.addView(hostSeat);
        VoiceRoomBaseP room = roomController.getLantaRen();
        // A missing room or mic list gives zero mic seats, leaving only the host seat.
        int count = room == null || room.getMics() == null ? 0 : room.getMics().size();
        LinearLayout row = null;
        for (int number = 1; number <= count; number++) {
            // A row opens for the first seat and whenever the current row holds four; with 6 mics,
            // seat 5 opens row two and seat 6 joins it.
            if (row == null || row.getChildCount() == SEATS_PER_ROW) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                rows.addView(row);
            }
            VoiceMicSeatView1 seat = new VoiceMicSeatView1(getContext());
            seat.setTag("seat_" + number);
            seat.setup(number, roomController);
            seat.setCallBack(seatCallback);
            row.addView(seat);
            micSeats.add(seat);
        }
    }

    /**
     * Puts the host label into the host seat's nickname text; onHostLeft calls it again after
     * resetSeat so the empty host seat shows the label.
     */
    private void showHostLabel() {
        TextView label = hostSeat.findViewById(R.id.tv_mic_nickname);
        label.setText(R.string.lantaren_host_seat);
    }

    /**
     * A new list with the host first, so searches check the host before the mics; before initViews
     * it holds no seats at all.
     */
    private List<VoiceMicSeatView1> allSeats() {
        List<VoiceMicSeatView1> seats = new ArrayList<>(micSeats);
        if (hostSeat != null) {
            seats.add(0, hostSeat);
        }
        return seats;
    }

    /** The view of seat number (-1 the host's), or null. */
    public VoiceMicSeatView1 getSeatView(int number) {
        // -1 is the host; 0, negatives and numbers above the mic count give null, so callers skip
        // events for seats this view does not have.
        if (number == -1) {
            return hostSeat;
        }
        return number >= 1 && number <= micSeats.size() ? micSeats.get(number - 1) : null;
    }

    @Override
    public void onMicUserJoined(SeatUser seatUser) {
        VoiceMicSeatView1 seat = getSeatView(seatUser.getNumber());
        if (seat != null) {
            seat.updateSeat(seatUser);
        }
    }

    @Override
    public void onAudienceLeft(SeatUser seatUser) {
        VoiceMicSeatView1 seat = getSeatView(seatUser.getNumber());
        if (seat != null) {
            seat.resetSeat();
        }
    }

    @Override
    public void onHostJoined(SeatUser seatUser) {
        if (hostSeat != null) {
            hostSeat.updateSeat(seatUser);
        }
    }

    @Override
    public void onHostLeft(SeatUser seatUser) {
        if (hostSeat != null) {
            hostSeat.resetSeat();
            showHostLabel();
        }
    }

    /** A speaker with no seat (an audience member heard through a relay) shows nowhere. */
    @Override
    public void onUserSpeaking(SeatUser user, boolean isSpeaking) {
        if (user == null) {
            return;
        }
        VoiceMicSeatView1 seat = getSeatView(user.getNumber());
        if (seat == null) {
            return;
        }
        if (isSpeaking) {
            seat.startWave(user);
        } else {
            seat.stopWave();
        }
    }

    @Override
    public int getSeatState(int userId) {
        // Returns the seat number of the user's seat: -1 for the host seat, 1 to n for a mic seat,
        // 0 when the user sits nowhere; the first match wins, host first.
        for (VoiceMicSeatView1 seat : allSeats()) {
            if (seat.getSeatUser() != null && seat.getSeatUser().getUser_id() == userId) {
                return seat.getMicNum();
            }
        }
        return 0;
    }

    /** A seated user's emoticon plays on their seat. */
    @Override
    public void handleSeatUserSelected(SeatUser seat) {
        VoiceMicSeatView1 view = getSeatView(seat.getNumber());
        if (view != null) {
            view.showEmoticon(seat);
        }
    }

    @Override
    public void onApplySeatSuccess() {
        if (stateListener != null) {
            stateListener.onApplySeatSuccess();
        }
    }

    @Override
    public void refreshHall() {
        reloadData();
    }

    @Override
    public void onSeatStatusChanged(SeatUserStatus status) {
        if (stateListener != null) {
            stateListener.onSeatStatusChanged(status);
        }
    }

    @Override
    public void onVolumeChanged(int count) {
        // The count received here is passed on as the apply count.
        if (stateListener != null) {
            stateListener.onApplyCountChanged(count);
        }
    }

    /** The seat a user sits on in this hall, or null. */
    public SeatUser findSeatedUser(int userId) {
        // The same host-first search as getSeatState, but it returns the SeatUser held by the
        // matching seat.
        for (VoiceMicSeatView1 seat : allSeats()) {
            if (seat.getSeatUser() != null && seat.getSeatUser().getUser_id() == userId) {
                return seat.getSeatUser();
            }
        }
        return null;
    }
}
