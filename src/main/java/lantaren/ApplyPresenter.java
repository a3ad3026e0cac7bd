/*
 * Loads the paged list of users applying to a voice room and sends accept, reject and cancel
 * requests for that room. setLantaRen must run first, because it supplies both roomId and the
 * manager flag that the callbacks read. Pages build up in users, which the adapter reads by index.
 * reloadAuthList marks the next response as a fresh load, so that response replaces the list
 * instead of extending it. After an action succeeds, managers reload the list, while a
 * non-manager's cancel closes the dialog and posts an EventBus event.
 */
package lantaren;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.presenter.BasePresenter;
import app.core.listener.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.VoiceAuthListP;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyPresenter extends BasePresenter {
    public ApplyListView view;
    public RoomApi repository;
    /**
     * Builds up across pages; the adapter reads it directly through getUserList and getUser.
     */
    public List<User> users;
    public FamilyVoiceRoomP lantaRen;
    /**
     * Holds the latest page response. Null users here mark the next response as a fresh load, and
     * its isLastPaged stops loadMore.
     */
    public VoiceAuthListP authList;
    /**
     * Stays 0 until setLantaRen runs. Every request below is skipped while roomId is below 1.
     */
    public int roomId = 0;

    public ApplyPresenter(ApplyListView view) {
        this.view = view;
        repository = AppServices.getRoomApi();
        users = new ArrayList<>();
        authList = new VoiceAuthListP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadMore() {
        if (roomId < 1) {
            return;
        }
        // On the last page only the loading indicator is stopped; no request is sent.
        if (authList.isLastPaged()) {
            view.requestDataFinish();
        } else {
            repository.getAuthList(roomId, authListCallback);
        }
    }

    public RequestDataCallback<VoiceAuthListP> authListCallback = new RequestDataCallback<VoiceAuthListP>(false, true,this) {
        @Override
        public void dataCallback(VoiceAuthListP responseProtocol) {
            // Stops the loading indicator before any checks, so it ends even when the response is
            // rejected.
            view.requestDataFinish();
            if (checkCallbackData(responseProtocol, true)) {
                if (responseProtocol.isSuccess()) {
                    // Null users on the previous response (set by reloadAuthList) mean a fresh
                    // load, so earlier pages are dropped; otherwise the new page is appended.
                    if (authList.getUsers() == null) {
                        users.clear();
                    }
                    authList = responseProtocol;
                    if (responseProtocol.getUsers() != null) {
                        users.addAll(responseProtocol.getUsers());
                    }
                    // Load more stays off while the combined list is empty.
                    view.setLoadMoreEnabled(!users.isEmpty());
                } else {
                    view.showEmptyState();
                    view.showToast(responseProtocol.getError_reason());
                }
            }
        }
    };

    public VoiceAuthListP getAuthListData() {
        return authList;
    }

    public User getUser(int index) {
        // An out-of-range index returns null, e.g. index 3 when there are three users.
        if (users != null && users.size() > index && index >= 0) {
            return users.get(index);
        }
        return null;
    }

    public void setLantaRen(FamilyVoiceRoomP lantaRen) {
        // lantaRen must be non-null. The callbacks also read it, so this must run before any
        // request.
        this.lantaRen = lantaRen;
        this.roomId = lantaRen.getId();
    }

    public List<User> getUserList() {
        return users;
    }

    public void reloadAuthList() {
        if (roomId < 1) {
            return;
        }
        // Nulling the users makes authListCallback clear the combined list, so the reply replaces
        // it instead of being appended.
        authList.setUsers(null);
        repository.getAuthList(roomId, authListCallback);
    }

    public void cancelApply() {
        if (roomId < 1) {
            return;
        }
        repository.cancelApply(roomId, applyActionCallback);
    }

    public RequestDataCallback<BaseProtocol> applyActionCallback = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol responseProtocol) {
            super.dataCallback(responseProtocol);
            if (checkCallbackData(responseProtocol, false)) {
                view.showToast(responseProtocol.getError_reason());
                // Managers refresh the list. Other users close the apply dialog instead, and the
                // integer 43 is posted on the default EventBus.
                if (lantaRen.isManager()) {
                    reloadAuthList();
                } else {
                    view.dismissApplyDialog();
                    EventBus.getDefault().post(43);
                }
            }
        }
    };

    public FamilyVoiceRoomP getLantaRen() {
        return lantaRen;
    }

    public void handleApply(int id, int status) {
        if (roomId < 1) {
            return;
        }
        repository.handleApply(roomId, id, status, handleApplyCallback);
    }

    public RequestDataCallback<BaseProtocol> handleApplyCallback = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol responseProtocol) {
            super.dataCallback(responseProtocol);
            if (checkCallbackData(responseProtocol, false)) {
                // Only managers reload, but the toast with the response's error_reason shows
                // either way.
                if (lantaRen.isManager()) {
                    reloadAuthList();
                }
                view.showToast(responseProtocol.getError_reason());
            }
        }
    };
}
