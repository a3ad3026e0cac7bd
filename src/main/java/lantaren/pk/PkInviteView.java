/*
 * Screen callbacks the PK presenter drives: empty state and in-progress notice.
 */
package lantaren.pk;

import app.core.listener.BaseView;

public interface PkInviteView extends BaseView {

    void showEmpty(boolean empty);

    void showFightInProgress(int position);
}
