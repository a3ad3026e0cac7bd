/*
 * View callback receiving the loaded modes of a family room.
 */
package app.lantaren;

import com.app.model.protocol.bean.VoiceRoomModeP;

import app.core.listener.BaseView;

public interface FamilyRoomView extends BaseView {
    void onRoomLoaded(VoiceRoomModeP roomMode);
}
