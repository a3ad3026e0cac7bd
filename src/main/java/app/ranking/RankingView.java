/*
 * Callbacks the ranking presenter uses to show tabs and the empty state of each ranking.
 */
package app.ranking;

import com.app.model.protocol.bean.TabMenu;

import app.core.listener.BaseView;

import java.util.List;

/**
 * 排行榜
 * 
 */
public interface RankingView extends BaseView{

    void showTabs(List<TabMenu> tabs);

    void setUserEmpty(boolean isEmpty);

    void setLoveEmpty(boolean isEmpty);
}
