/*
 * Keeps one user's dynamics in a list that grows page by page, with listP as the paging cursor:
 * the last DynamicListP the server returned. loadFirstPage resets the cursor so the next answer
 * replaces the rows, and loadNextPage appends pages until the cursor says it holds the last one.
 * toggleLike, accost and deleteDynamic each send one request and, on success, change the row and
 * report it through the abstract callbacks. Rows are looked up by position through getDynamic,
 * which gives null outside the list.
 */
package app.dynamic;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppApi;
import app.api2.AppServices;
import app.presenter.BasePresenter;

/**
 * One user's dynamics, page by page, with the like, greeting and delete of a row. What a row's
 * change means for the screen is the subclass's: onListChanged, onLiked, onRinged.
 */
public abstract class UserDynamicsPresenter extends BasePresenter {
    /**
     * The API instance is fetched once, when the presenter is made, and shared by every request
     * below.
     */
    public final AppApi api = AppServices.getShopApi();
    public final List<Dynamic> dynamics = new ArrayList<>();
    public DynamicListP listP = new DynamicListP();
    /**
     * Whose dynamics; 0 for the signed-in user's.
     */
    public int userId;

    /**
     * index -1: the whole list changed; otherwise that row.
     */
    public abstract void onListChanged(boolean empty, int index);

    public abstract void onLiked(boolean liked, int position);

    public abstract void onRinged(boolean ringed, int position);

    public int getUserId() {
        // Example: userId 0 with signed-in user 42 gives 42; a nonzero userId is used as it is;
        // with no signed-in user, 0 stays 0.
        return userId != 0 || getCurrentUser() == null ? userId : getCurrentUser().getId();
    }

    public void loadFirstPage() {
        // A fresh cursor has no feeds yet, so nextPage asks for page 1 and load clears the old
        // rows when the answer comes.
        listP = new DynamicListP();
        load();
    }

    public void loadNextPage() {
        // Only a cursor that holds feeds and is the last page stops here; the subclass then gets
        // onListChanged for the unchanged list, and no request is sent.
        if (listP.getFeeds() != null && listP.isLastPaged()) {
            onListChanged(dynamics.isEmpty(), -1);
            return;
        }
        load();
    }

    private void load() {
        // first is read before the request, from the same cursor the request is built from.
        final boolean first = listP.getFeeds() == null;
        api.loadUserDynamics(getUserId(), listP, new RequestDataCallback<DynamicListP>(this) {
            @Override
            public void dataCallback(DynamicListP result) {
                // Both a failed check and a failed answer end the view's loading through
                // requestDataFinish; only the failed answer also shows the server's reason.
                if (!checkCallbackData(result, true)) {
                    getView().requestDataFinish();
                    return;
                }
                if (!result.isSuccess()) {
                    getView().requestDataFinish();
                    getView().showToast(result.getError_reason());
                    return;
                }
                if (first) {
                    dynamics.clear();
                }
                if (result.getFeeds() != null) {
                    dynamics.addAll(result.getFeeds());
                }
                // The answer becomes the cursor: with current_page 2 and feeds present, the next
                // page asked for is 3. An answer whose feeds are null makes the next load count as
                // a first page again, clearing the rows.
                listP = result;
                onListChanged(dynamics.isEmpty(), -1);
            }
        });
    }

    public Dynamic getDynamic(int position) {
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public DynamicListP getListP() {
        return listP;
    }

    /**
     * The rows take over the like, comment and greeting state that other screens left for them.
     */
    public void mergeCachedState() {
        if (getCurrentUser() == null) {
            return;
        }
        for (Dynamic dynamic : dynamics) {
            // The cache key is the signed-in user's id, an underscore and the dynamic id, e.g.
            // "42_1001". The same object found in the cache is skipped, since there is nothing to
            // copy.
            Dynamic cached = getAppController().getCachedDynamic(getCurrentUser().getId() + "_" + dynamic.getId());
            if (cached == null || cached == dynamic) {
                continue;
            }
            dynamic.setIs_like(cached.isIs_like());
            dynamic.setLike_num(cached.getLike_num());
            dynamic.setComment_num(cached.getComment_num());
            dynamic.setIs_ringed(cached.isIs_ringed());
        }
    }

    public void openDetail(int position, boolean showInput) {
        FeedNavigator.getInstance().openDetail(getDynamic(position), showInput);
    }

    /**
     * Likes the row's dynamic, or takes the like back.
     */
    public void toggleLike(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // liking is the opposite of the row's current state and decides whether sendLike adds the
        // like or takes it back.
        final boolean liking = !dynamic.isIs_like();
        RequestDataCallback<Like> callback = new RequestDataCallback<Like>(this) {
            @Override
            public void dataCallback(Like like) {
                if (!checkCallbackData(like, true)) {
                    return;
                }
                if (!like.isSuccess()) {
                    getView().showToast(like.getError_reason());
                    return;
                }
                // The row changes only after a successful answer, and like_num is taken from the
                // server rather than counted up or down here.
                dynamic.setIs_like(liking);
                dynamic.setLike_num(like.getLike_num());
                cacheDynamic(dynamic);
                onLiked(liking, position);
            }
        };
        api.sendLike(dynamic.getId(), "from_dynamic", liking, callback);
    }

    public void accost(final int position) {
        final Dynamic dynamic = getDynamic(position);
        // A row without a user has no one to ring, so nothing is sent.
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        api.getRingByCode("feed", dynamic.getUser().getId(), dynamic.getId(), new RequestDataCallback<Ring>(this) {
            @Override
            public void dataCallback(Ring ring) {
                if (!checkCallbackData(ring, true)) {
                    return;
                }
                if (ring.isSuccess()) {
                    // Only success sets is_ringed; nothing in this class clears it again.
                    dynamic.setIs_ringed(true);
                    onRinged(true, position);
                } else {
                    getView().showToast(ring.getError_reason());
                }
            }
        });
    }

    public void deleteDynamic(final String dynamicId, int position) {
        api.deleteDynamic(dynamicId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                // The server's reason is shown whether or not the delete worked.
                getView().showToast(result.getError_reason());
                if (!result.isSuccess()) {
                    return;
                }
                // The row is found by its id, not by position, and only the first match is
                // removed; the whole list is then reported as changed.
                for (int i = 0; i < dynamics.size(); i++) {
                    if (dynamics.get(i).getId().equals(dynamicId)) {
                        dynamics.remove(i);
                        break;
                    }
                }
                onListChanged(dynamics.isEmpty(), -1);
            }
        });
    }
}
