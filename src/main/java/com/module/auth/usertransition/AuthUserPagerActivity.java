/*
 * Pages through a cached user list full screen, one user per page, in a vertical RecyclerView
 * snapped by PagerSnapHelper. UserListPresenter loads the list named by the key kept in SPManager
 * and calls back through UserPageView. When paging stops, onPageShown asks the presenter for more
 * users once the page is near the end of what has loaded. Chat and avatar taps open routes for the
 * user at that position.
 */
package com.module.auth.usertransition;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.util.SPManager;

import garvavex.UserListPresenter;
import garvavex.UserPageAdapter;
import garvavex.UserPageView;

/**
 * The user pager the recommend list opens (app://users/pager): the users it handed over (their
 * key under "user_list_key"), full screen, one a page from the one tapped, paging on from the
 * server near the end of what is loaded.
 */
public class AuthUserPagerActivity extends BaseActivity implements UserPageView {
    public UserListPresenter presenter;
    public RecyclerView pager;
    public UserPageAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_pager_auth);
        super.onCreateContent(savedInstanceState);
        presenter = new UserListPresenter(this);
        // The screen that opens this one stores the key of its cached list under "user_list_key".
        String key = SPManager.getInstance().getString("user_list_key");
        if (presenter.getDataCache().getCachedUserList(key) == null) {
            // With nothing cached the screen closes before any view is set up, which leaves pager,
            // layoutManager and adapter null.
            finish();
            return;
        }
        presenter.loadUsers(key);
        pager = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        adapter = new UserPageAdapter(presenter, this);
        // The adapter is attached right away only if the presenter already has users. Otherwise
        // showEmpty attaches it once data arrives.
        if (!presenter.getUsers().isEmpty()) {
            pager.setAdapter(adapter);
            // Starts on the user the list reported as selected, rather than on the first page.
            pager.scrollToPosition(presenter.getUserList().getSelectIndex());
        }
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only settled scrolls count, so a fling triggers at most one check, on the
                    // page it comes to rest on.
                    onPageShown(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    /** Two pages before the end of what is loaded, the next page is asked for. */
    public void onPageShown(int position) {
        int count = presenter.getUsers().size();
        // With 20 users loaded, settling on position 18 or 19 asks for more unless the presenter
        // reports the last page. A position of -1, from an empty layout, is ignored.
        if (count > 0 && position >= 0 && position % count >= count - 2 && !presenter.isLastPage()) {
            presenter.loadMore();
        }
    }

    @Override
    public void showEmpty(boolean empty) {
        // The first time data arrives the adapter is attached. After that, later calls only
        // refresh it.
        if (!empty && pager.getAdapter() == null) {
            pager.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCallStart() {
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onPrivateMessage(int i) {
        // The position comes from the adapter and indexes the presenter's users.
        presenter.getRouter().openChat(presenter.getUser(i).getId());
    }

    @Override
    public void onAvatarClick(int i) {
        presenter.getRouter().openUserDetail(presenter.getUser(i).getId());
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
