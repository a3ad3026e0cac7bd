/*
 * View contract that CallDialogPresenter drives to show the call dialog.
 */
package app.ui.call;

import app.core.listener.BaseView;

public interface CallDialogView extends BaseView {

    void showCallDialog();
}
