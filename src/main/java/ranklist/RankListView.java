/*
 * Callbacks the rank list presenter drives: user clicks and empty-state display.
 */
package ranklist;

import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

public interface RankListView extends BaseView {
    void onUserClick(User user);

    void showEmptyView(boolean isEmpty);
}
