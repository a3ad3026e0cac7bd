/*
 * View callbacks the apply-list presenter drives after each request.
 */
package lantaren;

import app.core.listener.BaseView;

public interface ApplyListView extends BaseView {
    void showEmptyState();

    void setLoadMoreEnabled(boolean enable);

    void dismissApplyDialog();
}
