/*
 * Callbacks the user presenter fires: one with the fetched nickname, and one after a successful
 * user update.
 */
package app.user;

import app.core.listener.BaseView;

public interface UserInfoView extends BaseView {
    void onNicknameSaved(String nickname);

    void onAvatarSaved();
}
