package seat;

import com.app.model.protocol.bean.SeatUserStatus;

/**
 * A view that follows the current user's seat in a voice room: their seat status (0 standing,
 * 1 applying, 2 seated) and, for managers, how many applications wait.
 */
public interface VoiceRoomSeatView {
    void onSeatStatus(SeatUserStatus status);

    void updateNewApplyCount(int count);
}
