package voicehall;

import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.VoiceRoom;

import app.core.listener.BaseView;

/**
 * The seats of a voice room as the room presenter drives them. Seat numbers run from 1; -1 is the
 * host's seat and -2 the guest's. RoomViewDefaults holds what a hall does when it does nothing
 * more.
 */
public interface VoiceHallView extends BaseView {

    /** The seat number the user is shown on, 0 when none. */
    int getSeatState(int userId);

    void onSeatUserUpdate(SeatUser seat);

    void onUserLeft(SeatUser seat);

    /** The user on this seat sent an emoticon to show on it. */
    void onSeatUserSelected(SeatUser seat);

    /** The room pushed an update for the hall, such as an invitation to a seat. */
    void onRoomUpdate(VoiceRoom room);

    void onAuctionStart(AuctionInfo auction);

    void onAuctionChanged(AuctionInfo auction);

    /** The current user's seat application went through. */
    void onApplySeatSuccess();

    /** Draw every seat again from the room. */
    void refreshHall();

    void onStart();

    void onNetworkRecovered();
}
