package c.m.m.yuanfen.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.TabMenu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import c.m.m.yuanfen.R;

/**
 * A page of users that pulls to refresh and pages on at its end. Set on a tab of the home tab, it
 * ends the home tab's pull too.
 */
public abstract class UserListFragment extends BaseFragment {
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_STYLE = "style";

    public RecyclerView recyclerView;
    public RecyclerView.Adapter<?> adapter;

    /** The arguments a tab menu gives its page. */
    public static <T extends Fragment> T withMenu(T fragment, TabMenu menu) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, menu.getTitle());
        args.putString(KEY_URL, menu.getUrl());
        args.putString(KEY_STYLE, menu.getStyle());
        fragment.setArguments(args);
        return fragment;
    }

    public String getArgument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    public int getLayoutId() {
        return R.layout.fragment_home_user_list;
    }

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public abstract RecyclerView.Adapter<?> createAdapter();

    /** Loads the first page again. */
    public abstract void refreshData();

    public abstract void loadMore();

    /** True when the last page has come. */
    public abstract boolean isLastPage();

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        refreshData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    /** The list changed: it shows again, or says it is empty. */
    public void showList(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The page asked for came: the pull ends here and on the home tab holding this page, and
     * loading more stops after the last page.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
        smartRefreshLayout.finishRefresh();
        if (isLastPage()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
        if (getParentFragment() instanceof BaseFragment) {
            BaseFragment parent = (BaseFragment) getParentFragment();
            parent.requestDataFinish(false);
            parent.onFinishRefresh();
        }
    }
}
