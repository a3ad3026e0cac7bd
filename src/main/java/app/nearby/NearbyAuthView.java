/*
 * Callbacks, in addition to BaseView, that the nearby presenter uses to push list emptiness,
 * banners and tabs to the screen.
 */
package app.nearby;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;

import app.core.listener.BaseView;

import java.util.List;

public interface NearbyAuthView extends BaseView {
    void showEmptyState(boolean isListEmpty);

    void showBanners(List<Banner> list);

    void showTabs(List<TabMenu> list);
}
