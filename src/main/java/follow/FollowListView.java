package follow;

import app.core.listener.BaseView;

/**
 * The users the signed-in user follows, as their presenter sees the page.
 */
public interface FollowListView extends BaseView {

    /**
     * The list changed at position (-1: all of it); isEmpty: it has no one.
     */
    void onFollowChanged(boolean isEmpty, int position);
}
