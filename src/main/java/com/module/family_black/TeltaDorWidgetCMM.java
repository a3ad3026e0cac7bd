/*
 * Shows a paged, pull-to-refresh list in a SwipeRecyclerView backed by TeltaDorPresenter.
 * getPresenter creates the presenter lazily. onCreateContent, onAfterCreate and the refresh
 * handlers read the field directly, so they rely on it having been created first. After creation
 * the widget's param string is set as the presenter's keyword and the first page loads. Pull-down
 * reloads the first page and load-more fetches the next one. The presenter reports back through
 * showEmptyState, which ends the refresh or load state and toggles the empty label.
 */
package com.module.family_black;

import app.presenter.Presenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import teltador.TeltaDorAdapter;
import teltador.TeltaDorView;
import teltador.TeltaDorPresenter;

public class TeltaDorWidgetCMM extends BaseWidget implements TeltaDorView {

	public TeltaDorAdapter adapter;
	public SwipeRecyclerView recyclerView;
	public TeltaDorPresenter presenter;


	public TeltaDorWidgetCMM(Context context) {
		super(context);
	}

	public TeltaDorWidgetCMM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeltaDorWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void openUserProfile(int position) {
	}

	@Override
	public void showItemDetail(int position) {
	}


	/**
	 * 显示空内容标记
	 */
	@Override
	public void showEmptyState(boolean visible) {
		// The presenter's last-page flag is passed when ending the refresh or load, before the
		// empty label is toggled.
		requestDataFinish(presenter.getUserListPage().isLastPaged());
		if (visible) {
			setVisibility(R.id.tv_empty, true);
		} else {
			setVisibility(R.id.tv_empty, false);
		}

		if (adapter != null) {
			// The whole list is redrawn, since the presenter reports no item ranges.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void addViewAction() {
		super.addViewAction();
	}

	@Override
	public Presenter getPresenter() {
		// Created once and reused on every later call.
		if (presenter == null) {
			presenter = new TeltaDorPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		String paramStr = getParamStr();
		presenter.setKeyword(paramStr);
		presenter.loadFirstPage();
	}

	@Override
	public void onCreateContent() {
		loadLayout(R.layout.widget_family_black_peltelor);
		recyclerView = findViewById(R.id.recyclerview);
		// smartRefreshLayout is inherited from BaseWidget, which is the refresh layout that
		// onRefresh and onLoadMore respond to.
		smartRefreshLayout = findViewById(R.id.refreshLayout);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Without an item animator, full-list redraws do not animate row changes.
		recyclerView.setItemAnimator(null);
		recyclerView.setHasFixedSize(true);
		// The adapter receives the presenter, so the presenter must already exist when content is
		// created.
		adapter = new TeltaDorAdapter(getContext(), presenter);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		presenter.loadFirstPage();
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		presenter.loadNextPage();
	}
}
