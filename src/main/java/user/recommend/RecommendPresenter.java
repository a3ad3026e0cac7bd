/*
 * Loads pages of users and collects them in one list that the adapter reads. Pages come from the
 * recommendation list, or from a name search when a keyword is set. refresh marks the stored page
 * as reset so that the shared callback clears the list before adding the response. loadMore
 * requests more unless the last page has been reached. The callback appends a page only after a
 * reset or when its page number differs from the stored one. openUserDetail hands a copy of the
 * list and its paging to the router before navigating.
 */
package user.recommend;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BasePresenter;
import app.api2.AppServices;
import app.api2.UserRelationApi;

/**
 * 推荐页面
 */
public class RecommendPresenter extends BasePresenter {

    public RecommendView view;

    public List<User> users;
    /**
     * The last accepted page. When its users are null, the next response starts a fresh list.
     */
    public UserListP userList;//存储分页信息

    public UserRelationApi repository;
    public String keyword;

    public RecommendPresenter(RecommendView view) {
        super();
        this.view = view;
        this.users = new ArrayList<>();
        this.userList = new UserListP();
        repository = AppServices.getLiveApi();
        AppServices.ensureInitialized();
    }

    public void loadMore() {
        // On the last page no request is made, but the view's loading state is still ended after
        // 200 ms.
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            repository.loadUsers(userList, requestCallback);
        } else {
            repository.getUserListByName(keyword, userList, requestCallback);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void finishRefreshDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void refresh() {
        // Nulling the users is the reset marker: dataCallback then clears the list and accepts the
        // response whatever its page number.
        userList.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            repository.loadUsers(userList, requestCallback);
        } else {
            repository.getUserListByName(keyword, userList, requestCallback);
        }
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public RequestDataCallback<UserListP> requestCallback = new RequestDataCallback<UserListP>(this) {
        @Override
        public void dataCallback(UserListP result) {
            // Loading is ended before the result is checked, so the indicator also stops for error
            // responses.
            view.requestDataFinish();
            if (checkResult(result, true)) {
                if (result.getError() == 0) { //请求成功
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    // For example, with page 2 stored, a second response for page 2 is dropped,
                    // while a response for page 3 replaces userList and appends its users.
                    if (userList.getUsers() == null || userList.getCurrent_page() != result.getCurrent_page()) {
                        userList = result;
                        if (result.getUsers() != null) {
                            users.addAll(result.getUsers());
                        }
                        view.showTabs(result.getTabs());
                        view.showEmpty(users.isEmpty());
                    }
                } else { //返回错误
                    view.showToast(result.getError_reason());
                }
            }
        }
    };


    /**
     * 推荐页item点击事件
     */
    public void openUserDetail(int position) {
        final User user = getUserAt(position);
        if (user == null) {
            return;
        }
        // A new list is built from the current users, so changes made by the receiver do not alter
        // the adapter's list.
        UserListP currentUserListP = new UserListP();
        currentUserListP.setCurrent_page(getUserList().getCurrent_page());
        currentUserListP.setTotal_page(getUserList().getTotal_page());
        List<User> users = new ArrayList<>();
        users.addAll(getUsers2());
        currentUserListP.setUsers(users);
        currentUserListP.setApiUrl("/api/user_search/video_category/1");
        // Records the tapped position within the copied list.
        currentUserListP.setSelectIndex(position);
        getRouter().putUserList(RecommendPresenter.class.getSimpleName(), currentUserListP);
        // Saves the key that the list was stored under with the router to preferences as
        // user_list_key.
        SPManager.getInstance().putString("user_list_key", RecommendPresenter.class.getSimpleName());
        getRouter().navigate();
    }
    /**
     * 从用户列表中获取用户
     */
    public User getUserAt(int position) {
        // Returns null for a negative or out-of-range position, or when the list is missing,
        // instead of throwing.
        return (null != users && position >= 0 && position < users.size()) ? users.get(position) : null;
    }
    public List<User> getUsers2() {
        return users;
    }



    /**
     * Ignores null. Unlike dataCallback it does not compare page numbers, so the same page passed
     * twice adds its users twice.
     */
    public void appendUserList(UserListP tempUserList) {
        if (tempUserList == null) {
            return;
        }
        setExpiredAt(tempUserList.getExpired_at());
        if (userList.getUsers() == null) {
            users.clear();
        }
        userList = tempUserList;
        if (userList.getUsers() != null) {
            users.addAll(userList.getUsers());
        }
        view.showEmpty(users.isEmpty());
    }

    public UserListP getUserList() {
        return userList;
    }
}
