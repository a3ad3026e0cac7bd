/*
 * Screen callbacks the presenter uses to refresh the list and open details.
 */
package app.visitor;

import app.core.listener.BaseView;

public interface UserListView extends BaseView {

    void updateList(boolean isEmpty, int operateCount);

    void openUserDetail(int position);

    void openAvatar(int position);
}
