package sharemenu;

import com.app.model.protocol.InviteShareP;

import app.core.listener.BaseView;

/**
 * The share menu as its presenter sees it.
 */
public interface WebWidgetView extends BaseView {
    /** The links the server gave for what is shared (null when it did not answer). */
    void onShareLinksLoaded(InviteShareP links);
}
