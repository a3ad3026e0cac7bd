package tab;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * A page of tabs: the sub-pages that its tab menus name, and the menu entries over them.
 */
public interface TabView {

    /** The index of the sub-page shown. */
    int getCurrentFragmentIndex();

    /** Gives each menu its page and shows them as tabs. */
    void reInitFragments(List<TabMenu> tabs);

    /** A menu entry was tapped. */
    void onMenuClick(TabMenu menu);
}
