/*
 * Presenter for a paged list of room decorations. Its calls to the room API accumulate results
 * into roomModes and tell the view when loading or removal ends. refresh starts a load from the
 * top. loadMore continues from pageData, or just ends the loading state once the last page is
 * reached. The URL and page are settable fields that are sent with every load request.
 */
package app.lantaren;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.VoiceRoomModeP;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BasePresenter;

public class DecoratePresenter extends BasePresenter {

    public RoomApi repository;
    public RoomDecorateView view;
    /**
     * The accumulated decoration list that the view reads through getRoomModes; it is kept across
     * loadMore calls.
     */
    public List<RoomMode> roomModes;
    /**
     * The last successful response, which is passed back into each list request and checked for
     * the last page.
     */
    public VoiceRoomModeP pageData;
    public int page;
    public String url = "/api/voice_rooms/decorate_histories";
    /**
     * Shared by refresh and loadMore. It always ends the view's loading state first, then merges a
     * successful response or shows the error reason.
     */
    public RequestDataCallback<VoiceRoomModeP> loadCallback = new RequestDataCallback<VoiceRoomModeP>(false, true, this) {

        @Override
        public void dataCallback(VoiceRoomModeP protocol) {
            view.requestDataFinish();
            if (checkCallbackData(protocol, true)) {
                if (protocol.isSuccess()) {
                    // refresh nulls pageData's decorates, so a null here marks a first page and
                    // the old items are dropped. On loadMore the previous response's list is
                    // non-null, so new items append.
                    if (pageData.getDecorates() == null)
                        roomModes.clear();
                    pageData = protocol;
                    if (protocol.getDecorates() != null)
                        roomModes.addAll(protocol.getDecorates());
                    view.onDecoratesLoaded();
                } else {

                    view.showToast(protocol.getError_reason());

                }
            }

        }
    };

    public DecoratePresenter(RoomDecorateView view) {
        this.view = view;
        this.repository = AppServices.getRoomApi();
        this.roomModes = new ArrayList<RoomMode>();
        pageData = new VoiceRoomModeP();

    }

    public List<RoomMode> getRoomModes() {
        return roomModes;
    }

    public VoiceRoomModeP getResponse() {
        return pageData;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Nulling decorates before the request is what makes the callback clear roomModes instead of
     * appending.
     */
    public void refresh() {
        pageData.setDecorates(null);
        view.showProgress();
        repository.loadRoomModeList(page, url, pageData, loadCallback);
    }

    /**
     * new Handler() binds to the calling thread's looper and calls requestDataFinish after 200 ms,
     * so the view's loading state still ends when no request is sent.
     */
    public void delayFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void loadMore() {
        // Once the last page is reached, no request is made and only the delayed finish runs.
        if (pageData.isLastPaged()) {
            delayFinish();
            return;
        }
        repository.loadRoomModeList(page, url, pageData,
                loadCallback);
    }

    public int getPage() {
        return page;
    }

    /**
     * Removes one decoration through the API, passing the current page. On success the view is
     * told to update, and the reason text is shown as a toast in both cases.
     */
    public void removeDecorate(int decorateId) {
        repository.removeDecorate(page, decorateId, new RequestDataCallback<BaseProtocol>(false, true, this) {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {

                view.requestDataFinish();
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        view.onDecorateRemoved();
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }
}
