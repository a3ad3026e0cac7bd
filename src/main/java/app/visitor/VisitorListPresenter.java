/*
 * Loads visitor users page by page into one shared list that the adapter reads, and forwards row
 * clicks to the view. refresh and loadMore both send the current page object to loadUserListByType
 * with type 0. The shared callback replaces page with each accepted response, so the next call
 * continues from it.
 */
package app.visitor;

import app.presenter.BasePresenter;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class VisitorListPresenter extends BasePresenter {
    public UserListView view;
    public UserListP page;
    public List<User> users;
    public AppApi service;
    public VisitorListPresenter(UserListView view) {
        this.view = view;
        page = new UserListP();
        users = new ArrayList<>();
        service = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void refresh() {
        // Clearing the page's users marks a fresh load, so the callback clears the accumulated
        // list before appending.
        page.setUsers(null);
        service.loadUserListByType(0, page, requestCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, but the view still gets requestDataFinish to end
        // its loading state.
        if (page.isLastPaged()) {
            view.requestDataFinish();
        } else {
            service.loadUserListByType(0, page, requestCallback);
        }
    }

    public RequestDataCallback<UserListP> requestCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(final UserListP p) {
            if (checkResult(p, true)) {
                if (p.getError() == 0) {
                    // Null users on the page that was sent means a refresh; after a loadMore the
                    // page still holds its users, so new ones are appended to the existing list.
                    if (page.getUsers() == null) {
                        users.clear();
                    }
                    page = p;
                    if (p.getUsers() != null) {
                        users.addAll(p.getUsers());
                    }
                    view.updateList(users.isEmpty(), -1);
                } else {
                    view.showToast(p.getError_reason());
                }

            }
            // Loading state ends on every response, including failed ones, once the page is kept.
            view.requestDataFinish();
        }
    };

    public UserListP getPage() {
        return page;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return users.get(position);
    }

    public void onItemClick(int position) {
        view.openUserDetail(position);
    }

    public void onAvatarClick(int position) {
        view.openAvatar(position);
    }
}
