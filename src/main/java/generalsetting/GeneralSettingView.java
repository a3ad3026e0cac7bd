package generalsetting;

import app.core.listener.BaseView;

/**
 * The general settings: a list of switches.
 */
public interface GeneralSettingView extends BaseView {
    /** The row at position shows a new state (saved, or back to the old one). */
    void onItemChanged(int position);
}
