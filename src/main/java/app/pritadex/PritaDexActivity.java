/*
 * Shows one topic of the topic square. The topic id arrives as a text intent param, a
 * PritaDexPresenter loads the topic and its dynamics page by page, and the adapter draws the
 * presenter's own list. Pull-to-refresh and load-more call the presenter, which answers through
 * the PritaDexView callbacks. requestDataFinish closes the indicators after each answer, and
 * onPritaDexLoaded sets the title and redraws the list.
 */
package app.pritadex;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.api2.ApiProvider;
import c.m.m.topic_square.R;

/**
 * A topic of the topic square (SessionHolder.openTopic): "#name#" over its dynamics, a page at a
 * time.
 */
public class PritaDexActivity extends BaseActivity implements PritaDexView {
    public PritaDexPresenter presenter;
    public PritaDexAdapter adapter;
    public RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * The id travels as text and is parsed back in onCreateContent.
     */
    public static void open(int topicId) {
        ApiProvider.getAppHost().openActivityWithString(PritaDexActivity.class, String.valueOf(topicId), -1);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_who_look_me_cmm);
        super.onCreateContent(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        String topicId = ApiProvider.getAppHost().getIntentParam(getIntent());
        // A missing or non-numeric id becomes topic 0 rather than failing.
        presenter = new PritaDexPresenter(this, topicId == null || !topicId.matches("\\d+") ? 0 : Integer.parseInt(topicId));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PritaDexAdapter(this, presenter);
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
        // The first load on open takes the same path as a pull to refresh.
        presenter.refresh();
    }

    @Override
    public void onPritaDexLoaded(TopicSquare topic) {
        if (topic != null) {
            setTitle("#" + topic.getName() + "#");
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reads the presenter's list, so it must run after the presenter has changed it; the empty
        // label shows only when no dynamic is left.
        findViewById(R.id.tv_empty).setVisibility(presenter.getDynamics().isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDynamicLoaded(Dynamic dynamic) {
        // indexOf gives -1 when the dynamic is no longer in the list, and notifyRow then skips the
        // redraw.
        notifyRow(presenter.getDynamics().indexOf(dynamic));
    }

    @Override
    public void onLikeResult(boolean result, int position) {
        notifyRow(position);
    }

    @Override
    public void onFollowResult(boolean result, int position) {
        // A follow changes every dynamic by that writer, so the whole list is redrawn rather than
        // one row; a failed follow redraws nothing.
        if (result) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCollectResult(boolean result, int position) {
        notifyRow(position);
    }

    private void notifyRow(int position) {
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        refreshLayout.finishRefresh();
        // On the last page, load-more is marked as having no more data; otherwise its indicator
        // just stops.
        if (presenter.getPage().isLastPaged()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's audio is stopped before the screen goes away.
        adapter.stopAudio();
        super.onDestroy();
    }
}
