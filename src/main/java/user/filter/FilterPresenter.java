/*
 * Links a FilterView screen to the account API. loadFilters fetches the "user_filter" options and
 * caches the response and its examples before passing them to the view. updateAge saves the chosen
 * age as an account setting. Server-side failures are shown as toasts with the error reason.
 */
package user.filter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VideoExample;

import app.core.listener.BaseView;
import app.api2.AppApi;
import app.api2.AppServices;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FilterPresenter extends BasePresenter {

    public FilterView view ;
    public AppApi api ;
    public UserOptionP userOption ;
    public List<VideoExample> examples ;

    public FilterPresenter(FilterView view) {
        this.view = view;
        this.api = AppServices.getShopApi();
        this.examples = new ArrayList<>();
    }

    /**
     * Examples are replaced only when the response carries them, otherwise earlier ones remain;
     * userOption is set on every successful response.
     */
    public void loadFilters(){
        api.getUserOptions("user_filter", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP object) {
                if(checkCallbackData(object,true)){
                    if(object.isSuccess()){

                        if(object.getExamples() != null){
                            examples.clear();
                            examples.addAll(object.getExamples());
                        }

                        userOption = object ;


                        view.showFilters(object);
                    }else{
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Sends a single-entry map keyed "user_filter_age"; Hashtable rejects null values, so a null
     * value throws NullPointerException before any request is made.
     */
    public void updateAge(String value){
        Hashtable<String,String> hashtable = new Hashtable<>();
        hashtable.put("user_filter_age",value);
        api.updateAccountSettings(hashtable, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                // Called before the response is checked, so the view ends its loading state on
                // success, on a server error and on a failed check alike.
                view.requestDataFinish();
                if(checkCallbackData(object,false)){
                    if(object.isSuccess()){
                        view.onSaveSuccess();
                    }else{
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

}
