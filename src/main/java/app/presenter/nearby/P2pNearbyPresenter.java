/*
 * Builds one growing list of users for a view, page by page, from either a general search or a
 * keyword search. refresh marks the page state empty and fetches again. loadNextPage asks for the
 * following page using the stored page state. Both replies land in userListCallback, which appends
 * the users and keeps the reply as the new page state. applyUserList replaces the list with a
 * reply obtained elsewhere, without a request.
 */
package app.presenter.nearby;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.api2.AppServices;
import app.api2.UserRelationApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class P2pNearbyPresenter extends BasePresenter {

    public List<User> users;
    public UserListP userList;
    public LogFilter view;
    public UserRelationApi userRequest;
    public P2pNearbyPresenter(LogFilter view) {
        this.view = view;
        users = new ArrayList<User>();
        userList = new UserListP();
        userRequest = AppServices.getLiveApi();
        AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The stored userList lets the API work out the next page. Once it reports the last page, no
     * request is made and only the loading state is closed after the delay.
     */
    public void loadNextPage() {
        MLog.i("debug", "P2pNearbyPresenter getNext");
        if (userList.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                userRequest.searchUsers(userList, userListCallback);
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
     * Handler() binds to the calling thread's looper, so this must run on a thread that has one.
     * The view hears requestDataFinish 200 ms later.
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
        MLog.i("debug", "P2pNearbyPresenter getFirst");
        // Null users marks a fresh load, so the callback clears the list and skips its same-page
        // check.
        userList.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            userRequest.searchUsers(userList, userListCallback);
        } else {
            userRequest.getUserListByName(keyword, userList, userListCallback);
        }
    }

    public void selectUser(int index) {
        view.selectUser(index);
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP userList) {
            // This runs before any check, so the loading state ends even on an error reply.
            view.requestDataFinish();
            if (checkResult(userList, true)) {
                if (userList.getError() == 0) {
                    // The parameter shadows the field, so the stored page state is reached through
                    // P2pNearbyPresenter.this.
                    if (P2pNearbyPresenter.this.userList.getUsers() == null) {
                        users.clear();
                    }

                    // 同一页已加载时忽略
                    if (P2pNearbyPresenter.this.userList.getUsers() != null &&
                            P2pNearbyPresenter.this.userList.getCurrent_page() == userList.getCurrent_page()) {
                        return;
                    }
                    // Say page 2 is stored. A repeated page 2 reply has already returned above. A
                    // page 3 reply becomes the stored state, and its users are appended after page
                    // 2's.
                    P2pNearbyPresenter.this.userList = userList;
                    if (userList.getUsers() != null) {
                        users.addAll(userList.getUsers());
                    }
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
     * Unlike the callback, this always clears and replaces the list. A null argument changes
     * nothing.
     */
    public void applyUserList(UserListP up) {
        if (up == null) {
            return;
        }
        userList.setExpired_at(up.getExpired_at());
        users.clear();
        this.userList=up;
        if (up.getUsers() != null) {
            users.addAll(up.getUsers());
        }
        view.showEmpty(users.isEmpty());
    }
}
