/*
 * Dialog base that also serves as a presenter's BaseView: a request's start shows a spinner, and
 * its failure or end hides it. Failures and lost network surface as short toasts. One
 * ProgressDialog, created on first use and reused, is shared by showProgress, hideProgress and
 * dismiss, so closing the dialog also closes its spinner. findActivity unwraps the context to the
 * hosting activity, which gates both show() and showProgress().
 */
package com.app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Toast;

import com.app.core.R;
import com.app.util.MLog;

import app.core.listener.BaseView;
import app.presenter.Presenter;

/**
 * Dialog that is safe to show and dismiss around the life of its activity: show() does nothing
 * once the activity is finishing or destroyed, and dismiss() of a window already gone is ignored.
 */
public class BaseDialog extends android.app.Dialog implements BaseView {
    /**
     * Created lazily by showProgress on the hosting activity and kept for reuse; null until the
     * first spinner is shown.
     */
    private ProgressDialog progressDialog;

    /** The presenter comes first, as with the app's screens: the subclass's constructor reads it. */
    public BaseDialog(Context context) {
        super(context);
        getPresenter();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        getPresenter();
    }

    public Presenter getPresenter() {
        return null;
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setViewVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void show() {
        Activity activity = findActivity(getContext());
        // A null activity, for a context not backed by one, does not block showing; only a known
        // finishing or destroyed activity does.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            MLog.i("BaseDialog", "activity gone, not shown: " + getClass().getSimpleName());
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The spinner is hidden first so it never outlives the dialog it belongs to.
        hideProgress();
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed with its activity.
            MLog.i("BaseDialog", "dismiss after window gone: " + e.getMessage());
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getContext().getString(resId));
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showProgress(R.string.loading, true, true);
    }

    @Override
    public void showProgress(int resId, boolean canBackExit, boolean show) {
        Activity activity = findActivity(getContext());
        // When show is false, there is no hosting activity, or the activity is finishing, nothing
        // is shown and an existing spinner is left as it is.
        if (!show || activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(getContext().getString(resId));
        progressDialog.setCancelable(canBackExit);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Can be called repeatedly, or before any spinner exists, without effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void netUnable() {
        hideProgress();
    }

    @Override
    public void netUnablePrompt() {
        netUnable();
        showToast(R.string.net_unable);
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

    static Activity findActivity(Context context) {
        // Walks base contexts down the wrapper chain and returns the first Activity found. A chain
        // ending in a base that is not a ContextWrapper, as for an application context, yields
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
