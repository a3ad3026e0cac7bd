/*
 * Sends a lucky bag using data from a single fetch: the bags on offer and the rob-seconds entries,
 * both read as empty lists while nothing is loaded. The chosen bag and the chosen delay are kept
 * as positions in those lists, and choosing a delay also tells the view. sendLuckyBag needs a form
 * set through setForm and a loaded list; it fills the form's id from the chosen bag and closes the
 * dialog on success. Server messages are toasted through the app session.
 */
package luckybag;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.LuckyBagListP;
import com.app.model.protocol.bean.LuckyBag;
import com.app.model.protocol.form.LuckyBagForm;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.api2.GiftApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * Sends a lucky bag into a room: loads the kinds of bag and the opening delays on offer, keeps the
 * user's choice of each, and sends the form.
 */
public class LuckBagPresenter extends BasePresenter {
    private final LuckBagView view;
    private final GiftApi giftApi = AppServices.getGiftApi();
    private LuckyBagForm form;
    private LuckyBagListP luckyBagList;
    private int selectedBag;
    private int selectedSeconds;

    public LuckBagPresenter(LuckBagView view) {
        this.view = view;
    }

    /** The dialog is not a BaseView: failures are toasted through the app. */
    @Override
    public BaseView getView() {
        return null;
    }

    public void setForm(LuckyBagForm form) {
        this.form = form;
    }

    public LuckyBagForm getForm() {
        return form;
    }

    public LuckyBagListP getLuckyBagList() {
        return luckyBagList;
    }

    public boolean isDataEmpty() {
        return luckyBagList == null || luckyBagList.getLucky_bags() == null || luckyBagList.getLucky_bags().isEmpty();
    }

    public List<LuckyBag> getBags() {
        // Returns a new empty list while nothing is loaded, so the adapters can count and index
        // without null checks.
        return isDataEmpty() ? new ArrayList<>() : luckyBagList.getLucky_bags();
    }

    public List<LuckyBagListP.RobSecondsInfo> getRobSeconds() {
        return luckyBagList == null || luckyBagList.getRob_seconds() == null ? new ArrayList<>() : luckyBagList.getRob_seconds();
    }

    public int getSelectedBag() {
        return selectedBag;
    }

    public void selectBag(int position) {
        selectedBag = position;
    }

    public int getSelectedSeconds() {
        return selectedSeconds;
    }

    public void selectSeconds(int position) {
        selectedSeconds = position;
        // A position beyond the list is still stored but is not reported to the view.
        if (position < getRobSeconds().size()) {
            view.onRobSeconds(getRobSeconds().get(position));
        }
    }

    public void loadData() {
        giftApi.fetchLuckyBagList(new RequestDataCallback<LuckyBagListP>(this) {
            @Override
            public void dataCallback(LuckyBagListP obj) {
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (!obj.isSuccess()) {
                    showToast(obj.getError_reason());
                    return;
                }
                luckyBagList = obj;
                // A fresh load resets the bag choice to the first bag and, when delays exist,
                // selects the first delay so the view shows it.
                selectedBag = 0;
                if (!getRobSeconds().isEmpty()) {
                    selectSeconds(0);
                }
                view.showEmpty(isDataEmpty());
            }
        });
    }

    public void sendLuckyBag() {
        if (form == null || isDataEmpty()) {
            return;
        }
        // selectedBag indexes the loaded bags; loadData resets it to 0, so it points at the first
        // bag until the user picks another.
        form.id = getBags().get(selectedBag).getId();
        giftApi.sendLuckyBag(form, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                // The server's message is toasted on success as well as on failure; an empty
                // message shows nothing.
                showToast(obj.getError_reason());
                if (obj.isSuccess()) {
                    view.closeDialog();
                }
            }
        });
    }

    public void openUrl(String url) {
        AppServices.getSessionHolder().openUrl(url);
    }

    private void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            AppServices.getSessionHolder().showToast(text);
        }
    }
}
