/*
 * Turns "dialog" events from the shared EventBus2 into incoming-call notices for the view. The
 * constructor registers under this class and the "dialog" key. onEvent filters the events and
 * forwards them. onDestroy unregisters by class, so a destroyed presenter gets no more events.
 */
package app.agora.dialog;

import report.client.EventBus2;
import report.client.EventListener;

import com.app.model.protocol.bean.AgoraDialog;

import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.List;

public class AgoraDialogPresenter extends BasePresenter implements EventListener{

    public AgoraDialogView view;

    public AgoraDialogPresenter(AgoraDialogView view) {
        this.view = view;
        EventBus2.getInstance().register(AgoraDialogPresenter.class, "dialog", false, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(AgoraDialogPresenter.class);
    }

    @Override
    public void onEvent(String s, List list) {
        if(list==null){return;}
        // Only the first element is checked, and it must be an AgoraDialog or the cast throws. The
        // size check skips an empty list.
        if("dialog".equals(s) && list.size()>0 && ((AgoraDialog)(list.get(0))).isCall()){
            view.onIncomingCall();
        }
    }

    @Override
    public void onStateChanged(int i) {

    }
}
