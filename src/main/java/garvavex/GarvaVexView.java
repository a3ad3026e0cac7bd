/*
 * Callbacks through which GarvaVexPresenter drives the user list screen.
 */
package garvavex;

import app.core.listener.BaseView;

public interface GarvaVexView extends BaseView {

    void showEmpty(boolean empty);

    void onCallStart();

    void close();

    void onPrivateMessage(int i);

    void onAvatarClick(int i);

    void onFollowSuccess(int i);
}
