/*
 * Click listener base that drops clicks arriving within 600 ms of the last accepted one: onClick
 * routes accepted clicks to the subclass's onNormalClick and rejected ones to onFastDoubleClick,
 * which can show a too-fast toast.
 */
package app.ui;

import android.view.View;

import com.app.activity.SimpleCoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;

/**
 * 功能描述：点击防抖动，点击后...ms内只执行一次...
 **/
public abstract class DebouncedClickListener implements View.OnClickListener {
    private boolean isShowTip = false;
    private long lastClickTime;
    private final long TIME = 600;

    public DebouncedClickListener() {
        isShowTip = false;
    }

    public DebouncedClickListener(boolean showTip) {
        this.isShowTip = showTip;
    }

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            //正常的操作事件
            onNormalClick(v);
        } else {
            onFastDoubleClick(v);
        }
    }

    public abstract void onNormalClick(View v);

    // 快速点击 防抖动处理
    public boolean isFastDoubleClick() {
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click: accepted at 1000, clicks at 1300 and 1550 are dropped, 1600 passes.
        if (timeInterval < TIME) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public void onFastDoubleClick(View v) {
        // The tip shows only when built with showTip true and the current activity is a
        // SimpleCoreActivity.
        if (!isShowTip) return;
        // 操作过快
        if (RuntimeData.getInstance().getCurrentActivity() != null && RuntimeData.getInstance().getCurrentActivity() instanceof SimpleCoreActivity) {
            ((SimpleCoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(R.string.operate_too_fast);
        }
    }
}
