package voicehall;

import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.VoiceRoom;

/**
 * What a VoiceHallView does by default: it knows no user's seat and ignores room and auction
 * updates.
 */
public final class RoomViewDefaults {
    private RoomViewDefaults() {
    }

    public static int seatState(VoiceHallView view, int userId) {
        return 0;
    }

    public static void start(VoiceHallView view) {
    }

    public static void updateRoom(VoiceHallView view, VoiceRoom room) {
    }

    public static void startAuction(VoiceHallView view, AuctionInfo auction) {
    }

    public static void updateAuction(VoiceHallView view, AuctionInfo auction) {
    }
}
