/*
 * Shows the user's call records in a pull-to-refresh, load-more swipe list and hands data loading
 * and click handling to CallRecordPresenter. onFirstLoad creates the presenter and starts the
 * first refresh, and the refresh and load-more gestures go to the presenter's refresh and
 * loadNextPage. The presenter answers through showEmpty, which updates the empty view, ends the
 * paging state and redraws the adapter. A tap on an avatar opens the other party's profile, and a
 * tap on a record calls the other party using the record's call type.
 */
package com.draviria.callrecord;

import app.presenter.Presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.callrecord.CallRecordAdapter;
import app.callrecord.CallRecordPresenter;
import app.callrecord.CallRecordView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CallRecordFragment extends BaseFragment implements CallRecordView {
    public CallRecordPresenter presenter;

    public SwipeRecyclerView recyclerView;

    public CallRecordAdapter adapter;

    @Override
    public void showEmpty(boolean tag) {
        if (tag) {
            setVisibility(R.id.tv_empty, true);
        } else {
            setVisibility(R.id.tv_empty, false);
        }
        // Runs for both empty and non-empty results and ends the pending refresh or load-more,
        // passing whether the presenter's current response is the last page.
        requestDataFinish(presenter.getCurrentResponse().isLastPaged());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public Presenter getPresenter() {
        // Creates the presenter lazily. onFirstLoad calls this before refresh, so the presenter
        // exists before the first request.
        if (presenter == null) {
            presenter = new CallRecordPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAvatarClicked(int position) {
        CallRecord record = presenter.getRecord(position);
        if (record == null || record.getSender() == null || record.getReceiver() == null) {
            return;
        }
        User user = record.getSender();
        // Open the other party of the call, not the current user
        if (user.getId() == presenter.getCurrentUser().getId()) {
            user = record.getReceiver();
        }
        presenter.getRouter().openUserDetail(user.getId());
    }

    @Override
    public void onRecordClicked(int position) {
        CallRecord record = presenter.getRecord(position);
        if (record == null || record.getSender() == null || record.getReceiver() == null) {
            return;
        }
        // Ids decide the other party. If the current user is the sender, the receiver is called;
        // in every other case the sender is called. For example, with current id 7, sender 7 and
        // receiver 9, user 9 is called.
        User user = presenter.getCurrentUser().getId() == record.getSender().getId() ?
                record.getReceiver() : record.getSender();
        if (user == null) {
            return;
        }
        // Passes the record's type so the new call matches the kind of call that was recorded.
        presenter.call(user, record.getType());
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before the findViewById lookups below, which rely on it.
        setContentView(R.layout.fragment_call_record);

        super.onCreateContent(savedInstanceState);

        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // Assigns the refresh layout field declared in BaseFragment, not in this class.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // Tells the RecyclerView that its own size does not change with the adapter contents.
        recyclerView.setHasFixedSize(true);
        adapter = new CallRecordAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        getPresenter();
        presenter.refresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refresh();
    }
}
