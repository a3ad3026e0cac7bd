package userlist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

import app.api2.AppServices;
import app.core.listener.BaseView;
import base.BasePresenter;

public class UserListPresenter extends BasePresenter {

    public UserListView view;

    public UserListPresenter(UserListView userListView) {
        this.view = userListView;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    /**
     * Progress is shown before the request starts. The callback ends it with requestDataFinish
     * before it hands the result to the view.
     */
    public void loadUserList() {
        view.showProgress();
        AppServices.getGroupApi().getUserList(new RequestDataCallback<UserListP>(false, true, this) {
            @Override
            public void dataCallback(UserListP user) {
                view.requestDataFinish();
                view.showUserList(user);
            }
        });
    }

}
