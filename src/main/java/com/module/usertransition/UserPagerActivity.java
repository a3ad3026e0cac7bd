package com.module.usertransition;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.sh.commonviews.recyclerview.LoopPageRecyclerView;

import garvavex.GarvaVexPresenter;
import garvavex.GarvaVexView;
import garvavex.UserListAdapter;

/**
 * The full-screen video-dating pager (app://users/video_pager): the list a screen handed over (its
 * key under "user_list_key"), one user a page from the one chosen, paging on from the server near
 * its end; a user is called by video, followed, written to or opened.
 */
public class UserPagerActivity extends BaseActivity implements GarvaVexView {
    public GarvaVexPresenter presenter;
    public LoopPageRecyclerView pager;
    public UserListAdapter adapter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_pager);
        super.onCreateContent(savedInstanceState);
        presenter = new GarvaVexPresenter(this);
        presenter.loadUsers(SPManager.getInstance().getString("user_list_key"));
        pager = findViewById(R.id.recyclerview);
        adapter = new UserListAdapter(presenter);
        pager.setAdapter(adapter);
        pager.scrollToPosition(presenter.getUserList().getSelectIndex());
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageShown(pager.getCurrentPosition());
                }
            }
        });
    }

    /** Two pages before the end of what is loaded, the next page is asked for. */
    public void onPageShown(int position) {
        int count = presenter.getUsers().size();
        if (count > 0 && position >= 0 && position % count >= count - 2 && !presenter.isLastPage()) {
            presenter.loadMore();
        }
    }

    @Override
    public void showEmpty(boolean empty) {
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
        presenter.getRouter().openChat(presenter.getUser(i).getId());
    }

    @Override
    public void onAvatarClick(int i) {
        presenter.getRouter().openUserDetail(presenter.getUser(i).getId());
    }

    @Override
    public void onFollowSuccess(int i) {
        User user = presenter.getUser(i);
        user.setFollowing(true);
        presenter.addFollowed(user);
        adapter.notifyItemChanged(i);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
