/*
 * Keeps a keyword-filtered, paged list of family members fetched through FamilyApi and tells the
 * view when loading ends or the list becomes empty. loadFirstPage restarts the list and
 * loadNextPage continues it until the last page, and both hand results to userListCallback, which
 * merges them into users. The adapter reads users by position, and a relieve tap calls
 * transferOwner and drops that user once the server reports success. The keyword from setKeyword
 * goes with every search and with transferOwner.
 */
package teltador;

import app.api2.AppServices;
import app.api2.FamilyApi;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class TeltaDorPresenter extends BasePresenter {

    public TeltaDorView view;
    public String keyword;
    /**
     * Holds the last successful page response; null members here mark a fresh load whose results
     * replace users instead of extending them.
     */
    public UserListP userListPage;
    public List<User> users;
    public FamilyApi dataRepository;

    public TeltaDorPresenter(TeltaDorView view) {
        this.view = view;
        userListPage = new UserListP();
        users = new ArrayList<>();
        dataRepository = AppServices.getFamilyApi();

    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public UserListP getUserListPage() {
        return userListPage;
    }

    public User getUser(int position) {
        if (position < 0 || position >= users.size()) {
            return null;
        }
        return users.get(position);
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * ---event---
     */

    public void loadFirstPage() {
        // Clearing members makes the callback empty users before adding, so a reload does not
        // append to the old list.
        userListPage.setMembers(null);
        dataRepository.searchFamilyMembers(keyword, userListPage, userListCallback);

    }

    public void loadNextPage() {
        // The last-page flag comes from the response stored in userListPage; no request is made
        // then, but the view still gets requestDataFinish.
        if (userListPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            dataRepository.searchFamilyMembers(keyword, userListPage, userListCallback);
        }

    }

    public void onItemClick(int position) {
        view.showItemDetail(position);
    }

    /**
     * 点击头像
     *
     * @param position
     */
    public void onAvatarClick(int position) {
        view.openUserProfile(position);
    }

    public void onRelieveClick(int position) {
        User user = users.get(position);
        if (user == null) return;
        // The user is removed only after a successful response; on failure the list stays
        // unchanged and the server's reason is shown.
        dataRepository.transferOwner(keyword, user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol responseProtocol) {
                if (checkResponse(responseProtocol, true)) {
                    if (responseProtocol.isSuccess()) {
                        // Removes by User object, since the index may have shifted before the response.
                        users.remove(user);
                        view.showEmptyState(users.isEmpty());
                    } else {
                        view.showToast(responseProtocol.getError_reason());
                    }

                }
            }
        });

    }


    /**
     * ---callback---
     */

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP userListP) {
            // Finish is signalled before the response is checked, so the view hears about it on
            // errors too.
            view.requestDataFinish();
            if (checkResponse(userListP, true)) {
                if (userListP.getError() == 0) {
                    // Example: after loadFirstPage, a reply with 20 members clears users and adds
                    // 20; the next page of 20 appends, giving 40. A reply without members leaves
                    // members null, so the following reply also clears the list.
                    if (userListPage.getMembers() == null) {
                        users.clear();
                    }
                    // Storing the response carries its paging state into the next loadNextPage
                    // check.
                    userListPage = userListP;
                    if (null != userListP.getMembers()) {
                        users.addAll(userListP.getMembers());
                    }
                    view.showEmptyState(users.isEmpty());
                } else {
                    view.showToast(userListP.getError_reason());
                }

            }
        }
    };
}
