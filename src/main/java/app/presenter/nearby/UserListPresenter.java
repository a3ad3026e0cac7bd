/*
 * Keeps a paged, growing list of users for a view, fetched through refreshUsers or by keyword, and
 * lets the user ring someone in it. refresh nulls the stored users and fetches again. loadNextPage
 * continues from the stored page state. Both replies go through userListCallback, which appends
 * users, stores the reply as the page state and passes its tabs on. ringUserAt sends a separate
 * request and marks the user as ringed when it succeeds.
 */
package app.presenter.nearby;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import app.api2.AppApi;
import app.api2.AppServices;
import app.api2.UserRelationApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class UserListPresenter extends BasePresenter {

    public List<User> users;
    public UserListP userList;

    public LogLevel view;

    public UserRelationApi userRequest;

    public AppApi ringRequest;

    public UserListPresenter(LogLevel view) {
        this.view = view;
        users = new ArrayList<User>();
        userList = new UserListP();
        userRequest = AppServices.getLiveApi();
        ringRequest = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Once the stored page state says the last page is reached, no request is made and the loading
     * state closes after 200 ms.
     */
    public void loadNextPage() {
        if (userList.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                userRequest.refreshUsers(userList, userListCallback);
            } else {
                userRequest.getUserListByName(keyword, userList, userListCallback);
            }
        }
    }

    public String keyword = "";

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Handler() binds to the calling thread's looper, so this must be called on a thread that has
     * one.
     */
    public void finishLoadingDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }


    public void refresh() {
        // Nulling the users tells the callback to clear the accumulated list and skip its
        // same-page check.
        userList.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            userRequest.refreshUsers(userList, userListCallback);
        } else {
            userRequest.getUserListByName(keyword, userList, userListCallback);
        }
    }

    /**
     * position must be in range, since getUsers().get throws for an index outside the list, unlike
     * getUser. It is final so the reply can name the row to update.
     */
    public void ringUserAt(final int position) {
        final User user = getUsers().get(position);
        if (user == null) {
            return;
        }

        ringRequest.getRingByLevel("near", user.getId(),
                new RequestDataCallback<Ring>() {
                    @Override
                    public void dataCallback(Ring obj) {
                        // Only a reply that checkResult accepts is handled. On success, the User
                        // object in the list is marked ringed and the view updates that row.
                        // Otherwise the server's reason is shown.
                        if (checkResult(obj, true)) {
                            if (obj.isSuccess()) {
                                user.setIs_ringed(true);
                                view.setRinged(true, position);
                            } else {
                                view.showToast(obj.getError_reason());
                            }
                        }
                    }
                });
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP userList) {
            // This runs first, so the loading state ends whatever the reply holds.
            view.requestDataFinish();
            if (checkResult(userList, true)) {
                if (userList.getError() == 0) {
                    // The parameter shadows the field, so the stored page state is reached through
                    // UserListPresenter.this.
                    if (UserListPresenter.this.userList.getUsers() == null) {
                        users.clear();
                    }

                    // 同一页已加载时忽略
                    if (UserListPresenter.this.userList.getUsers() != null &&
                            UserListPresenter.this.userList.getCurrent_page() == userList.getCurrent_page()) {
                        return;
                    }
                    // With page 2 stored, a second page 2 reply has returned above. A page 3 reply
                    // replaces the stored state, and its users follow page 2's.
                    UserListPresenter.this.userList = userList;
                    if (userList.getUsers() != null) {
                        users.addAll(userList.getUsers());
                    }
                    // Tabs come from each reply that is accepted as a new page.
                    view.setTabs(userList.getTabs());
                    view.showEmpty(users.isEmpty());
                } else {
                    view.showToast(userList.getError_reason());
                }
            }
        }
    };

    public UserListP getUserList() {
        return userList;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int index) {
        if (users != null && index >= 0 && index < users.size()) {
            return users.get(index);
        }
        return null;
    }

    /**
     * The list is cleared only when a refresh has just nulled the stored users. Otherwise the
     * given users are appended to those already shown. Null is ignored.
     */
    public void applyUserList(UserListP up) {
        if (up == null) {
            return;
        }
        super.setExpiredAt(up.getExpired_at());
        if(userList.getUsers()==null) {
            users.clear();
        }
        this.userList=up;
        if (up.getUsers() != null) {
            users.addAll(up.getUsers());
        }
        view.showEmpty(users.isEmpty());
    }

}
