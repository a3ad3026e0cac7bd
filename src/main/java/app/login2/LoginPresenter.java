/*
 * Presenter that sends the login request through AppApi and reports the outcome to a LoginView. It
 * registers for application-wide activity lifecycle callbacks so it can keep the most recently
 * created or resumed activity in a weak reference; that activity hosts tip dialogs, and the
 * creation of a LoginAuthActivity prompts view.showAuthActivity. userCallback routes each response
 * to mobile binding, a tip dialog, a toast or loginSuccess. onDestroy must run to unregister the
 * callbacks, otherwise the application keeps this presenter and its view reachable.
 */
package app.login2;

import app.core.listener.BaseView;
import app.core.presenter.BasePresenter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.activity.CoreApplication;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.umeng.commonsdk.statistics.common.MLog;

import app.api2.AppApi;
import app.api2.AppServices;
import app.ui.DialogListener;

import java.lang.ref.WeakReference;

public class LoginPresenter extends BasePresenter implements Application.ActivityLifecycleCallbacks {

    public LoginView view;
    public AppApi userApi;
    public WeakReference<Activity> activityRef;

    public LoginPresenter(LoginView view) {
        super(view);
        this.view = view;
        this.userApi = AppServices.getShopApi();
        // From here on every activity in the whole app is reported to this presenter, not only
        // login screens; the matching unregister is in onDestroy.
        CoreApplication.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The progress shown here is followed by requestDataFinish at the top of userCallback once any
     * response arrives, even a null one.
     */
    public void login(String token, String openid, String type) {
        view.showProgress();
        userApi.login(token, openid, type, userCallback);
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // A weak reference keeps the presenter from holding a finished activity alive; each create
        // or resume overwrites it, so the latest activity wins.
        activityRef = new WeakReference<>(activity);
        MLog.i("jdoe", "onActivityCreated Login activity = " + activity.getClass().getSimpleName());
        // Only an activity of the LoginAuthActivity type triggers showAuthActivity; other
        // activities are just tracked.
        if (activity instanceof LoginAuthActivity) {
            view.showAuthActivity();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Updating on resume makes an activity current again when the user returns to it without
        // it being recreated.
        activityRef = new WeakReference<>(activity);
        MLog.i("jdoe", "onActivityResumed Login activity = " + activity.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no lifecycle callback can refill activityRef after it is
        // cleared and nulled below.
        CoreApplication.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (activityRef != null)
            activityRef.clear();
        activityRef = null;
        super.onDestroy();
    }

    /**
     * Returns null both before any activity was tracked or after onDestroy, and when the tracked
     * activity has been garbage collected.
     */
    public Activity getCurrentActivity() {
        if (activityRef == null)
            return null;
        return activityRef.get();
    }




    public void showTipDialog(String title, String content) {
        // A dialog needs a live activity context; without one the tip is dropped silently.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(activityRef.get(), title, content);
        customConfirmDialog.setListener(new DialogListener() {
            @Override
            public void confirm(Dialog dialog) {

            }
        });
        customConfirmDialog.show();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    /**
     * Checks run in a fixed order and each match returns: error_code -1 with a mobile number asks
     * for binding, then a tip popup, then the checkCallbackData gate, then success or the error
     * toast.
     */
    public RequestDataCallback<User> userCallback = new RequestDataCallback<User>(this) {
        @Override
        public void dataCallback(User user) {
            view.requestDataFinish();
            if (user == null)
                return;
            // Example: error_code -1 with mobile present goes to showMobileBind(mobile);
            // error_code -1 with an empty mobile falls through to the later checks.
            if (user.getError_code() == -1 && !TextUtils.isEmpty(user.getMobile())) {
                view.showMobileBind(user.getMobile());
                return;
            }


            // Needs both the isTipPopupError flag and a popup object; the callback returns even
            // when showTipDialog has no activity and shows nothing.
            if (user.isTipPopupError() && user.getTip_popup() != null) {
                showTipDialog(user.getTip_popup().getTitle(), user.getTip_popup().getContent());
                return;
            }

            // When checkCallbackData rejects the response, neither loginSuccess nor the error
            // toast runs.
            if (!checkCallbackData(user, true))
                return;
            if (user.isSuccess()) {
                loginSuccess(user);
            } else {
                view.showToast(user.getError_reason());
            }
        }

    };


}
