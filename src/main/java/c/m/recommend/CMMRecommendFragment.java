/*
 * Shows recommended users in a two-column grid, with list mechanics inherited from
 * UserListFragment and data held by a RecommendPresenter. getPresenter creates that presenter
 * once, and the adapter, refresh, paging and last-page check all use the same instance.
 * getPresenter must therefore have run before createAdapter, refreshData, loadMore or isLastPage,
 * or they meet a null field.
 */
package c.m.recommend;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import app.presenter.Presenter;
import c.m.m.yuanfen.list.UserListFragment;
import user.recommend.RecommendAdapter;
import user.recommend.RecommendPresenter;
import user.recommend.RecommendView;

/**
 * The home tab's recommended users, two a row; a tap opens them in the user pager.
 */
public class CMMRecommendFragment extends UserListFragment implements RecommendView {
    public RecommendPresenter presenter;

    public static CMMRecommendFragment newInstance(TabMenu menu) {
        return withMenu(new CMMRecommendFragment(), menu);
    }

    @Override
    public Presenter getPresenter() {
        // Lazily created so that every later call returns the same presenter the adapter was built
        // with.
        if (presenter == null) {
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Reads the field directly rather than calling getPresenter, so the adapter gets null if
        // the presenter has not yet been created.
        return new RecommendAdapter(presenter);
    }

    @Override
    public void refreshData() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public boolean isLastPage() {
        // The user list's own paging state decides whether load-more stops.
        return presenter.getUserList().isLastPaged();
    }

    @Override
    public void showTabs(List<TabMenu> list) {
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // The empty flag goes to UserListFragment's showList unchanged.
        showList(isEmpty);
    }
}
