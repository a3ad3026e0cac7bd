/*
 * Callbacks the LantaRen presenter uses to deliver a loaded mode result and to confirm a mode
 * change.
 */
package app.cybeza;

import app.core.listener.BaseView;

import com.app.model.protocol.bean.VoiceRoomModeP;

public interface LantaRenView extends BaseView {

    void onModeLoaded(VoiceRoomModeP lantaRenModeP);

    void onModeUpdated();
}
