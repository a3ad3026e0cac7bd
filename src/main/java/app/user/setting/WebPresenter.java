/*
 * Sends single account-setting changes to the server and reports each outcome to a
 * HiddenSettingsCallback view. Every update method puts one key into the shared requestParams
 * table and calls updateAccountSettings. In the response it checks the data with checkCallbackData
 * and shows any non-empty error_reason as a toast. It then calls the success or failure method for
 * that setting, passing the value it requested. updateRecommendClose also posts an EventBus event
 * after success.
 */
package app.user.setting;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.User;

import app.api2.AppApi;
import app.api2.AppServices;
import app.presenter.BasePresenter;
import app.core.listener.BaseView;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;

public class WebPresenter extends BasePresenter {
    /**
     * Receives every result and toast, and is also what getView returns.
     */
    public HiddenSettingsCallback callback;
    public AppApi userService;
    /**
     * Created lazily and reused by every update; cleared before each request so only the new
     * setting is put in.
     */
    public Hashtable<String, String> requestParams;

    public WebPresenter(HiddenSettingsCallback callback) {
        this.callback = callback;
        // Every settings request goes through the service obtained from AppServices.getShopApi.
        userService = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return callback;
    }

    public void updateHiddenGift(boolean status) {
        if(requestParams == null) requestParams = new Hashtable<>();
        else requestParams.clear();
        // true is sent as "1" and false as "0".
        requestParams.put("hidden_gift", status ? "1" : "0");
        userService.updateAccountSettings(requestParams,new RequestDataCallback<User>(){
            @Override
            public void dataCallback(User user) {
                // When checkCallbackData rejects the response, no toast is shown and the failure
                // callback receives the requested value.
                if(!checkCallbackData(user,true)){
                    callback.onHiddenGiftFailed(status);
                }else{
                    // The toast does not depend on isSuccess, so a successful response with an
                    // error_reason still shows it before onHiddenGiftUpdated.
                    if (!TextUtils.isEmpty(user.getError_reason())) callback.showToast(user.getError_reason());
                    if(user.isSuccess()){
                        callback.onHiddenGiftUpdated(status);
                    }else{
                        callback.onHiddenGiftFailed(status);
                    }
                }
            }
        });
    }

    public void updateHiddenFraction(boolean status) {
        if(requestParams == null) requestParams = new Hashtable<>();
        else requestParams.clear();
        requestParams.put("hidden_fraction", status ? "1" : "0");
        userService.updateAccountSettings(requestParams,new RequestDataCallback<User>(){
            @Override
            public void dataCallback(User user) {
                if(!checkCallbackData(user,true)){
                    callback.onHiddenFractionFailed(status);
                }else{
                    if (!TextUtils.isEmpty(user.getError_reason())) callback.showToast(user.getError_reason());
                    if(user.isSuccess()){
                        callback.onHiddenFractionUpdated(status);
                    }else{
                        callback.onHiddenFractionFailed(status);
                    }
                }
            }
        });
    }

    public void updateHiddenMedal(boolean status) {
        if(requestParams == null) requestParams = new Hashtable<>();
        else requestParams.clear();
        // Same encoding as the other hidden keys: "1" for true, "0" for false.
        requestParams.put("hidden_medal", status ? "1" : "0");
        userService.updateAccountSettings(requestParams,new RequestDataCallback<User>(){
            @Override
            public void dataCallback(User user) {
                if(!checkCallbackData(user,true)){
                    callback.onHiddenMedalFailed(status);
                }else{
                    if (!TextUtils.isEmpty(user.getError_reason())) callback.showToast(user.getError_reason());
                    if(user.isSuccess()){
                        callback.onHiddenMedalUpdated(status);
                    }else{
                        callback.onHiddenMedalFailed(status);
                    }
                }
            }
        });
    }

    public void updateMyGuardHidden(boolean status) {
        if(requestParams == null) requestParams = new Hashtable<>();
        else requestParams.clear();
        requestParams.put("hidden_my_guard", status ? "1" : "0");
        userService.updateAccountSettings(requestParams,new RequestDataCallback<User>(){
            @Override
            public void dataCallback(User user) {
                // Same response handling as updateHiddenGift, reported through the guard
                // callbacks.
                if(!checkCallbackData(user,true)){
                    callback.onMyGuardUpdateFailed(status);
                }else{
                    if (!TextUtils.isEmpty(user.getError_reason())) callback.showToast(user.getError_reason());
                    if(user.isSuccess()){
                        callback.onMyGuardUpdated(status);
                    }else{
                        callback.onMyGuardUpdateFailed(status);
                    }
                }
            }
        });
    }

    public void updateRecommendClose(boolean status) {
        if(requestParams == null) requestParams = new Hashtable<>();
        else requestParams.clear();
        // Inverted mapping: true sends "0" and false sends "1", so updateRecommendClose(true)
        // writes 0 for recommend_close_status.
        requestParams.put("recommend_close_status", status ? "0" : "1");
        userService.updateAccountSettings(requestParams,new RequestDataCallback<User>(){
            @Override
            public void dataCallback(User user) {
                if(!checkCallbackData(user,true)){
                    callback.onRecommendCloseFailed(status);
                }else{
                    if (!TextUtils.isEmpty(user.getError_reason())) callback.showToast(user.getError_reason());
                    if(user.isSuccess()){
                        callback.onRecommendCloseUpdated(status);
                        // After the view is told, a CustomBus with code 69 carrying the server's
                        // isCloseRecommend value is posted on the default EventBus.
                        EventBus.getDefault().post(new CustomBus(69, "", Boolean.valueOf(user.isCloseRecommend())));
                    }else{
                        callback.onRecommendCloseFailed(status);
                    }
                }
            }
        });
    }

    /**
     * Generic form of the methods above: the caller-chosen key gets "1" or "0", and one callback
     * reports the key, the requested value and whether the update succeeded.
     */
    public void updateHiddenStatus(String key, boolean status) {
        if(requestParams == null) requestParams = new Hashtable<>();
        else requestParams.clear();
        requestParams.put(key, status ? "1" : "0");
        userService.updateAccountSettings(requestParams,new RequestDataCallback<User>(){
            @Override
            public void dataCallback(User user) {
                if(!checkCallbackData(user,true)){
                    // isPresent is false both for a rejected response and for a server-side
                    // failure.
                    callback.onHiddenStatusUpdated(key, status,false);
                }else{
                    if (!TextUtils.isEmpty(user.getError_reason())) callback.showToast(user.getError_reason());
                    if(user.isSuccess()){
                        callback.onHiddenStatusUpdated(key, status,true);
                    }else{
                        callback.onHiddenStatusUpdated(key, status,false);
                    }
                }
            }
        });
    }
}
