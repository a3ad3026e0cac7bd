package user.recommend;

import com.app.model.protocol.bean.TabMenu;

import app.core.listener.BaseView;

import java.util.List;

/**
 * 推荐页代理
 */
public interface RecommendView extends BaseView {

    /**
     * 刷新tab
     */
    void showTabs(List<TabMenu> list);

    /**
     * 是否显示空布局
     */
    void showEmpty(boolean isEmpty);


}
