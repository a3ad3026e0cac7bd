/*
 * Shows a vertical list of users held by a UserListPresenter, paging through refreshData and
 * loadMore until the presenter's user list reports its last page. The same presenter feeds the
 * NightUserAdapter its rows.
 */
package m.o.l.i.a.o.night;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import app.presenter.Presenter;
import app.presenter.nearby.LogLevel;
import app.presenter.nearby.UserListPresenter;
import c.m.m.yuanfen.list.UserListFragment;

/**
 * The night chat: users near the signed-in one, each to ring.
 */
public class CMMNightFragment extends UserListFragment implements LogLevel {
    public UserListPresenter presenter;

    public static CMMNightFragment newInstance(TabMenu menu) {
        return withMenu(new CMMNightFragment(), menu);
    }

    @Override
    public Presenter getPresenter() {
        // Made once and kept. createAdapter, refreshData, loadMore and isLastPage read the field
        // directly, so each needs this method to have run first.
        if (presenter == null) {
            presenter = new UserListPresenter(this);
        }
        return presenter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        return new NightUserAdapter(presenter);
    }

    @Override
    public void refreshData() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadNextPage();
    }

    @Override
    public boolean isLastPage() {
        return presenter.getUserList().isLastPaged();
    }

    @Override
    public void setRinged(boolean ringed, int position) {
        // ringed goes unused: rebinding the row makes the adapter read the user's ringed flag
        // again from the presenter.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setTabs(List<TabMenu> tabs) {
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        showList(isEmpty);
    }
}
