/*
 * Connects a UserInfoView to the user API for a User held in this presenter. setUser must supply
 * that User before fetchUser, update or uploadAvatar runs, since each of them reads it.
 * uploadAvatar sends the avatar file first and then always calls update, which sends the whole
 * user, while fetchUser copies only the fetched nickname into the held user. A response with error
 * 0 goes to the view's success callback; any other shows error_reason as a toast.
 */
package app.user;

import app.download.DownloadResult;

import android.text.TextUtils;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.weex.WeexCallbackListener;

import app.presenter.BasePresenter;

public class UserInfoPresenter extends BasePresenter {
    public UserInfoView view;
    public AppApi userService;
    public User user;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        userService = AppServices.getShopApi();
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void fetchUser() {
        userService.getUserDetail(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
        if (checkCallbackData(user, true)) {
            if(user.getError() == 0){
                        UserInfoPresenter.this.user.setNickname(user.getNickname());
                        view.onNicknameSaved(user.getNickname());
                    }else{
                        view.showToast(user.getError_reason());
                    }
                }

            }
        });
    }

    public void update() {
        String fileName = "";
        // An http or https avatar is already remote, so fileName stays empty. Anything else is
        // sent as a local file name, which is what happens when the upload in uploadAvatar
        // returned no url.
        if(user.getAvatar_url().startsWith("http://")||user.getAvatar_url().startsWith("https://")){
           view.hideProgress();
            view.showProgress(elmelio.raeua.jcsmx.R.string.loading,true,true);
        }else{
            fileName = user.getAvatar_url();
        }

        userService.updateUser(user, fileName, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Ends the loading state before any checks, so it runs even when the response is
                // rejected.
                view.requestDataFinish();
                if (checkCallbackData(user, true)) {
                    if(user.getError() == 0){
                        view.onAvatarSaved();
                    }else{
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void uploadAvatar() {
        view.showProgress(elmelio.raeua.jcsmx.R.string.loading, false, true);
        // 先上传图片
        AppServices.getThemeApi().uploadFile(user.getAvatar_url(), "user", new WeexCallbackListener() {

            @Override
            public void weexCallback(String url, DownloadResult result) {
                if (!TextUtils.isEmpty(url)) {
                    // Replacing the path with the returned url makes update send no file.
                    user.setAvatar_url(url);
                } else {
                    MLog.i("appdev", "阿里云上传失败");
                }
                update();
            }
        }, null);
    }

}
