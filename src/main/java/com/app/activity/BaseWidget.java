/*
 * A CoreWidget base that finds its BaseActivity by unwrapping the context. It offers helpers that
 * act on child views by id and quietly skip missing or wrongly typed views, and it reads the
 * opening intent's Form.KEY extra. Toast, progress and request-state calls of BaseView go to a
 * host: widgetView when it is set to another view, else the activity. Request start shows
 * progress, failure hides it and toasts the error, and finish hides it and ends the refresh
 * layout's pull. The refresh and load-more callbacks are empty hooks for subclasses.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.core.R;
import com.app.model.form.Form;
import com.app.widget.CoreWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.core.listener.BaseView;
import app.presenter.ImageLoader;

/**
 * A screen's content held by an activity (mActivity). Toasts and progress go to the view it was
 * started with, else to its activity; getParam is the form the activity was opened with.
 */
public class BaseWidget extends CoreWidget implements BaseView, OnRefreshLoadMoreListener {
    public BaseActivity mActivity;
    public SmartRefreshLayout smartRefreshLayout;
    public ImageLoader imagePresenter = new ImageLoader(-1);

    public BaseWidget(Context context) {
        super(context);
        init(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Views are often given a ContextWrapper rather than the activity itself. Following
        // getBaseContext stops at the first Activity, or at a context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When the activity is not a BaseActivity, mActivity stays null. Activity-dependent calls
        // then return null or do nothing.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void loadLayout(int layoutResId) {
        // The inflated layout is attached with this widget as its root.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    /**
     * The form (or other value) the activity was opened with, or null.
     */
    public Object getParam() {
        // With no activity or no intent the method returns null rather than throwing.
        if (mActivity == null || mActivity.getIntent() == null) {
            return null;
        }
        return mActivity.getIntent().getSerializableExtra(Form.KEY);
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        // A missing id or a view of another type is ignored. setTextColor and setImageResource
        // follow the same rule.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextColor(int id, int color) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setImageResource(int id, int resId) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setVisibility(int id, boolean visible) {
        // False maps to GONE, not INVISIBLE, so the view also gives up its space.
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void showTips(String text) {
        showToast(text);
    }

    public void showLoading() {
        showProgress();
    }

    public void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The text the activity was opened with (Form.KEY), or null.
     */
    public String getParamStr() {
        if (mActivity == null || mActivity.getIntent() == null) {
            return null;
        }
        return mActivity.getIntent().getStringExtra(Form.KEY);
    }

    /**
     * Ends the refresh layout's pull; noMore tells it the list has nothing more to load.
     */
    public void requestDataFinish(boolean noMore) {
        // Progress is hidden first. The refresh layout is only touched when a subclass has
        // assigned smartRefreshLayout.
        requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (noMore) {
                // Marks the list as exhausted, so further load-more gestures stop asking for data.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        // findViewById may return null; the overload below ignores a null view.
        setViewOnClick(findViewById(id), listener);
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Empty hook for subclasses that want activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    private BaseView host() {
        // Excluding this widget keeps a widget from forwarding to itself without end.
        if (widgetView != null && widgetView != this) {
            return widgetView;
        }
        return mActivity;
    }

    @Override
    public void showToast(int resId) {
        // With neither a widgetView nor an activity, the call is dropped.
        if (host() != null) {
            host().showToast(resId);
        }
    }

    @Override
    public void showToast(String text) {
        if (host() != null) {
            host().showToast(text);
        }
    }

    @Override
    public void showProgress() {
        // The default shows the loading message, can be closed with Back, and is always shown.
        showProgress(R.string.loading, true, true);
    }

    @Override
    public void showProgress(int resId, boolean canBackExit, boolean show) {
        if (host() != null) {
            host().showProgress(resId, canBackExit, show);
        }
    }

    @Override
    public void hideProgress() {
        if (host() != null) {
            host().hideProgress();
        }
    }

    @Override
    public void netUnable() {
        // Only progress is hidden here; the prompt below is what reaches the host.
        hideProgress();
    }

    @Override
    public void netUnablePrompt() {
        if (host() != null) {
            host().netUnablePrompt();
        }
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
