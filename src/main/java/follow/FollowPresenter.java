/*
 * Keeps the users the signed-in user follows, loading them page by page and appending each page to
 * items. A UserListP carries the paging state between requests. refreshList clears its users to
 * mark a reload, loadMore sends it unchanged, and the shared callback swaps in each answer as the
 * new state. Every outcome, including a failure or reaching the last page, ends in onFollowChanged
 * with -1, so the view redraws the whole list. unfollow drops a user from items once the server
 * accepts.
 */
package follow;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * The users the signed-in user follows, the latest first, a page at a time; each can be
 * unfollowed.
 */
public class FollowPresenter extends BasePresenter {
    private final FollowListView view;
    private final AppApi api;
    /**
     * items gathers the users of every page loaded so far, while list holds only the last answer,
     * which the API reads for the next request.
     */
    private final List<User> items = new ArrayList<>();
    private UserListP list = new UserListP();
    private boolean ready;

    public FollowPresenter(FollowListView view) {
        this.view = view;
        this.api = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /** True once the first page has come. */
    public boolean isReady() {
        return ready;
    }

    public List<User> getItems() {
        return items;
    }

    public UserListP getList() {
        return list;
    }

    public User getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void refreshList() {
        // A null users list is the marker the callback checks to clear items before adding;
        // without it, a refresh would append onto the old rows.
        list.setUsers(null);
        api.loadFollowingList(list, callback);
    }

    public void loadMore() {
        // On the last page no request is sent, but the view is still notified, so a pending
        // load-more still ends with a redraw.
        if (list.isLastPaged()) {
            view.onFollowChanged(items.isEmpty(), -1);
        } else {
            api.loadFollowingList(list, callback);
        }
    }

    private final RequestDataCallback<UserListP> callback = new RequestDataCallback<UserListP>(this) {
        @Override
        public void dataCallback(UserListP result) {
            view.hideProgress();
            // A rejected answer leaves both items and the paging state as they were.
            if (!checkCallbackData(result, true)) {
                view.onFollowChanged(items.isEmpty(), -1);
                return;
            }
            if (!result.isSuccess()) {
                view.showToast(result.getError_reason());
                view.onFollowChanged(items.isEmpty(), -1);
                return;
            }
            // The old state must be tested here, before the next line replaces it. After a
            // refresh, users is null, so items is cleared and then the new page is added. After a
            // loadMore, the last answer's users are non-null, so the next page is appended.
            if (list.getUsers() == null) {
                items.clear();
            }
            list = result;
            if (result.getUsers() != null) {
                items.addAll(result.getUsers());
            }
            // Once set, ready stays true through later refreshes and failures.
            ready = true;
            view.onFollowChanged(items.isEmpty(), -1);
        }
    };

    public void unfollow(final int position) {
        final User user = getItem(position);
        if (user == null) {
            return;
        }
        api.unfollowUser(String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        // The user is removed as an object rather than by index, so if the list
                        // changed while the request was out, the right row still goes, or none
                        // does.
                        items.remove(user);
                        view.onFollowChanged(items.isEmpty(), -1);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }
}
