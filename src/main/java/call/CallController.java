package call;

import com.app.model.protocol.bean.AgoraDialog;

/**
 * What answers an incoming call while the user is in a room: told when the user accepts, when the
 * server confirms a call or a chat, and when the call has to be dropped.
 */
public interface CallController {
    void onAccept();

    void onCallAccepted(AgoraDialog dialog);

    void onChatAccepted(AgoraDialog dialog);

    void resetCall();
}
