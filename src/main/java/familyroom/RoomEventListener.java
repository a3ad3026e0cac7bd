package familyroom;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.FamilyVoiceRoomP;

import lantaren.LantaRenPresenter;

/**
 * The family room's screen as FamilyLantaRenPresenter drives it: the room callbacks, plus the
 * room entered (or left, with nulls), a room that could not be opened as the family's own, and
 * a room detail reloaded.
 */
public interface RoomEventListener extends app.room.listener.RoomEventListener, LantaRenPresenter.RoomScreen {

    void onLantaRenEntered2(FamilyVoiceRoomP room, AgoraDialog dialog);

    void onLantaRenOpened2(FamilyVoiceRoomP room);

    void onLantaRenLeft2(FamilyVoiceRoomP room);
}
