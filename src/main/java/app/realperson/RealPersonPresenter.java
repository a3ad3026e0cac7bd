/*
 * Presenter for the real-person screen. It registers a confirm callback that closes the view when
 * the confirmed data is the edit-profile app route. loadAuthStatus queries the current user's
 * "real_person" ability through the API and passes the reply to checkCallbackData.
 */
package app.realperson;

import android.text.TextUtils;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.callback.ConfirmCallback;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.RealPersonAuth;

import java.util.ArrayList;

public class RealPersonPresenter extends BasePresenter {

    public RealPersonView view;
    public AppApi repository;

    public RealPersonPresenter(RealPersonView realPersonView) {
        new ArrayList();
        this.view = realPersonView;
        this.repository = AppServices.getShopApi();
        addConfirmCallback(new ConfirmCallback() {
            @Override
            public boolean onMatch(Object data) {
                // Expects the confirmed data to be a String; any other type throws
                // ClassCastException at this cast.
                String url = (String) data;
                if (!(TextUtils.isEmpty(url))) {
                    if (url.startsWith("app://users/edit_profile")) {
                        realPersonView.finish();
                    }
                }
                // Returns false whether or not the view was finished.
                return false;
            }

            @Override
            public void onCancel(Object data) {

            }
        });
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public void loadAuthStatus(){
        repository.getAbilities(getCurrentUser().getId(),"real_person",new RequestDataCallback<AbilitiesP>(){
            @Override
            public void dataCallback(AbilitiesP object) {
                checkCallbackData(object,false);
            }
        });
    }

    public void handleAuth(RealPersonAuth realPersonAuth){

    }
}
