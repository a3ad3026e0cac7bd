/*
 * Lists visitors through VisitorListPresenter and VisitorListAdapter inside a pull-to-refresh
 * layout. Pulling down refreshes, reaching the end loads the next page, and the first refresh runs
 * after creation. The presenter calls updateList when its data changes and requestDataFinish when
 * a request ends, which stops the layout's spinners. Tapping a row or an avatar goes through the
 * presenter's router to that user's page.
 */
package c.m.m.wholookme;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.visitor.UserListView;
import app.visitor.VisitorListAdapter;
import app.visitor.VisitorListPresenter;

/**
 * Who looked at me (app://users/visitors): the users who opened the signed-in user's page, the
 * latest first; a row or avatar opens that user's page.
 */
public class WhoLookMeActivity extends BaseActivity implements UserListView {
    public VisitorListPresenter presenter;
    public VisitorListAdapter adapter;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The content view is set first because the views looked up below live in this layout.
        setContentView(R.layout.activity_who_look_me_cmm);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.who_look_me_title));
        presenter = new VisitorListPresenter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the presenter, so the presenter has to be created before this line.
        adapter = new VisitorListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                presenter.loadMore();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.refresh();
    }

    @Override
    public void updateList(boolean isEmpty, int operateCount) {
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? android.view.View.VISIBLE : android.view.View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshLayout.finishRefresh();
        // After the last page, load-more is put in its no-more-data state, so further pulls at the
        // bottom stop asking for pages.
        if (presenter.getPage().isLastPaged()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void openUserDetail(int position) {
        presenter.getRouter().openUserDetail(presenter.getUser(position).getId());
    }

    @Override
    public void openAvatar(int position) {
        // An avatar tap leads to the same user page as a row tap.
        openUserDetail(position);
    }

    @Override
    public void onDestroy() {
        // Stops the adapter's audio and releases the presenter before the base class tears down.
        adapter.stopAudio();
        presenter.onDestroy();
        super.onDestroy();
    }
}
