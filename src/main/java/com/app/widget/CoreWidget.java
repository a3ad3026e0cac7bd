package com.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.core.listener.BaseView;
import app.presenter.Presenter;

/**
 * A screen's content as a view. The activity that holds it starts it and hands on its life-cycle
 * calls; start makes the presenter, then runs onCreateContent, addViewAction and onAfterCreate in
 * that order.
 */
public class CoreWidget extends FrameLayout {
    protected BaseView widgetView;

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidgetView(BaseView view) {
        widgetView = view;
    }

    public void start(BaseView view) {
        setWidgetView(view);
        start();
    }

    public void start() {
        // the presenter comes first: the steps below read it
        getPresenter();
        onCreateContent();
        addViewAction();
        onAfterCreate();
    }

    public void onCreateContent() {
    }

    /** Inflates the layout into this widget. */
    public void loadLayout(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    /** The activity this widget shows in, or null. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void addViewAction() {
    }

    public void onAfterCreate() {
    }

    public Presenter getPresenter() {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        Presenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
