/*
 * Profile screen contract: renders a UserItem, unread count, designation and gift, and switches
 * refresh availability and a loading indicator.
 */
package app.core.listener;

import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.UserItem;

public interface ProfileView extends BaseView {

    void showUserItem(UserItem userItem);

    void setUnreadCount(int count);

    void setRefreshEnabled(boolean enabled);

    void setShowLoading(boolean isShowLoading);

    void showDesignation(Designation designation);

    void showGift(Gift gift);
}
