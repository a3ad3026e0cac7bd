/*
 * View callbacks fired after decorations load or one is removed.
 */
package app.lantaren;

import app.core.listener.BaseView;

public interface RoomDecorateView extends BaseView {
    void onDecoratesLoaded();

    void onDecorateRemoved();
}
