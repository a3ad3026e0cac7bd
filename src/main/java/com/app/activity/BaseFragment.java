/*
 * Base fragment that builds its view inside a FrameLayout root. onCreateView creates the
 * presenter, then calls onCreateContent, addViewAction and onAfterCreate in that order, and
 * registers with EventBus. onResume, onPause, setUserVisibleHint and onHiddenChanged all pass
 * through setVisible, which ignores repeated states, fires onFirstLoad on the first show, then
 * reports the change. BaseView calls for toasts and progress go to the hosting activity when it is
 * a BaseView. Request-finish calls also close the pull-to-refresh.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.core.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.listener.BaseView;
import app.presenter.Presenter;
import slider.SliderView;

/**
 * A screen part built the way CoreActivity builds a screen: onCreateContent sets the layout with
 * setContentView, then addViewAction and onAfterCreate run. The fragment is told when it
 * becomes visible or hidden (onFragmentVisibleChange), and once, the first time it shows
 * (onFirstLoad). Every event posted on the app's EventBus reaches customBus while it lives.
 */
public class BaseFragment extends Fragment implements BaseView, OnRefreshLoadMoreListener {
    /**
     * A new root is created on every onCreateView; setContentView inflates into it and
     * findViewById searches it.
     */
    protected FrameLayout rootView;
    /** The page's name in the app's statistics. */
    protected String className = getClass().getSimpleName();
    /** True while the page is shown. */
    protected boolean isPageStart;
    private boolean showAd = true;
    private boolean needStatistical = true;
    /**
     * The screen part's pull-to-refresh, when its layout has one; it calls the fragment back.
     */
    public SmartRefreshLayout smartRefreshLayout;
    /** The activity the fragment is attached to. */
    public Activity activity;
    private boolean firstLoaded;
    private boolean visible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Captured on attach so subclasses can use it before the view exists.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        // the presenter comes first: the content is built with it
        getPresenter();
        // Order matters: the content is built first, then addViewAction can find a
        // smartRefreshLayout that onCreateContent assigned, and onAfterCreate sees both.
        onCreateContent(savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
        // Only a SimpleCoreActivity host gets to register activity-result handling.
        if (getActivity() instanceof SimpleCoreActivity) {
            onRegisterActivityResult((SimpleCoreActivity) getActivity());
        }
        // A fragment may have registered itself in onCreateContent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    public boolean isNeedStatistical() {
        return needStatistical;
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public int getResColor(int colorResId) {
        return getResources().getColor(colorResId);
    }

    public String getResString(int stringResId) {
        return getString(stringResId);
    }

    public void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A slider of the ad SDK is the ad's to open (true); the plain ones open their url.
     */
    public boolean adSliderClick(SliderView slider) {
        return slider != null && slider.isAd();
    }

    public void setContentView(int layoutResId) {
        // Clearing first makes a second call replace the content rather than stack layouts.
        rootView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, rootView, true);
    }

    public <T extends View> T findViewById(int id) {
        // Before onCreateView this returns null, so the id-based helpers below then do nothing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        // An id that is missing or not a TextView is silently skipped.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void addViewAction() {
        // Without a layout assigned in onCreateContent, no refresh or load-more calls reach this
        // fragment.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    public Presenter getPresenter() {
        // The default has no presenter; onDestroy then skips the presenter's cleanup.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object message) {
        customBus(message);
    }

    public void customBus(Object message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden, or while not its pager's current page, stays invisible.
        setVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always counts as hidden.
        setVisible(false);
    }

    /**
     * A page of a ViewPager shows when the pager makes it current.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, the hint is only stored; onResume applies it later.
        if (isResumed()) {
            setVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again only counts once the fragment is resumed.
        setVisible(!hidden && isResumed());
    }

    private void setVisible(boolean isVisible) {
        // Repeated states are dropped; for example, a hint of true followed by onResume reports
        // visible only once.
        if (visible == isVisible) {
            return;
        }
        visible = isVisible;
        // onFirstLoad runs before onFragmentVisibleChange on the first show, and never again for
        // this instance.
        if (isVisible && !firstLoaded) {
            firstLoaded = true;
            onFirstLoad();
        }
        onFragmentVisibleChange(isVisible);
    }

    public void onFirstLoad() {
    }

    public void onFragmentVisibleChange(boolean isVisible) {
        // Kept in step with every change so isPageStart reflects the current state.
        isPageStart = isVisible;
        if (isVisible) {
            onPageStart();
        }
    }

    public void onPageStart() {
    }

    /**
     * Called when the content that a pull-to-refresh asked for has come.
     */
    public void onFinishRefresh() {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    public void onRegisterActivityResult(SimpleCoreActivity activity) {
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with onCreateView's registration, which runs again if the view
        // is rebuilt; the isRegistered check there prevents a second registration.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is looked up once more so it can release what it holds before the fragment
        // goes.
        Presenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    private BaseView host() {
        // A host that is not a BaseView, or no host at all, makes the calls below do nothing.
        return getActivity() instanceof BaseView ? (BaseView) getActivity() : null;
    }

    @Override
    public void showToast(int resId) {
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
        // The default shows the loading text and lets back dismiss it.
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
        // Losing the network only hides the progress; netUnablePrompt is what tells the user.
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
        // The error text is shown only if the host is a BaseView.
        hideProgress();
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        if (smartRefreshLayout != null) {
            // Both are finished because the caller does not say which of refresh or load-more was
            // running.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /** The page that was asked for came: refresh and load-more end, noMore when it was the last. */
    public void requestDataFinish(boolean noMore) {
        hideProgress();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (noMore) {
                // Load-more is closed so the footer stops offering more.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }
}
