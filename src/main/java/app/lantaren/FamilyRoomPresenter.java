/*
 * Presenter that loads the modes for a family voice room and passes each successful response
 * straight to the view. It keeps no list of its own. Each refresh replaces pageData with the new
 * response.
 */
package app.lantaren;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.VoiceRoomModeP;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.core.listener.BaseView;

import app.presenter.BasePresenter;

public class FamilyRoomPresenter extends BasePresenter {
    public FamilyRoomView view;
    public RoomApi repository;
    /**
     * The room whose modes load: its id goes with the request, so the modes it owns show as owned.
     */
    public FamilyVoiceRoomP familyRoom;
    public VoiceRoomModeP pageData;

    /**
     * Ends the view's loading state, then either stores the response and passes it to
     * onRoomLoaded, or shows the error reason.
     */
    public RequestDataCallback<VoiceRoomModeP> loadCallback = new RequestDataCallback<VoiceRoomModeP>(false, true, this) {

        @Override
        public void dataCallback(VoiceRoomModeP protocol) {
            view.requestDataFinish();
            if (checkCallbackData(protocol, true)) {
                if (protocol.isSuccess()) {
                    pageData = protocol;
                    view.onRoomLoaded(protocol);
                } else {
                    view.showToast(protocol.getError_reason());
                }
            }

        }
    };

    public FamilyRoomPresenter(FamilyRoomView view) {
        this.view = view;
        this.repository = AppServices.getRoomApi();
        pageData = new VoiceRoomModeP();

    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void refresh() {
        // The decorates are cleared before the request reuses pageData.
        pageData.setDecorates(null);
        view.showProgress();
        // When no family room is set, an empty string is sent as the room id.
        repository.loadFamilyRoomModes(pageData, familyRoom == null ? "" : String.valueOf(familyRoom.getId()), loadCallback);
    }

    public FamilyVoiceRoomP getFamilyRoom() {
        return familyRoom;
    }

    public void setFamilyRoom(FamilyVoiceRoomP familyRoom) {
        this.familyRoom = familyRoom;
    }
}
