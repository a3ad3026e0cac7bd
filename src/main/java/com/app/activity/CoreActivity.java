/*
 * A base activity that runs screen creation as a fixed order of overridable steps. It keeps the
 * widget from onCreateWidget in step with onResume, onPause and onDestroy. It is its own BaseView:
 * one ProgressDialog is reused across calls, and request start, fail and finish show or hide it.
 * Activity results reach fragments registered in the parent class first, then an optional
 * listener. Permission results go to a static handler when one is set.
 */
package com.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;
import com.app.widget.CoreWidget;

import androidx.annotation.NonNull;

import app.core.listener.ActivityResultListener;
import app.core.listener.BaseView;
import app.ui.DialogListener;
import pub.devrel.easypermissions.Df0_2;

/**
 * Builds a screen in steps that subclasses override: onBeforeCreate, onCreateContent (which sets
 * the layout, then takes the widget from onCreateWidget and calls addViewAction), onAfterCreate.
 * The widget gets the activity's life-cycle calls. A layout with a title bar holds
 * txt_top_center for the title and view_top_left for the left button.
 */
public class CoreActivity extends SimpleCoreActivity implements BaseView {
    protected CoreWidget widget;
    private ProgressDialog progressDialog;
    private ActivityResultListener activityResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These steps run after super.onCreate, so the AppCompat setup is already done when
        // subclasses build their content.
        onBeforeCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
        // A subclass that overrides this without calling super leaves widget null, and the
        // life-cycle forwarding below is then skipped.
        widget = onCreateWidget();
        addViewAction();
    }

    public CoreWidget onCreateWidget() {
        // Returning null means the screen has no widget.
        return null;
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    /**
     * Opens the screen with the intent flags given.
     */
    public void goTo(Class<? extends android.app.Activity> cls, int flags) {
        android.content.Intent intent = new android.content.Intent(this, cls);
        // The flags given, such as FLAG_ACTIVITY_CLEAR_TOP, are added to a fresh intent.
        intent.addFlags(flags);
        startActivity(intent);
    }

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.txt_top_center);
        // A layout without a title bar has no such view, and the call does nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextColor(int color) {
        TextView titleView = findViewById(R.id.txt_top_center);
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        // Both the icon and the listener are skipped when the layout has no left view.
        ImageView left = findViewById(R.id.view_top_left);
        if (left != null) {
            left.setImageResource(resId);
            left.setOnClickListener(listener);
        }
    }

    /** Hears the results of the activities this one starts for a result. */
    public void setActivityResult(ActivityResultListener activityResult) {
        this.activityResult = activityResult;
    }

    public ActivityResultListener getActivityResult() {
        return activityResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The call to super delivers the result to fragments registered through
        // registerActivityResult; the listener hears it after them.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResult != null) {
            activityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The system's answer goes to the permission request that waits for it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded only when the static field is non-null at this moment.
        if (Df0_2.Df0 != null) {
            Df0_2.Df0.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** A dialog with a title, a message, and confirm and cancel buttons that tell listener. */
    public void showAlertDialog(String title, String message, String confirm, String cancel, final DialogListener listener) {
        // No dialog is built for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // listener must not be null, because both buttons call it directly.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> listener.confirm((android.app.Dialog) dialog))
                .setNegativeButton(cancel, (dialog, which) -> listener.cancel((android.app.Dialog) dialog))
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (widget != null) {
            widget.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Progress is dismissed before the widget and the activity go away, so no dialog stays on
        // a destroyed window.
        hideProgress();
        if (widget != null) {
            widget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showProgress(R.string.loading, true, true);
    }

    @Override
    public void showProgress(int resId, boolean canBackExit, boolean show) {
        // A call with show set to false does nothing, and so does a call on a finishing activity.
        if (!show || isFinishing()) {
            return;
        }
        // The dialog is created once and reused; later calls only change its message and whether
        // Back can close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(canBackExit);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog was ever made or when it is already hidden.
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
        // Hides progress first, then toasts the fixed network message.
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
}
