/*
 * Presenter for the UserPageView page, following the same paging and caching steps as
 * GarvaVexPresenter but without following, search or the busy-call check. loadUsers seeds users
 * and the paging state from the data cache. loadMore fetches later pages with dataRepo, and
 * requestCallback appends each page to users and to the cached entry so the two stay in step.
 * Until onDestroy, "dialog" events from EventBus2 tell the view when a call has started.
 */
package garvavex;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.api2.UserRelationApi;
import report.client.EventBus2;
import report.client.EventListener;
import app.presenter.BasePresenter;

public class UserListPresenter extends BasePresenter implements EventListener {

    private UserPageView view;
    private UserRelationApi dataRepo;
    private UserListP userList;
    /**
     * loadMore sets it before a request and only requestCallback clears it, so at most one page
     * request is in flight.
     */
    private boolean loading = false;
    private List<User> users;
    private String listKey;

    private String apiUrl = "";

    /**
     * loading is cleared first, so any outcome allows another loadMore. The response replaces
     * userList before mergeIntoCache reads its page counters.
     */
    RequestDataCallback<UserListP> requestCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP responseP) {
            view.requestDataFinish();
            loading = false;
            if (checkCallbackData(responseP, true)) {
                if (responseP.getError() == 0) {
                    UserListP data = responseP;
                    userList = data;
                    if (data.getUsers() != null) {
                        users.addAll(responseP.getUsers());
                        mergeIntoCache(responseP.getUsers());
                    }
                    view.showEmpty(users.isEmpty());

                } else {
                    view.showToast(responseP.getError_reason());
                }
            }

        }
    };

    /**
     * Example: a cached entry with 10 users and an incoming page of 10 ends with 20 users, along
     * with the response's expiry, current page and total page. Skipped when nothing is cached
     * under listKey.
     */
    private void mergeIntoCache(List<User> incoming) {
        UserListP cached = getDataCache().getCachedUserList(listKey);
        if (cached == null) return;
        cached.getUsers().addAll(incoming);
        cached.setExpired_at(userList.getExpired_at());
        cached.setCurrent_page(userList.getCurrent_page());
        cached.setTotal_page(userList.getTotal_page());
    }

    private static final String SP_KEY_FIRST_VISIT = "garvavex_list_first";

    public UserListPresenter(UserPageView view) {
        this.view = view;
        this.dataRepo = AppServices.getLiveApi();
        AppServices.getShopApi();
        this.userList = new UserListP();
        this.users = new ArrayList<>();
        new ArrayList<>();
        EventBus2.getInstance().register(UserListPresenter.class, "dialog", false, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Requires a cached entry for loadKey. userList is given the users list itself, so later
     * appends to users also show up in userList.
     */
    public void loadUsers(String loadKey) {
        this.listKey = loadKey;
        UserListP p = getDataCache().getCachedUserList(loadKey);
        users.addAll(p.getUsers());
        userList.setUsers(users);
        userList.setTotal_page(p.getTotal_page());
        userList.setCurrent_page(p.getCurrent_page());
        userList.setSelectIndex(p.getSelectIndex());
        this.apiUrl = p.getApiUrl();
    }

    /**
     * The 200 ms delay runs on the Looper of the calling thread, which must have one.
     */
    public void finishLoadDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public List<User> getUsers(){
        return users;
    }
    public boolean isLastPage() {
        return userList == null ? true : userList.isLastPaged();
    }

    /**
     * Stays true until markFirstVisitDone stores false. The key string is the same one
     * GarvaVexPresenter uses, so marking it in either presenter affects both.
     */
    public boolean isFirstVisit() {
        return SPManager.getInstance().getBoolean(SP_KEY_FIRST_VISIT, true);
    }

    public void onPrivateMessage(int position) {
        view.onPrivateMessage(position);
    }

    public void loadMore(){
        if(loading)
            return;
        // On the last page no request is made; only the view's refresh state is ended after the
        // delay.
        if (userList.isLastPaged()) {
            finishLoadDelayed();
        }else{
            loading = true;
            dataRepo.getUserListByName(apiUrl,userList, requestCallback);
        }

    }

    public void call(User user){
        AppServices.getSessionHolder().call(user, "video", "video_dating");

    }


    public User getUser(int position) {
        // Example: 4 users and position 9 give index 1. users must be non-empty, because its size
        // is the divisor.
        return users.get(position % users.size());
    }

    public void onBackClick() {
        view.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(UserListPresenter.class);
    }

    public void onAvatarClick(int position) {
        view.onAvatarClick(position);
    }

    @Override
    public void onEvent(String key, List params) {
        if (key.equals("dialog")) {
            if (params != null && params.size() > 0) {
                // Only the first parameter is read, and it is cast to AgoraDialog.
                AgoraDialog dialog = (AgoraDialog) params.get(0);
                if (dialog.isCall()) {
                    view.onCallStart();
                }

            }
        }

    }

    @Override
    public void onStateChanged(int needTime) {

    }

    public UserListP getUserList() {
        return userList;
    }

    public void markFirstVisitDone() {
        SPManager.getInstance().putBoolean(SP_KEY_FIRST_VISIT, false);
    }
}
