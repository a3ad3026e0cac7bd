/*
 * Registers with EventBus2 under the "dialog" name as soon as it is built and unregisters in
 * onDestroy. When a "dialog" event arrives whose first element is an AgoraDialog marked as a call,
 * it asks its view to show the call dialog.
 */
package app.ui.call;

import report.client.EventBus2;
import report.client.EventListener;

import com.app.model.protocol.bean.AgoraDialog;

import app.core.listener.BaseView;

import java.util.List;

import app.presenter.BasePresenter;

public class CallDialogPresenter extends BasePresenter implements EventListener {

    public CallDialogView view;

    public CallDialogPresenter(CallDialogView view) {
        this.view = view;
        // Registration happens in the constructor, so events can arrive before any other setup;
        // onDestroy must run to undo it.
        EventBus2.getDefault().register(CallDialogPresenter.class, "dialog", false, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(CallDialogPresenter.class);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onEvent(String name, List events) {
        if (events == null) {
            return;
        }

        if ("dialog".equals(name)) {
            // Only the first element is checked; an empty list is skipped by the size test.
            if (events.size() > 0 && ((AgoraDialog) events.get(0)).isCall()) {
                view.showCallDialog();
            }
        }
    }

}
