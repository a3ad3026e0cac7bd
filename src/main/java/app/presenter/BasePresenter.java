package app.presenter;

import android.content.Intent;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.api2.SessionHolder;
import app.core.callback.ConfirmCallback;
import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePresenter extends Presenter {
    private BaseView view;
    private long expiredAt;
    private final List<ConfirmCallback> confirmCallbacks = new ArrayList<>();

    public BasePresenter() {
    }

    public BasePresenter(BaseView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view != null ? view : getBaseView();
    }

    /**
     * The view of a presenter made without one in its constructor.
     */
    public BaseView getBaseView() {
        return null;
    }

    /**
     * When the list this presenter last loaded goes stale (server time, seconds; 0 for never).
     */
    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    /**
     * Keeps the dynamic's like, comment and ring state for the signed-in user, so that other lists
     * showing the same dynamic can take it over (SessionHolder.getCachedDynamic).
     */
    public void cacheDynamic(Dynamic dynamic) {
        if (dynamic == null || getCurrentUser() == null) {
            return;
        }
        getAppController().cacheDynamic(getCurrentUser().getId() + "_" + dynamic.getId(), dynamic);
    }

    /**
     * The app's session helper, which opens screens and runs app-wide actions.
     */
    public SessionHolder getAppController() {
        return AppServices.getSessionHolder();
    }

    /**
     * The router that opens links and screens; the same helper as getAppController.
     */
    public SessionHolder getRouter() {
        return getAppController();
    }

    /**
     * Holds the user lists that one screen hands to the next.
     */
    public SessionHolder getDataCache() {
        return getAppController();
    }

    /**
     * Offers each link the app opens to the callback while this presenter lives.
     */
    public void addConfirmCallback(ConfirmCallback callback) {
        confirmCallbacks.add(callback);
        getAppController().addConfirmCallback(callback);
    }

    @Override
    public void onDestroy() {
        for (ConfirmCallback callback : confirmCallbacks) {
            getAppController().removeConfirmCallback(callback);
        }
        confirmCallbacks.clear();
        super.onDestroy();
    }

    /**
     * The screen the app goes to once the user is set up: the main screen.
     */
    public Class<? extends android.app.Activity> getTargetActivity() {
        return RuntimeData.getInstance().getAppConfig().mainActivity;
    }

    public User getUserInfo() {
        return getCurrentUser();
    }

    public User getCurrentUser() {
        return RuntimeData.getInstance().getUser();
    }

    public User getUser() {
        return getCurrentUser();
    }

    /**
     * False when no answer came (the network failed): the view is told when showToast is set.
     * An answer, failed or not, is the caller's to read.
     */
    public boolean checkCallbackData(BaseProtocol protocol, boolean showToast) {
        if (protocol != null) {
            return true;
        }
        if (showToast && getView() != null) {
            getView().netUnablePrompt();
        }
        return false;
    }

    /** The same check under the name most presenters call it by. */
    public boolean checkResult(BaseProtocol protocol, boolean showToast) {
        return checkCallbackData(protocol, showToast);
    }

    /**
     * The same check as checkCallbackData: false when no answer came.
     */
    public boolean checkResponse(BaseProtocol protocol, boolean showToast) {
        return checkCallbackData(protocol, showToast);
    }

    public BaseView getIView() {
        return view != null ? view : getView();
    }

    /** Lets go of what the presenter holds for its screen; nothing here. */
    public void release() {
    }

    /**
     * Keeps the signed-in user and opens the main screen as a new task.
     */
    public void loginSuccess(User user) {
        RuntimeData.getInstance().setUser(user);
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        ApiProvider.getAppHost().openPageWithFlag(config.mainActivity, null, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
