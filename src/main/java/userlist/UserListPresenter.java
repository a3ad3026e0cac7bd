/*
 * Loads the user list through the shared UserListHolder and hands the result to the view, showing
 * progress while the request runs.
 */
package userlist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

import service.UserListHolder;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class UserListPresenter extends BasePresenter {

    public UserListView view;

    public UserListPresenter(UserListView userListView) {
        this.view = userListView;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadUserList() {
        view.showProgress();
        UserListHolder.getInstance().loadUserList(new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP user) {
                // Loading is marked finished before the list is shown, and the holder's result is
                // passed on as received.
                view.requestDataFinish();
                view.showUserList(user);
            }
        });
    }

}
