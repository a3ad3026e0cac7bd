/*
 * View callbacks for like, follow and comment changes at a list position, and for a Dynamic
 * delivered as detail or as an update.
 */
package app.user.dynamic;

import com.app.model.protocol.bean.Dynamic;

import app.core.listener.BaseView;

public interface DynamicListener extends BaseView {

    void onLikeChanged(boolean isLike, int position);

    void onFollowChanged(boolean isFollow, int position);

    void onDynamicDetail(Dynamic dynamic);

    void onDynamicUpdated(Dynamic dynamic);

    void onCommentChanged(boolean isComment, int position);
}
