/*
 * Shows a group's rankings in three tabs, with the group id read from the opening link. Each tab
 * sets the presenter's ranking type, puts the matching adapter on the list and reloads page one.
 * Couples use the love adapter, and the other tabs use the user adapter. When data arrives, the
 * presenter calls setUserEmpty or setLoveEmpty, which fill the three top slots and refresh the
 * list. requestDataFinish then ends the refresh and load-more states, checking whether the active
 * list's last page has been reached.
 */
package app.group.module;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Love;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import app.ranking.LoveRankingAdapter;
import app.ranking.RankingPresenter;
import app.ranking.RankingView;
import app.ranking.UserRankingAdapter;

/**
 * A group's rankings (app://groups/ranking?id=N): fortune (who speaks most), charm (who is named
 * most) and couples. The first three stand on top; the list goes on from the fourth.
 */
public class GroupRankingActivity extends BaseActivity implements RankingView {
    /**
     * The three top slots are filled from the first three entries of whichever list is showing.
     */
    private static final int[] TOP_IDS = {R.id.tv_top1, R.id.tv_top2, R.id.tv_top3};

    public RankingPresenter presenter;
    public RecyclerView recyclerView;
    public UserRankingAdapter userAdapter;
    public LoveRankingAdapter loveAdapter;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_ranking);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.ranking_title));
        presenter = new RankingPresenter(this);
        Uri data = getIntent().getData();
        String id = data == null ? null : data.getQueryParameter("id");
        presenter.setTabId(id == null ? 0 : Integer.parseInt(id));
        userAdapter = new UserRankingAdapter(presenter);
        loveAdapter = new LoveRankingAdapter(presenter);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh reloads page one; reaching the bottom asks the presenter for the next
        // page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.loadFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                presenter.loadMore();
            }
        });
        findViewById(R.id.tv_fortune).setOnClickListener(v -> showRanking(RankingPresenter.fortuneType));
        findViewById(R.id.tv_charm).setOnClickListener(v -> showRanking(RankingPresenter.charmType));
        findViewById(R.id.tv_love).setOnClickListener(v -> showRanking(RankingPresenter.loveType));
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Fortune is the tab shown first.
        showRanking(RankingPresenter.fortuneType);
    }

    public void showRanking(String type) {
        // The type is set before loadFirstPage, so the request uses the newly chosen ranking;
        // exactly one tab is marked selected.
        presenter.setRankingType(type);
        findViewById(R.id.tv_fortune).setSelected(RankingPresenter.fortuneType.equals(type));
        findViewById(R.id.tv_charm).setSelected(RankingPresenter.charmType.equals(type));
        findViewById(R.id.tv_love).setSelected(RankingPresenter.loveType.equals(type));
        recyclerView.setAdapter(RankingPresenter.loveType.equals(type) ? loveAdapter : userAdapter);
        presenter.loadFirstPage();
    }

    @Override
    public void showTabs(List<TabMenu> tabs) {
    }

    @Override
    public void setUserEmpty(boolean isEmpty) {
        List<User> users = presenter.getUsers8();
        for (int i = 0; i < TOP_IDS.length; i++) {
            TextView top = findViewById(TOP_IDS[i]);
            // With two users, slots one and two show rank, nickname and value, and slot three is
            // blank; trim drops the trailing space when the value text is missing, giving "1
            // Nick".
            top.setText(i < users.size() ? ((i + 1) + " " + users.get(i).getNickname() + " " + valueOf(users.get(i).getRank_value_text())).trim() : "");
            final int index = i;
            // The loop index is copied to a final local for the lambda; empty slots get no click
            // listener, so tapping them does nothing.
            top.setOnClickListener(i < users.size() ? v -> presenter.getRouter().openUserDetail(users.get(index).getId()) : null);
        }
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        userAdapter.notifyDataSetChanged();
    }

    private static String valueOf(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void setLoveEmpty(boolean isEmpty) {
        List<Love> loves = presenter.getLoves();
        for (int i = 0; i < TOP_IDS.length; i++) {
            TextView top = findViewById(TOP_IDS[i]);
            top.setText(i < loves.size() ? (i + 1) + " " + loves.get(i).getLeft_nickname() + " ♥ " + loves.get(i).getRight_nickname() : "");
            // Couple slots are not clickable.
            top.setOnClickListener(null);
        }
        findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        loveAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshLayout.finishRefresh();
        // Uses the paging state of the list that matches the current type, so switching tabs
        // cannot leave the other list's end-of-data state on the footer.
        boolean last = RankingPresenter.loveType.equals(presenter.getRankingType())
                ? presenter.getLoveList().isLastPaged() : presenter.getUserList().isLastPaged();
        if (last) {
            // On the last page, load-more is turned off, which shows there is no more data.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class destroys the screen.
        presenter.onDestroy();
        super.onDestroy();
    }
}
