/*
 * Daily sign-in screen. The grid's adapter reads its rows back from this activity through getCount
 * and getSignIn. load fetches the list and today's status. signIn posts today's sign-in and then
 * always reloads after a non-null answer, so both the marks and the button text come from the
 * server and not from local state.
 */
package com.bravatro.kiwi.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppApi;
import app.api2.AppServices;
import app.source.SignInSource;
import app.ui.adapter.SignInAdapter;

/**
 * The daily sign-in (app://users/sign_in): the week's rewards, those signed for marked; one tap
 * signs for today.
 */
public class SignInActivity extends BaseActivity implements SignInSource {
    /**
     * Replaced as a whole on every successful load; the adapter reads it through getCount and
     * getSignIn.
     */
    public final List<SignIn> signIns = new ArrayList<>();
    public SignInAdapter adapter;
    public AppApi api;
    /**
     * Set only from the server's answer in load; signIn checks it before posting anything.
     */
    public boolean todaySigned;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_in_kiwi);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.sign_in_title));
        api = AppServices.getShopApi();
        // The adapter is given this activity as its SignInSource, so it reads from signIns
        // directly.
        adapter = new SignInAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_sign_in).setOnClickListener(v -> signIn());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        load();
    }

    public void load() {
        api.getSignInList(new RequestDataCallback<SignInListP>() {
            @Override
            public void dataCallback(SignInListP result) {
                if (result == null) {
                    // A null answer is treated as a network failure, and the current list is left
                    // as it was.
                    netUnablePrompt();
                } else if (result.isSuccess()) {
                    signIns.clear();
                    // A successful answer with no list still clears the old entries, leaving the
                    // grid empty.
                    if (result.getSign_ins() != null) {
                        signIns.addAll(result.getSign_ins());
                    }
                    todaySigned = result.isToday_signed();
                    ((TextView) findViewById(R.id.tv_sign_in)).setText(todaySigned ? R.string.sign_in_done : R.string.sign_in_now);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(result.getError_reason());
                }
            }
        });
    }

    public void signIn() {
        // Already signed today: shows the done message and sends nothing.
        if (todaySigned) {
            showToast(getString(R.string.sign_in_done));
            return;
        }
        api.signIn(new RequestDataCallback<SignIn>() {
            @Override
            public void dataCallback(SignIn result) {
                if (result == null) {
                    netUnablePrompt();
                    return;
                }
                // A failed sign-in shows its reason but still reloads, so the screen matches what
                // the server holds.
                if (!result.isSuccess()) {
                    showToast(result.getError_reason());
                }
                load();
            }
        });
    }

    @Override
    public int getCount() {
        return signIns.size();
    }

    @Override
    public SignIn getSignIn(int position) {
        // Returns null for any position outside the list, e.g. -1 or a position equal to the size.
        return position >= 0 && position < signIns.size() ? signIns.get(position) : null;
    }
}
