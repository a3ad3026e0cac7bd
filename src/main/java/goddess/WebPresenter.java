package goddess;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

/**
 * The video-goddess certification page: the user's certification states.
 */
public interface WebPresenter extends BaseView {
    void showUser(User user);

    void refreshAvatarStatus();

    /** The application was refused; the answer says why. */
    void onError(BaseProtocol message);
}
