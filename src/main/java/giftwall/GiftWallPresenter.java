/*
 * Loads the gifts one user has received: the user given by setUser, or otherwise the current user.
 * getFirstPage replaces both the stored answer and the gifts list, then passes the answer to the
 * view. getNextPage sends no request and hands the view the stored answer again. The adapter reads
 * the gifts list directly.
 */
package giftwall;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * Loads the gifts a user has received. The wall's API answers one page, the whole wall.
 */
public class GiftWallPresenter extends BasePresenter {
    public GiftWallView view;
    public User user;
    public GiftListP listP = new GiftListP();
    public final List<Gift> gifts = new ArrayList<>();

    public GiftWallPresenter(GiftWallView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public User getUser() {
        // Falls back to the presenter's current user when setUser was never called or was given
        // null.
        return user != null ? user : getCurrentUser();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public GiftListP getListP() {
        return listP;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public Gift getGift(int position) {
        return position >= 0 && position < gifts.size() ? gifts.get(position) : null;
    }

    public void getFirstPage() {
        AppServices.getShopApi().getGiftList(String.valueOf(getUser().getId()), "", new RequestDataCallback<GiftListP>(this) {
            @Override
            public void dataCallback(GiftListP answer) {
                // A failed check or an error answer leaves the previously loaded gifts and answer
                // untouched.
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                if (!answer.isErrorNone()) {
                    view.showToast(answer.getError_reason());
                    return;
                }
                listP = answer;
                // The list is cleared before adding, so a reload replaces the wall instead of
                // doubling it.
                gifts.clear();
                if (answer.getGifts() != null) {
                    gifts.addAll(answer.getGifts());
                }
                view.showGiftList(answer);
            }
        });
    }

    /**
     * The wall comes whole with the first page, so there is nothing more to load.
     */
    public void getNextPage() {
        // Before the first page arrives, this is the empty GiftListP the field started with.
        view.showGiftList(listP);
    }
}
