package app.dynamic;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import app.core.listener.BaseView;

/**
 * The feed screen as DynamicFeedPresenter drives it; position is the row in the presenter's list.
 */
public interface FeedView extends BaseView {

    void showTabs(List<TabMenu> tabs);

    /**
     * code is -2 after a first page, -1 after a later one.
     */
    void onDataLoaded(boolean empty, int code);

    void openDynamicDetail(Dynamic dynamic);

    void onLikeChanged(boolean liked, int position);

    void onRingChanged(boolean ringed, int position);

    void showCommentPage(Dynamic dynamic);
}
