/*
 * Does the network side of sharing to a followed user. loadFriends fetches the following list and
 * hands it to the view, and shareTo posts the ShareParam's type and id together with the chosen
 * user's id. setParam must be called before shareTo, because shareTo reads the param's fields.
 * Progress is shown before each request and hidden when its callback runs.
 */
package c.m.m.module.share;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.presenter.BasePresenter;

public class FriendSharePresenter extends BasePresenter {
    private final FriendShareView view;
    private ShareParam param;

    public FriendSharePresenter(FriendShareView view) {
        super(view);
        this.view = view;
    }

    public void setParam(ShareParam param) {
        this.param = param;
    }

    /** The people the user follows, the first page of them. */
    public void loadFriends() {
        view.showProgress();
        AppServices.getShopApi().loadFollowingList(null, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP obj) {
                view.hideProgress();
                // A failed or unusable answer, or a null user list, becomes an empty list, so the
                // view still clears its rows and shows its empty label.
                if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                    view.showFriends(obj.getUsers() == null ? new ArrayList<>() : obj.getUsers());
                } else {
                    view.showFriends(new ArrayList<>());
                }
            }
        });
    }

    /** Sends the thing to friend, as a share in the app; the server says whether it went. */
    public void shareTo(final User friend) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", param.getType()));
        params.add(new NameValuePair("id", param.getId()));
        params.add(new NameValuePair("user_id", String.valueOf(friend.getId())));
        view.showProgress();
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/share/friends"), params,
                new RequestDataCallback<GeneralResultP>(this) {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        view.hideProgress();
                        // Success calls onShared, which closes the dialog; a failed answer shows
                        // the server's reason, and a null answer shows nothing and leaves the
                        // dialog open.
                        if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                            view.onShared(friend);
                        } else if (obj != null) {
                            view.showToast(obj.getError_reason());
                        }
                    }
                });
    }
}
