/*
 * Drives a paged, wrapping list of users for a video-dating page and relays the user's actions to
 * the GarvaVexView. loadUsers seeds the list and its paging state from the data cache. loadMore
 * then fetches further pages through dataRepo, and requestCallback appends each page both to users
 * and to the cached entry under the same key. getUser maps any adapter position onto users with a
 * modulo, so positions may run past the list size. From construction until onDestroy the presenter
 * listens for EventBus2 "dialog" events and tells the view when a call starts.
 */
package garvavex;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppApi;
import app.api2.AppServices;
import app.api2.UserRelationApi;
import app.videocall.VideoCallManager;
import util.ClickGuard;
import report.client.EventBus2;
import report.client.EventListener;
import app.presenter.BasePresenter;

public class GarvaVexPresenter extends BasePresenter implements EventListener {

    private GarvaVexView view;
    private UserRelationApi dataRepo;
    private AppApi followRepo;
    private UserListP userList;
    /**
     * Prevents overlapping page requests: loadMore sets it before sending a request, and only
     * requestCallback clears it.
     */
    private boolean loading = false;
    /**
     * Grows with each cached or fetched page. After loadUsers, userList holds this same list
     * instance.
     */
    private List<User> users;
    private List<User> followedUsers;
    /**
     * Cache key remembered by loadUsers, so that later pages are merged back into the same cached
     * entry.
     */
    private String listKey;

    private String apiUrl = "";

    // 用户是否首次进入列表页
    private static final String SP_KEY_FIRST_VISIT = "garvavex_list_first";

    /**
     * loading is cleared and the view's refresh ended before the response is checked, so a failed
     * or rejected response still lets loadMore try again. On success the response replaces
     * userList and becomes the paging state sent with the next request.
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
     * Depends on userList having just been replaced by the response. The new page's users are
     * appended to the cached list, and the cache takes the response's expiry and page counters.
     * Nothing happens when no entry is cached under listKey.
     */
    private void mergeIntoCache(List<User> incoming) {
        UserListP cached = getDataCache().getCachedUserList(listKey);
        if (cached == null) return;
        cached.getUsers().addAll(incoming);
        cached.setExpired_at(userList.getExpired_at());
        cached.setCurrent_page(userList.getCurrent_page());
        cached.setTotal_page(userList.getTotal_page());
    }

    public GarvaVexPresenter(GarvaVexView view) {
        this.view = view;
        this.dataRepo = AppServices.getLiveApi();
        this.followRepo = AppServices.getShopApi();
        this.userList = new UserListP();
        this.users = new ArrayList<>();
        this.followedUsers = new ArrayList<>();
        EventBus2.getInstance().register(GarvaVexPresenter.class, "dialog", false, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void onSearchKey(String keyword) {
    }

    /**
     * 是否最后一页
     *
     * @return true 是, false 不是
     */
    public boolean isLastPage() {
        return userList == null ? true : userList.isLastPaged();
    }

    /**
     * Example: a cached entry with 20 users on page 1 of 3 leaves users at 20 items, and the next
     * loadMore asks for the following page. If nothing is cached, apiUrl stays empty and userList
     * keeps its fresh state.
     */
    public void loadUsers(String loadKey) {
        this.listKey = loadKey;
        UserListP p = getDataCache().getCachedUserList(loadKey);
        if (p != null){
            users.addAll(p.getUsers());
            userList.setUsers(users);
            userList.setTotal_page(p.getTotal_page());
            userList.setCurrent_page(p.getCurrent_page());
            userList.setSelectIndex(p.getSelectIndex());
            this.apiUrl = p.getApiUrl();
        }
    }

    public boolean isFollowed(User user) {
        return followedUsers.contains(user);
    }

    public void addFollowed(User user) {
        followedUsers.add(user);
    }

    /**
     * Sends the chosen user's id through followRepo.setReadStatus. The view learns of success with
     * the same position, and the response's error_reason is shown as a toast whenever
     * checkCallbackData accepts the response.
     */
    public void follow(final int position) {
        followRepo.setReadStatus(getUser(position).getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.getError() == 0) {
                        view.onFollowSuccess(position);
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    /**
     * On the last page no request is sent, but finishLoadDelayed still ends the view's refresh
     * state.
     */
    public void loadMore() {
        if (loading)
            return;
        if (userList.isLastPaged()) {
            finishLoadDelayed();
        } else {
            loading = true;
            dataRepo.getUserListByName(apiUrl, userList, requestCallback);
        }
    }

    public UserListP getUserList() {
        return userList;
    }

    /**
     * 是否首次进入
     *
     * @return true 首次进入, false 多次进入
     */
    public boolean isFirstVisit() {
        return SPManager.getInstance().getBoolean(SP_KEY_FIRST_VISIT, true);
    }

    public List<User> getUsers() {
        return users;
    }

    public void call(User user) {
        AppServices.getSessionHolder().call(user, "video", "video_dating");
    }

    public void onBackClick() {
        view.close();
    }

    /**
     * Order matters: a busy call state stops everything before the fast-click guard runs, and the
     * view hears onCallStart before the call is placed.
     */
    public void onImmediateInvitation(int position) {
        // 检测通话状态
        if(VideoCallManager.getInstance().checkBusyAndToast()) return;

        if (ClickGuard.isFastClick()) return;
        view.onCallStart();
        //拨打用户视频通话
        call(getUser(position));
    }

    public User getUser(int position) {
        // Wraps the position into the list; for example, 12 users and position 25 give index 1.
        // The list must be non-empty, because its size is the divisor.
        return users.get(position % users.size());
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one.
     */
    public void finishLoadDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    /**
     * 标记用户已看过首次进入列表页
     */
    public void markFirstVisitDone() {
        SPManager.getInstance().putBoolean(SP_KEY_FIRST_VISIT, false);
    }


    public void onAvatarClick(int position) {
        view.onAvatarClick(position);
    }

    public void onPrivateMessage(int position) {
        view.onPrivateMessage(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(GarvaVexPresenter.class);

    }

    @Override
    public void onEvent(String key, List params) {
        // Only the first parameter is read, and it is cast to AgoraDialog.
        if (key.equals("dialog")) {
            if (params != null && params.size() > 0) {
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

}
