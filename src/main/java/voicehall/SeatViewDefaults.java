package voicehall;

import com.app.model.protocol.bean.SeatUserStatus;

/**
 * What a LantaRenSeatView does by default: it shows nothing of the user's own seat state.
 */
public final class SeatViewDefaults {
    private SeatViewDefaults() {
    }

    public static void setSpeakerMute(LantaRenSeatView view, boolean muted) {
    }

    public static void updateSeatStatus(LantaRenSeatView view, SeatUserStatus status) {
    }

    public static void updateVolume(LantaRenSeatView view, int count) {
    }
}
