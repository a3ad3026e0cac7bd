/*
 * Uploads the user's avatar file, then sends the user record to the update endpoint, and reports
 * progress and outcome through an AvatarView. The user must be set before uploadAvatar or update
 * runs. uploadAvatar always goes on to update, even when the upload returns no URL, so the update
 * then uses the unchanged avatar value.
 */
package app.user.avatar;

import app.download.DownloadResult;

import android.text.TextUtils;

import cm.t.m.perfectinformation.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.core.listener.BaseView;

import app.api2.AppApi;
import app.api2.AppServices;

import app.weex.WeexCallbackListener;

import app.presenter.BasePresenter;

public class AvatarPresenter extends BasePresenter {
    public User user;
    public AvatarView view;
    public AppApi userService;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public AvatarPresenter(AvatarView view) {
        this.view = view;
        userService = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void uploadAvatar() {
        view.showProgress(R.string.loading, false, true);
        //上传图片
        AppServices.getThemeApi().uploadFile(user.getAvatar_url(), "user", new WeexCallbackListener() {
            @Override
            public void weexCallback(String url, DownloadResult result) {
                // TextUtils treats null and empty alike, so a missing URL keeps the old avatar
                // value and is only logged.
                if (!TextUtils.isEmpty(url)) {
                    user.setAvatar_url(url);
                } else {
                    MLog.i("AvatarPresenter", "阿里云上传失败");
                }
                update();
            }
        }, null);
    }

    public void update() {
        String avatar_url = "";
        if (user.getAvatar_url().startsWith("http://") || user.getAvatar_url().startsWith("https://")) {

            view.hideProgress();
            view.showProgress(R.string.loading, true, true);
        } else {
            avatar_url = user.getAvatar_url();
        }

        userService.updateUser(user, avatar_url, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User u) {
                // This runs before the result is checked, so it is called for both success and
                // error replies.
                view.requestDataFinish();
                if (AvatarPresenter.this.checkCallbackData(u, true)) {
                    // An error code of 0 means success, and any other code shows the server's
                    // reason.
                    if (u.getError() == 0) {
                        view.onUploadSuccess();
                    } else {
                        view.showToast(u.getError_reason());
                    }
                }
            }
        });
    }
}
