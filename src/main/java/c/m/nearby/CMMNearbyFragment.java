/*
 * Fills the UserListFragment frame with NearbyAuthPresenter's users in a vertical list, with a
 * banner carousel above them. Each refresh, whether it is the first load or a pull, reloads both
 * the first page and the banners, while paging on loads only more users. The presenter reports
 * back through showEmptyState and showBanners, and the last-page check reads the presenter's user
 * page.
 */
package c.m.nearby;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;

import java.util.ArrayList;
import java.util.List;

import app.nearby.NearbyAuthAdapter;
import app.nearby.NearbyAuthPresenter;
import app.nearby.NearbyAuthView;
import app.presenter.Presenter;
import app.ui.adapter.BannerPagerAdapter;
import c.m.m.yuanfen.R;
import c.m.m.yuanfen.list.UserListFragment;

/**
 * The users near the signed-in user, nearest first, under the nearby banners.
 */
public class CMMNearbyFragment extends UserListFragment implements NearbyAuthView {
    public NearbyAuthPresenter presenter;
    public com.youth.banner.Banner<Banner, BannerPagerAdapter> banner;
    public BannerPagerAdapter bannerAdapter;

    public static CMMNearbyFragment newInstance(TabMenu menu) {
        return withMenu(new CMMNearbyFragment(), menu);
    }

    @Override
    public Presenter getPresenter() {
        // Created on the first call and reused, so the adapter and the refresh and paging calls
        // all share one presenter.
        if (presenter == null) {
            presenter = new NearbyAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_cmm;
    }

    @Override
    public void onCreateContent(android.os.Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        banner = findViewById(R.id.banner);
        // The carousel starts empty; showBanners fills it through replaceData.
        bannerAdapter = new BannerPagerAdapter(new ArrayList<Banner>());
        banner.setAdapter(bannerAdapter);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        return new NearbyAuthAdapter(presenter);
    }

    @Override
    public void refreshData() {
        presenter.refresh();
        presenter.loadBanners();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public boolean isLastPage() {
        return presenter.getUserPage().isLastPaged();
    }

    @Override
    public void showEmptyState(boolean isListEmpty) {
        showList(isListEmpty);
    }

    @Override
    public void showBanners(List<Banner> list) {
        // A null or empty list hides the carousel. A null list also leaves the old banners in the
        // adapter, because replaceData is skipped.
        banner.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
        if (list != null) {
            bannerAdapter.replaceData(list);
        }
    }

    @Override
    public void showTabs(List<TabMenu> list) {
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed only if the content was created.
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }
}
