/*
 * Shows a paged, ranked list for one of three periods. The list has pull-to-refresh and load-more,
 * both wired to a presenter that owns the data and the page index. onCreateContent builds the list
 * and the period tabs, and onAfterCreate selects period 0, which starts the first load. The
 * presenter reports back through showEmptyView and requestDataFinish, which redraw the list and
 * end the refresh layout's states. Tapping a row opens that user's family room when the user has a
 * family.
 */
package com.module.lantaren;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.api2.AppServices;
import ranklist.RankAdapter;
import ranklist.RankListPresenter;
import ranklist.RankListView;

/**
 * The voice rooms' ranking (app://voice_rooms/ranking): the open rooms, those spoken in most today,
 * this week or ever first; a row (the room, with the family whose room it is) opens the room.
 */
public class RoomRankListActivity extends BaseActivity implements RankListView {
    /**
     * Tab views in period order. The array index is the period number passed to showPeriod and on
     * to the presenter, so reordering these ids changes which period each tab asks for.
     */
    private static final int[] PERIOD_IDS = {R.id.tv_day, R.id.tv_week, R.id.tv_all};

    public RankListPresenter presenter;
    public RankAdapter adapter;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_rank_list);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.rank_list_title));
        presenter = new RankListPresenter(this);
        adapter = new RankAdapter(presenter);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                presenter.loadMore();
            }
        });
        for (int i = 0; i < PERIOD_IDS.length; i++) {
            // A per-iteration copy is needed because the lambda can only capture an effectively
            // final value, and the loop variable is not one.
            final int period = i;
            findViewById(PERIOD_IDS[i]).setOnClickListener(v -> showPeriod(period));
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The first load starts here, once the base class has finished creating, and not in
        // onCreateContent.
        showPeriod(0);
    }

    /** 0 today, 1 this week, 2 ever. */
    public void showPeriod(int period) {
        // Exactly one tab ends up selected, the one whose index equals period. An out-of-range
        // period leaves none selected.
        for (int i = 0; i < PERIOD_IDS.length; i++) {
            findViewById(PERIOD_IDS[i]).setSelected(i == period);
        }
        // The tab index is given to the presenter as its page index before the reload, so loadData
        // asks for the period just chosen.
        presenter.setPageIndex(period);
        presenter.loadData();
    }

    @Override
    public void onUserClick(User user) {
        // A user with no family has no room to open, so tapping that row does nothing.
        if (user.getFamily() != null) {
            AppServices.getSessionHolder().openFamilyRoom(user.getFamily().getId());
        }
    }

    @Override
    public void showEmptyView(boolean isEmpty) {
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The adapter reads its rows from the presenter, so the list is redrawn after every
        // result, whether it is empty or not.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The refresh state is ended on every finish, because either a pull or a load-more may
        // have started the request.
        refreshLayout.finishRefresh();
        // When the response says it is the last page, load-more is closed with no more data, so
        // further swipes up stop requesting.
        if (presenter.getUserListResponse().isLastPaged()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
