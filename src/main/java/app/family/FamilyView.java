/*
 * Screen callbacks that FamilyAuthPresenter uses for selection reset and the empty-list state.
 */
package app.family;

import app.core.listener.BaseView;

public interface FamilyView extends BaseView {
    void onSelectionComplete();
    void showEmptyState(boolean empty);
}
