/*
 * The callbacks UserDetailPresenter uses to show a loaded user, a follow state and a block.
 */
package app.profile;

import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

/**
 * A user's page.
 */
public interface UserDetailView extends BaseView {
    void showUser(User user);

    void showFollowing(boolean following);

    void showBlocked();
}
