/*
 * Loads and changes a room mode through the room API and reports back to a LantaRenView.
 * fetchLantaRenMode requests the mode for a given page and passes a successful result to
 * onModeLoaded, while updateMode sends a new mode id and signals onModeUpdated. Both callbacks
 * first end the view's loading state, then act only when checkResult accepts the response.
 */
package app.cybeza;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.VoiceRoomModeP;

public class LantaRenPresenter extends BasePresenter {

    /**
     * Read only by updateMode; fetchLantaRenMode neither reads nor sets it.
     */
    public int pageNumber;
    public RoomApi repository;
    public LantaRenView view;

    public LantaRenPresenter(LantaRenView view) {
        this.view = view;
        repository = AppServices.getRoomApi();
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void fetchLantaRenMode(int pageNumber) {
        this.repository.getLantaRenMode(pageNumber, new RequestDataCallback<VoiceRoomModeP>(false, true, this) {
            @Override
            public void dataCallback(VoiceRoomModeP result) {
                // Called before any result check, so the loading state ends even when checkResult
                // rejects the response.
                view.requestDataFinish();
                if (checkResult(result, true)) {
                    if (result.isSuccess()) {
                        view.onModeLoaded(result);
                    }
                    // Runs whether or not isSuccess held, so the response's error_reason text is
                    // toasted in both cases.
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * This sends the page number stored by setPageNumber, not the one last passed to
     * fetchLantaRenMode, so set it first.
     */
    public void updateMode(int modeId) {
        this.repository.setLantaRenMode(this.pageNumber, modeId, new RequestDataCallback<BaseProtocol>(false, true, this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                view.requestDataFinish();
                if (checkResult(result, true)) {
                    if (result.isSuccess()) {
                        view.onModeUpdated();
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
