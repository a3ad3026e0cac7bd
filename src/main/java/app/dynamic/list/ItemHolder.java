/*
 * View callbacks that set a row's playing or followed state by position.
 */
package app.dynamic.list;

import app.core.listener.BaseView;

public interface ItemHolder extends BaseView {
    void setPlaying(boolean newPlaying, int position);

    void setFollowed(boolean followed, int position);

}
