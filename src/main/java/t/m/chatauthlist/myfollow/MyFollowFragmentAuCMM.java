/*
 * Shows the followed-users list in a one-column grid with pull-to-refresh and load-more. All data
 * sits in a FollowPresenter that getPresenter creates lazily. First load, refresh, load-more and
 * becoming visible ask it to reload or extend the list. Results come back through onFollowChanged,
 * and hiding or destroying the fragment releases the adapter.
 */
package t.m.chatauthlist.myfollow;

import app.presenter.Presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import follow.FollowAdapter;
import follow.FollowListView;
import follow.FollowPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import t.m.chatauthlist.R;

public class MyFollowFragmentAuCMM extends BaseFragment implements FollowListView {
    public RecyclerView recyclerView;
    public FollowAdapter listAdapter;
    public FollowPresenter presenter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_follow_cmm);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged updates rows without a change animation.
        recyclerView.setItemAnimator(null);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        recyclerView.setAdapter(listAdapter = new FollowAdapter(presenter));
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            // Creates the presenter on the first call and caches it in the field the other methods
            // read.
            return presenter = new FollowPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listAdapter != null) {
            listAdapter.release();
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        showProgress();
        // Uses the presenter field set by getPresenter.
        presenter.refreshList();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if (presenter!=null&&presenter.isReady()) {
            if (visible) {
                if (recyclerView != null && listAdapter != null) {
                    // Scrolling to the top only when the list has items avoids scrolling an empty
                    // list.
                    if (presenter.getItems().size() > 0) {
                        recyclerView.scrollToPosition(0);
                    }
                }
                presenter.refreshList();
            }
        }

        // Runs whether or not the presenter is ready, so a hidden page frees adapter resources
        // even before its first load.
        if(!visible){
            if(listAdapter!=null){
                listAdapter.release();
            }
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onFollowChanged(boolean greet,int position) {
        setVisibility(R.id.tv_empty, greet);
        // Ends the refresh or load-more and passes whether the last page has been reached.
        requestDataFinish(presenter.getList().isLastPaged());
        if (listAdapter != null) {
            // -1 means the whole list changed
            if (position == -1) {
                listAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        presenter.refreshList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        presenter.loadMore();
    }


}
