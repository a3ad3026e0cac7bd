package app.userdetail.dynamic;

import app.core.listener.BaseView;

/**
 * A user's dynamics tab as DynamicPresenter drives it; position is the row.
 */
public interface DynamicView extends BaseView {

    /**
     * empty: the list has no dynamic; index -1 when the whole list changed.
     */
    void onDataChanged(boolean empty, int index);

    void playAccostAnimation(boolean ringed, int position);

    void updateLike(boolean liked, int position);
}
