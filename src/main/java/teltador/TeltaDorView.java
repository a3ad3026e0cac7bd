/*
 * Screen callbacks the presenter uses for row actions and empty-list display.
 */
package teltador;

import app.core.listener.BaseView;

public interface TeltaDorView extends BaseView {
    void showItemDetail(int position);
    void openUserProfile(int position);

    void showEmptyState(boolean isEmpty);
}
