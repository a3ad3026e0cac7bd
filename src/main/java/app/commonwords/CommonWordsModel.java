/*
 * Keeps the quick-word list shown by CommonWordsAdapter, fills it page by page from the server,
 * and deletes words remotely. loadFirstPage marks a refresh so that listCallback replaces the
 * list, while loadNextPage appends unless the last page has already come back. Each successful
 * reply becomes wordPage, and that object is passed with the next list request. Results, empty
 * state and errors reach the screen through CommonWordsView.
 */
package app.commonwords;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.bean.FastWord;

import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppApi;
import app.api2.AppServices;
import app.presenter.BasePresenter;

public class CommonWordsModel extends BasePresenter {

    public CommonWordsView view;
    public AppApi api;
    public List<FastWord> fastWords;
    /**
     * The paging object passed to every list request. It is replaced only by a successful reply,
     * so a failed request leaves it as it was for a retry.
     */
    public FastWordListP wordPage;

    public CommonWordsModel(CommonWordsView view) {
        this.view = view;
        api = AppServices.getShopApi();
        fastWords = new ArrayList<>();
        wordPage = new FastWordListP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<FastWord> getFastWords() {
        return fastWords;
    }


    public void selectWord(int position) {
        FastWord item = getWord(position);
        if (item == null) {
            return;
        }
        view.openWord(item);
    }

    public void removeWordRemote(final int id) {
        api.deleteByType(id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol responseObj) {
                if (!checkCallbackData(responseObj, false)) {
                    return;
                }
                if (responseObj.isErrorNone()) {
                    // The word is looked up by id, since the list may have changed since the delete
                    // was requested. The list changes only after the server reports no error.
                    for (int i = 0; i < fastWords.size(); i++) {
                        if (fastWords.get(i).getId() == id) {
                            fastWords.remove(i);
                            break;
                        }
                    }
                    view.showEmpty(fastWords.isEmpty());
                }
                // The server's reason is shown whether or not the delete took effect.
                view.showToast(responseObj.getError_reason());
            }

        });
    }

    public void loadNextPage() {
        // Once the last page is in, no request goes out, but requestDataFinish is still called so
        // the view hears that the load ended.
        if (wordPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            api.refreshFastWords(wordPage, listCallback);
        }
    }

    /**
     * Any position the list can't serve, such as one past the end, throws inside the try and
     * yields null. Callers check for null instead of bounds.
     */
    public FastWord getWord(int position) {
        try {
            return fastWords.get(position);
        } catch (Exception ignored) {
            return null;
        }
    }

    public void delete(int position) {
        FastWord item = getWord(position);
        if (item == null) {
            return;
        }
        removeWordRemote(item.getId());
    }

    public FastWordListP getWordPage() {
        return wordPage;
    }

    public RequestDataCallback<FastWordListP> listCallback = new RequestDataCallback<FastWordListP>(false, true, this) {
        @Override
        public void dataCallback(FastWordListP responseObj) {
            // Called before any check, so the view hears that the load ended even when the reply
            // fails the checks or carries an error.
            view.requestDataFinish();
            if (!checkCallbackData(responseObj, false)) {
                return;
            }
            if (!responseObj.isErrorNone()) {
                view.showToast(responseObj.getError_reason());
                return;
            }
            // The reply to a first-page load drops the old words before adding.
            if (refreshing) {
                refreshing = false;
                fastWords.clear();
            }
            wordPage = responseObj;
            if (responseObj.getFast_words() != null) {
                fastWords.addAll(responseObj.getFast_words());
            }
            view.showEmpty(fastWords.isEmpty());

        }
    };

    /**
     * Set by loadFirstPage and cleared only by a successful reply. If the first-page reply fails,
     * the flag stays set, so the next successful reply still clears the old words.
     */
    private boolean refreshing;

    /**
     * Tells listCallback to clear the held words when this page arrives.
     */
    public void loadFirstPage() {
        refreshing = true;
        // The page object from the last reply is reused as the request, with its word list emptied
        // first.
        wordPage.setFast_words(null);
        api.refreshFastWords(wordPage, listCallback);
    }
}
