/*
 * Callbacks UserSettingPresenter uses to report toggle results with the requested value, offer
 * price options and hand back the updated User for a setting key.
 */
package user.setting;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

import java.util.List;

public interface UserSettingView extends BaseView {

    void setAudioStatusSuccess(boolean isOpen);

    void setVideoStatusSuccess(boolean isOpen);

    void setAudioStatusFail(boolean isOpen);

    void setVideoStatusFail(boolean isOpen);

    void showPriceOptions(String setting_key, List<UserOptionP.Price> price_options);

    void onPriceUpdated(String setting_key, User user);
}
