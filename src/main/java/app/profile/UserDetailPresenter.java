/*
 * Keeps one user id and the last User the server returned for it, and turns the page's taps into
 * calls on the shop API. loadUser fills user. toggleFollow and block do nothing before that, or
 * when the id belongs to the signed-in user. A successful answer updates the stored User first and
 * the view second, so a later toggle reads the new following state.
 */
package app.profile;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.User;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * A user's page: the user as the server shows them now, following them or not, blocking them.
 */
public class UserDetailPresenter extends BasePresenter {
    public final UserDetailView view;
    public final AppApi api = AppServices.getShopApi();
    public final int userId;
    /**
     * Null until loadUser gets an error-free answer; a failed answer leaves the previous value.
     */
    public User user;

    public UserDetailPresenter(UserDetailView view, int userId) {
        this.view = view;
        this.userId = userId;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public boolean isMe() {
        return getCurrentUser() != null && getCurrentUser().getId() == userId;
    }

    public void loadUser() {
        api.getUserById(String.valueOf(userId), new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User answer) {
                // An answer that fails checkCallbackData changes nothing here.
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                if (answer.isErrorNone()) {
                    user = answer;
                    view.showUser(answer);
                } else {
                    view.showToast(answer.getError_reason());
                }
            }
        });
    }

    /**
     * Follows the user, or stops following the user already followed.
     */
    public void toggleFollow() {
        if (user == null || isMe()) {
            return;
        }
        // The direction is fixed at the tap. If isFollowing() is false, this sends followUser and,
        // on success, stores true.
        final boolean follow = !user.isFollowing();
        RequestDataCallback<BaseProtocol> done = new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol answer) {
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                // The server's reason is shown as a toast on success and on failure alike.
                view.showToast(answer.getError_reason());
                if (answer.isErrorNone()) {
                    user.setFollowing(follow);
                    view.showFollowing(follow);
                }
            }
        };
        if (follow) {
            // followUser reports a GeneralResultP, so this wrapper forwards it to the shared done
            // handler; unfollowUser takes done directly.
            api.followUser(String.valueOf(userId), new RequestDataCallback<GeneralResultP>(this) {
                @Override
                public void dataCallback(GeneralResultP answer) {
                    done.dataCallback(answer);
                }
            });
        } else {
            api.unfollowUser(String.valueOf(userId), done);
        }
    }

    public void block() {
        if (user == null || isMe()) {
            return;
        }
        api.addBlacklist(String.valueOf(userId), new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP answer) {
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                view.showToast(answer.getError_reason());
                if (answer.isErrorNone()) {
                    // Blocking only goes one way: nothing here sets blacking back to false.
                    user.setBlacking(true);
                    view.showBlocked();
                }
            }
        });
    }
}
