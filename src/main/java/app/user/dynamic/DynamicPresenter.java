/*
 * Adapts UserDynamicsPresenter to a profile's list of dynamics. The public methods forward to the
 * base class's paging, lookup and like calls, and the base class's callbacks are passed on to the
 * DynamicListener, which also serves as the view. updateItemAt sets the userId field the base
 * class holds and clears the loaded dynamics when the id changes. Taps on the menu or on a gift
 * open the dynamic's detail.
 */
package app.user.dynamic;

import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;

import app.core.listener.BaseView;
import app.dynamic.FeedNavigator;
import app.dynamic.UserDynamicsPresenter;

/**
 * The dynamics of the user a profile shows, for UserDynamicFragmentCMMAuth.
 */
public class DynamicPresenter extends UserDynamicsPresenter {
    public DynamicListener listener;

    public DynamicPresenter(DynamicListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseView getView() {
        return listener;
    }

    /**
     * The profile now shows the user with this id.
     */
    public void updateItemAt(int userId) {
        // The same id keeps the loaded list, while a new id empties it so that no dynamics of the
        // previous user remain.
        if (this.userId != userId) {
            this.userId = userId;
            dynamics.clear();
        }
    }

    public void reload() {
        loadFirstPage();
    }

    public void loadMore() {
        loadNextPage();
    }

    public Dynamic getDynamicAt(int position) {
        return getDynamic(position);
    }

    public DynamicListP getPageInfo() {
        return getListP();
    }

    public void clearCache() {
        mergeCachedState();
    }

    public void likeDynamic(int position) {
        toggleLike(position);
    }

    public void openDynamicDetail(int position, boolean showInput) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // With showInput the detail opens through FeedNavigator with its input flag set; otherwise
        // the listener handles the opening.
        if (showInput) {
            FeedNavigator.getInstance().openDetail(dynamic, true);
        } else {
            listener.onDynamicDetail(dynamic);
        }
    }

    /**
     * The report and block menu is on the dynamic's detail.
     */
    public void showMoreMenu(int position) {
        openDynamicDetail(position, false);
    }

    /**
     * Gifts are sent from the dynamic's detail.
     */
    public void sendGift(int position) {
        openDynamicDetail(position, false);
    }

    @Override
    public void onListChanged(boolean empty, int index) {
        // List changes are reported to the listener through onFollowChanged.
        listener.onFollowChanged(empty, index);
    }

    @Override
    public void onLiked(boolean liked, int position) {
        listener.onLikeChanged(liked, position);
        // After a like, the listener receives both the new like state and the dynamic at that
        // position.
        listener.onDynamicUpdated(getDynamic(position));
    }

    @Override
    public void onRinged(boolean ringed, int position) {
        // Ring changes are reported to the listener through onCommentChanged.
        listener.onCommentChanged(ringed, position);
    }
}
