/*
 * Shows up to six users from one search as a three-column grid, all of them picked at first, and
 * lets the user greet whoever is still picked. TodayFateAdapter gets this activity as its
 * FateSource and reads the shared users list through getUsers, getUser and isSelectionRequired.
 * That list is filled by the searchUsers callback, and the adapter and greetSelected then read
 * each user's select flag. The greet button sends one ring request for each picked user and closes
 * the screen right away, without waiting for any reply.
 */
package com.bravatro.kiwi.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.source.FateSource;
import app.ui.adapter.TodayFateAdapter;

/**
 * Today's fate (app://users/today_fate): up to six users, all picked at first; the user leaves
 * out whom he likes (one stays) and greets the rest at once.
 */
public class TodayFateActivity extends BaseActivity implements FateSource {
    /**
     * Backs the grid and holds at most six users. Each successful load empties it and fills it
     * again.
     */
    public final List<User> users = new ArrayList<>();
    public TodayFateAdapter adapter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_today_fate_kiwi);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.today_fate_title));
        // The adapter is given this activity as its FateSource, so it reads the list through
        // getUser and getUsers rather than keeping a copy.
        adapter = new TodayFateAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_greet).setOnClickListener(v -> greetSelected());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Sends a new UserListP whose fields this code never sets.
        AppServices.getLiveApi().searchUsers(new UserListP(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                // With a null result the local network message is shown; with a failed result the
                // server's error_reason is shown instead.
                if (result == null || !result.isSuccess() || result.getUsers() == null) {
                    showToast(result == null ? getString(R.string.today_fate_net) : result.getError_reason());
                    return;
                }
                // Emptying the list first means a second reply replaces the shown users rather
                // than adding to them.
                users.clear();
                for (User user : result.getUsers()) {
                    // The loop still walks every returned user but adds none past the sixth. For
                    // example, ten results leave the first six in the list, each one picked.
                    if (users.size() < 6) {
                        user.setSelect(true);
                        users.add(user);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty view is shown only when no user came back.
                findViewById(R.id.tv_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Greets (rings) each user still picked, then closes. */
    public void greetSelected() {
        // Each picked user gets its own "fate" request. finish() runs as soon as the loop ends, so
        // is_ringed is set on a user later, only if its reply succeeds.
        for (final User user : users) {
            if (user.isSelect()) {
                AppServices.getShopApi().getRingByLevel("fate", user.getId(), new RequestDataCallback<Ring>() {
                    @Override
                    public void dataCallback(Ring obj) {
                        if (obj != null && obj.isSuccess()) {
                            user.setIs_ringed(true);
                        }
                    }
                });
            }
        }
        finish();
    }

    @Override
    public List<User> getUsers() {
        return users;
    }

    @Override
    public User getUser(int position) {
        // Any position outside the list, such as -1 or users.size(), gives null instead of
        // throwing.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    /** The last user picked stays picked. */
    @Override
    public boolean isSelectionRequired() {
        int selected = 0;
        for (User user : users) {
            if (user.isSelect()) {
                selected++;
            }
        }
        // Three users picked gives false, so one of them may be unpicked; one picked gives true,
        // so that last one must stay. With none picked it is also true.
        return selected <= 1;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
