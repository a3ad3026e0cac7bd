/*
 * Drives the certification page for the signed-in user. loadUser fetches the user, stores it
 * through GeneralPresenter.keepUser and shows it. applyVideoGoddess sends the application; on
 * acceptance it reloads the user so the page shows the new states, and a refusal goes to
 * view.onError. uploadAvatar chains two calls: a file upload, then saving the returned url as
 * avatar_url. Progress is shown from the start until either step ends.
 */
package goddess;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;
import generalsetting.GeneralPresenter;

/**
 * The video-goddess certification: loads the user's states, uploads a real avatar, applies.
 */
public class WebWidgetView extends BasePresenter {
    public WebPresenter view;

    public WebWidgetView(WebPresenter view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadUser() {
        AppServices.getShopApi().fetchUserInfo(new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                // Only a good answer replaces the signed-in user; keepUser copies the old sid onto
                // it when the answer carries none.
                if (checkCallbackData(user, true) && user.isErrorNone()) {
                    GeneralPresenter.keepUser(user);
                    view.showUser(user);
                }
            }
        });
    }

    public void applyVideoGoddess() {
        AppServices.getShopApi().sendAuthRequest("video_goddess", new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol answer) {
                if (!checkCallbackData(answer, true)) {
                    return;
                }
                // On acceptance the user is fetched again, so the displayed certification states
                // take in the application.
                if (answer.isErrorNone()) {
                    view.showToast(answer.getError_reason());
                    loadUser();
                } else {
                    view.onError(answer);
                }
            }
        });
    }

    /**
     * Uploads the picked picture and makes it the avatar, to be reviewed.
     */
    public void uploadAvatar(String path) {
        // This progress is hidden on both exits of the chain: an empty upload url, or the answer
        // to the profile update.
        view.showProgress();
        AppServices.getThemeApi().uploadFile(path, "user", (url, result) -> {
            // An empty url is how this code detects a failed upload, and the chain stops there
            // with a fixed toast.
            if (TextUtils.isEmpty(url)) {
                view.hideProgress();
                view.showToast("上传失败");
                return;
            }
            // The uploaded file's url is saved as the user's avatar_url field.
            AppServices.getShopApi().updateUserInfo("avatar_url", url, "", new RequestDataCallback<User>(this) {
                @Override
                public void dataCallback(User user) {
                    view.hideProgress();
                    if (checkCallbackData(user, true) && user.isErrorNone()) {
                        GeneralPresenter.keepUser(user);
                        // The view re-reads the avatar status only after the fresh user has been
                        // stored.
                        view.refreshAvatarStatus();
                    } else if (user != null) {
                        view.showToast(user.getError_reason());
                    }
                }
            });
        }, null);
    }
}
