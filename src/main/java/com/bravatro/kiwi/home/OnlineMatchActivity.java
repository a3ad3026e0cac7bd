/*
 * Shows the users available for online matching in a four-column grid. The presenter fetches the
 * list after creation and answers through showUserList. showUserList replaces the adapter's users,
 * toggles the empty text and shows a toast for a failed answer.
 */
package com.bravatro.kiwi.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import java.util.ArrayList;

import app.ui.adapter.OnlineMatchAdapter;
import userlist.UserListPresenter;
import userlist.UserListView;

/**
 * Online matching (app://users/online_match): the users there are to match with, by avatar.
 */
public class OnlineMatchActivity extends BaseActivity implements UserListView {
    public UserListPresenter presenter;
    public OnlineMatchAdapter adapter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent, so the base class runs with this layout
        // already in place.
        setContentView(R.layout.activity_online_match_kiwi);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.online_match_title));
        presenter = new UserListPresenter(this);
        adapter = new OnlineMatchAdapter(new ArrayList<User>());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.loadUserList();
    }

    @Override
    public void showUserList(UserListP userList) {
        // Treated as empty when the answer is null, failed, has no user list or has an empty one.
        boolean empty = userList == null || !userList.isSuccess() || userList.getUsers() == null || userList.getUsers().isEmpty();
        // A failed answer shows its error reason; a null answer just shows the empty state with no
        // toast.
        if (userList != null && !userList.isSuccess()) {
            showToast(userList.getError_reason());
        }
        adapter.setUsers(empty ? new ArrayList<User>() : userList.getUsers());
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter is shut down before the base activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
