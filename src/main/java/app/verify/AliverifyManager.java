/*
 * Runs a two-step identity certification. startVerify checks for the required app, asks the server
 * for a certification, opens the returned redirect URL and keeps the result. submitVerify later
 * sends that result's ids back for verification. One shared instance holds the result between the
 * two calls.
 */
package app.verify;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.app.util.MLog;
import com.app.util.Util;

import app.api2.ApiProvider;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class AliverifyManager {
    /**
     * A presenter with no view, used only for its checkCallbackData check.
     */
    public BasePresenter uiHost;
    public AliverifyP certifyResult;
    public CertifyApi api;

    public static AliverifyManager instance;

    public static AliverifyManager getInstance() {
        synchronized (AliverifyManager.class) {
            if (instance == null) {
                synchronized (AliverifyManager.class) {
                    instance = new AliverifyManager();
                }
            }
        }
        return instance;
    }

    public final void showToast5(String toast) {
        ApiProvider.getInstance().getUi().showToast(toast);
    }

    public AliverifyManager() {
        uiHost = new BasePresenter() {
            @Override
            public BaseView getView() {
                return null;
            }
        };
        api = new CertifyApi();
    }


    public void startVerify(String realName, String sfzh, RequestDataCallback<AliverifyP> callback) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // With no current activity the install check is skipped and the request goes ahead; when
        // the check fails, the caller still gets a callback, with null.
        if (activity != null && !Util.isInstallAliPAy(activity)) {
            showToast5("请先安装支付宝");
            if (callback != null) {
                callback.dataCallback(null);
            }
            return;
        }
        api.certify("", realName, sfzh, new RequestDataCallback<AliverifyP>() {
            @Override
            public void dataCallback(AliverifyP object) {
                // The caller gets the raw response first, before this class opens the URL or shows
                // the error.
                if (callback != null) {
                    callback.dataCallback(object);
                }
                if (uiHost.checkCallbackData(object, false)) {
                    if (object.isSuccess()) {
                        certifyResult = object;
                        MLog.i("aliverify url ", object.getRedirect_url());
                        ApiProvider.getInstance().getUi().openUrl(object.getRedirect_url());
                    } else {
                        ApiProvider.getInstance().getUi().showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public void submitVerify(RequestDataCallback<AliverifyP> callback) {
        // Without a successful startVerify there is nothing to verify, and the callback is never
        // called.
        if (certifyResult == null) return;
        api.verify(certifyResult.getCertify_id(), certifyResult.getVerify_no(), callback);
    }

}
