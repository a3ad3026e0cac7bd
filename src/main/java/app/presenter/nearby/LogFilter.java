package app.presenter.nearby;

import app.core.listener.BaseView;

/**
 * A page of users to match with by video.
 */
public interface LogFilter extends BaseView {

    /** The user at index was chosen. */
    void selectUser(int index);

    void showEmpty(boolean isEmpty);
}
