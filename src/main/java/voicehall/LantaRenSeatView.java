package voicehall;

import com.app.model.protocol.bean.SeatUserStatus;

/**
 * The current user's own seat state in a voice room: whether they sit, apply or stand, whether
 * their mic is muted, and how many seat applications wait for a manager. SeatViewDefaults holds
 * what a view does when it does nothing more.
 */
public interface LantaRenSeatView {

    void onSeatStatusChanged(SeatUserStatus status);

    void onSpeakerMute(boolean muted);

    /** The number of seat applications waiting. */
    void onVolumeChanged(int count);
}
