/*
 * Callbacks for the call record screen: the empty state, and avatar or row taps by index.
 */
package app.callrecord;

import app.core.listener.BaseView;

public interface CallRecordView extends BaseView {

    void showEmpty(boolean isEmpty);

    void onAvatarClicked(int index);

    void onRecordClicked(int index);
}
