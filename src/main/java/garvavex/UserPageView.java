/*
 * Callbacks through which UserListPresenter drives the user page screen.
 */
package garvavex;

import app.core.listener.BaseView;

public interface UserPageView extends BaseView {
    void showEmpty(boolean empty);


    void onCallStart();

    void close();

    void onPrivateMessage(int i);

    void onAvatarClick(int i);

}
