/*
 * A view implements this to be told that an incoming call arrived.
 */
package app.agora.dialog;

import app.core.listener.BaseView;

public interface AgoraDialogView extends BaseView{
    void onIncomingCall();
}
