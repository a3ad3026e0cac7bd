/*
 * Declares the callbacks a dynamic feed screen implements so that additions, comments, refreshes,
 * removals and like, follow or top changes can be pushed to it by item or position.
 */
package dynamiclist;

import app.core.listener.BaseView;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

/**
 * 动态View 层接口
 */

public interface DynamicView extends BaseView {
    void addDynamic(Dynamic item);

    void addComment(DynamicComment result);

    void onRefreshComplete();

    void showEmpty(int size);

    void removeDynamic(int position);

    void updateDynamic(Dynamic item);

    void updateFollowState(boolean isFollow, int position);

    void updateLikeState(boolean isLike, int position);

    void updateTopState(boolean isTop, int position);

    /**
     * Unless an implementation overrides it, the more-menu request is delegated to
     * DynamicViewDefaults with this view.
     */
    default void showMoreMenu(int position) {
        DynamicViewDefaults.showMoreMenu(this, position);
    }

    void showTips(String text);

    void showLoading();
}
