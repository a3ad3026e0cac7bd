package yuanfentab;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TipPopup;

import java.util.List;

import app.core.listener.BaseView;

/**
 * The home tab as its presenter sees it.
 */
public interface WebPresenter extends BaseView {

    /** The top menu came. */
    void onTabMenusLoaded(List<TabMenu> tabMenus);

    /** The sub-pages came: null when they could not be had. */
    void onUserListLoaded(UserListP userListP);

    /** Asks whether to stop the running match; action is the dialog's action. */
    void showConfirmDialog(String action, String title);

    /** A match of the mode ("video", "audio") is asked for. */
    void onFastSwitchRequest(String mode);

    /** The news ticker has items. */
    void onNewsShown();

    void showTipPopup(TipPopup tipPopup);

    /** A menu entry's badge changed. */
    void onInterActionChanged(InterAction action);

    void onTaskGuideDismissed();

    /** The client config came: the birthday's cake and its guide, when it is the user's birthday. */
    void showBirthdayGuide();
}
