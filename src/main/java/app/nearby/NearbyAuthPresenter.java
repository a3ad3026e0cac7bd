/*
 * Presenter for the nearby user list. It keeps an accumulating list of users plus the last page
 * object returned by the server. Pages are fetched by name search when keyword is non-empty and by
 * plain listing otherwise. refresh nulls the page's users to mark a fresh start, which makes
 * userListCallback clear the accumulated list before appending. loadMore asks for another page
 * from the stored page object, or on the last page only ends the loading state after a delay.
 */
package app.nearby;

import android.os.Handler;
import android.text.TextUtils;

import app.api2.AppServices;
import app.api2.ConfigApi;
import app.api2.UserRelationApi;
import app.core.listener.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BasePresenter;

public class NearbyAuthPresenter extends BasePresenter {
    public UserRelationApi userModel;
    public ConfigApi bannerModel;
    public NearbyAuthView view;
    /**
     * When this page's users are null, the next response starts the list over instead of appending
     * to it.
     */
    public UserListP userPage;
    public List<User> users;
    public String keyword = "";

    public NearbyAuthPresenter(NearbyAuthView view) {
        this.view = view;
        users = new ArrayList<>();
        userPage = new UserListP();
        userModel = AppServices.getLiveApi();
        AppServices.getShopApi();
        bannerModel = AppServices.getThemeApi();
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public UserListP getUserPage() {
        return this.userPage;
    }

    /**
     * 取消刷新
     */
    public void finishLoadingDelayed() {
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().requestDataFinish();
            }
        }, 200);
    }

    public void onItemClick(int position) {
        User user = getUser(position);
        if (user == null) return;
        if (TextUtils.isEmpty(user.getClick_url()))
            return;
        getRouter().openUrl(user.getClick_url());
    }

    public void updateUserList(UserListP list) {
        if (list == null)
            return;
        setExpiredAt(list.getExpired_at());
        // Uses the same rule as the callback: a stored page with null users means the list is
        // being rebuilt, so old entries are dropped first.
        if (userPage.getUsers() == null)
            users.clear();
        userPage = list;
        if (list.getUsers() != null) {
            users.addAll(list.getUsers());
        }
        view.showEmptyState(users.isEmpty());
    }

    public void loadBanners() {
        this.bannerModel.getAllBannerList(new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP banners) {
                if(checkCallbackData(banners, true)){
                    // Error 0 means success; any other value shows the server's reason as a toast.
                    if(banners.getError() == 0) {
                        view.showBanners(banners.getBanners());
                    } else {
                        view.showToast(banners.getError_reason());
                    }
                }
            }
        });
    }

    public User getUser(int position) {
        // Returns null instead of throwing for any index outside 0 to size-1, and callers treat
        // null as a signal to skip.
        if (users == null || position < 0 || position >= users.size())
            return null;
        return users.get(position);
    }

    public List<User> getUserList() {
        return this.users;
    }

    public void loadMore() {
        // On the last page no request is sent, but the delayed finish still ends the loading
        // state.
        if (this.userPage.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                // Refresh uses this same call; the two differ only in the page object passed in,
                // whose users refresh has nulled.
                userModel.refreshUsers(userPage, userListCallback);//加载更多
            } else {
                userModel.getUserListByName(keyword, userPage, userListCallback);
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void refresh() {
        // Nulling the users marks this as a fresh load, so the callback empties the accumulated
        // list before appending the new page.
        userPage.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            userModel.refreshUsers(userPage, userListCallback);//刷新
        } else {
            userModel.getUserListByName(keyword, userPage, userListCallback);
        }

    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {

        @Override
        public void dataCallback(UserListP user) {
            // The loading state is ended before any check, so it stops even when the response is
            // rejected or carries an error.
            view.requestDataFinish();
            if (checkCallbackData(user, true)) {
                if (user.getError() == 0) {
                    if (userPage.getUsers() == null)
                        users.clear();
                    // Drops a response for the page already held, so that page's users are not
                    // appended twice. For example, if page 2 is held with users, another page-2
                    // response returns here. After a refresh the users are null, so this check is
                    // skipped.
                    if (userPage.getUsers() != null && userPage.getCurrent_page() == user.getCurrent_page())
                        return;
                    // Replaces the stored page object so that the next loadMore continues from
                    // this response.
                    userPage = user;
                    if (user.getUsers() != null) {
                        users.addAll(user.getUsers());
                    }
                    view.showTabs(user.getTabs());
                    view.showEmptyState(users.isEmpty());
                } else {
                    view.showToast(user.getError_reason());
                }
            }
        }
    };
}
