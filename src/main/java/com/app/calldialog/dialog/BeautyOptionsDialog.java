/*
 * A full-width dialog at the bottom of the screen, with three tabs and one seek bar. Picking a tab
 * marks it selected and hands its index to the BeautyParamsPanel. Dragging the bar passes the new
 * value to that panel. As a ProgressListener it moves the bar in setProgress and sends lightening,
 * smoothness and redness from reportCounts to the video engine's beauty effect. Its BaseView
 * callbacks are left empty.
 */
package com.app.calldialog.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.dialog.BaseDialog;

import app.calldialog.presenter.BeautyParamsPanel;
import report.ProgressListener;
import video.agora.AgoraEngineProxy;

/**
 * The beauty sliders of a video call: pick smoothness, lightening or redness and slide it; the
 * camera's beauty effect follows at once and the values are kept.
 */
public class BeautyOptionsDialog extends BaseDialog implements ProgressListener {
    /**
     * The position in this array is the index given to the panel: 0 smoothness, 1 lightening, 2
     * redness.
     */
    private static final int[] TABS = {R.id.tv_smoothness, R.id.tv_lightening, R.id.tv_redness};

    public final BeautyParamsPanel panel;
    public final SeekBar seekBar;
    public final TextView valueView;

    public BeautyOptionsDialog(Activity activity) {
        super(activity, R.style.base_dialog);
        setContentView(R.layout.dialog_beauty_options);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window spans the full width, and its height fits the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        seekBar = findViewById(R.id.sb_beauty);
        valueView = findViewById(R.id.tv_beauty_value);
        panel = new BeautyParamsPanel(this);
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            findViewById(TABS[i]).setOnClickListener(v -> select(index));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label follows every change, whether it comes from the user or from code.
                valueView.setText(String.valueOf(progress));
                // Only drags by the user reach the panel, so moving the bar in setProgress is not
                // sent back as a new value.
                if (fromUser) {
                    panel.applyProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The first tab, smoothness, starts out selected.
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == index);
        }
        panel.selectParam(index);
    }

    @Override
    public void setProgress(float progress) {
        // The float is truncated, not rounded: 42.7 becomes 42 for both the bar and the label.
        seekBar.setProgress((int) progress);
        valueView.setText(String.valueOf((int) progress));
    }

    @Override
    public void reportCounts(int lightening, int smoothness, int redness) {
        // The arguments are passed in the order the engine method takes them: lightening,
        // smoothness, redness.
        AgoraEngineProxy.getInstance().setBeautyEffect(lightening, smoothness, redness);
    }

    /**
     * The dialog shows no toasts or progress, so these BaseView callbacks do nothing.
     */
    @Override
    public void showToast(int resId) {
    }

    @Override
    public void showToast(String text) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(int resId, boolean canBackExit, boolean show) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFail(String error) {
    }

    @Override
    public void requestDataFinish() {
    }
}
