/*
 * Loads a paged user list from the room API and keeps the users gathered across pages for the
 * adapter. userListResponse does double duty: it goes with each request as the paging state, and a
 * null user list in it marks a fresh load. After each successful reply it is replaced by that
 * reply. loadData starts over, while loadMore appends until the last reply reports the final page.
 */
package ranklist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.core.listener.BaseView;

import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class RankListPresenter extends BasePresenter {

    public RankListView view;
    public RoomApi userRequest;
    /**
     * Passed unchanged to every request; only setPageIndex changes it.
     */
    public int pageIndex;
    public UserListP userListResponse = new UserListP();
    public List<User> users = new ArrayList<>();

    public RankListPresenter(RankListView view) {
        this.view = view;
        userRequest = AppServices.getRoomApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadData() {
        // Setting the users to null is what makes the callback clear the old list before adding
        // the new page.
        userListResponse.setUsers(null);
        userRequest.requestUserList(pageIndex, userListResponse, "",
                userListCallback);
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(this) {
        @Override
        public void dataCallback(UserListP result) {
            if (checkCallbackData(result, true)) {
                if (result.isSuccess()) {
                    // a fresh load drops the previously loaded users
                    if (userListResponse.getUsers() == null) {
                        users.clear();
                    }
                    // Keeping the reply means the next reply appends, unless this one carried no
                    // user list.
                    userListResponse = result;

                    if (result.getUsers() != null) {
                        users.addAll(result.getUsers());
                    }

                    view.showEmptyView(users.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
            // Signalled after the reply is kept, so loading stops on every reply, failed ones
            // included.
            view.requestDataFinish();
        }
    };

    public UserListP getUserListResponse() {
        return userListResponse;
    }

    public User getUser(int position) {
        // Any position outside 0 to size minus 1 gives null; for three users, positions -1 and 3
        // both return null.
        if (users == null || position < 0 || position >= users.size()) {
            return null;
        }
        return users.get(position);
    }

    public void onUserClick(User user) {
        view.onUserClick(user);
    }

    public void loadMore() {
        // On the final page no request is sent, and the view is only told that loading has
        // stopped.
        if (userListResponse.isLastPaged()) {
            view.requestDataFinish();
        } else {
            userRequest.requestUserList(pageIndex, userListResponse, "", userListCallback);
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getUserCount() {
        return users.size();
    }
}
