/*
 * Declares the callbacks through which results reach the topic square screen: collect, follow and
 * like results with their row position, plus the loaded square, a loaded dynamic and a refresh.
 */
package app.pritadex;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;

import app.core.listener.BaseView;

/**
 * @brief 话题广场页面
 */
public interface PritaDexView extends BaseView {


    /**
     * @brief 收藏完成
     */
    void onCollectResult(boolean result, int position);
    /**
     *  @brief 关注完成
     */
    void onFollowResult(boolean result, int position);

     void onPritaDexLoaded(TopicSquare pritaDex);

    /**
     *  @brief 点赞完成
     */
    void onLikeResult(boolean result, int position);
    void onRefresh();
    void onDynamicLoaded(Dynamic dynamic);


}
