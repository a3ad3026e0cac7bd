package app.presenter.nearby;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import app.core.listener.BaseView;

/**
 * A page of users near the signed-in user that can ring them.
 */
public interface LogLevel extends BaseView {

    /** The user at position was rung (ringed) or not. */
    void setRinged(boolean ringed, int position);

    void setTabs(List<TabMenu> tabs);

    void showEmpty(boolean isEmpty);
}
