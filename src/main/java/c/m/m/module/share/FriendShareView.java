/*
 * The callbacks the share presenter makes on its dialog: one for the loaded list and one for a
 * finished share.
 */
package c.m.m.module.share;

import com.app.model.protocol.bean.User;

import java.util.List;

import app.core.listener.BaseView;

public interface FriendShareView extends BaseView {
    void showFriends(List<User> friends);

    void onShared(User friend);
}
