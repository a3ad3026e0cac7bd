/*
 * A small dropdown with an "all" option and a "family" option that reports the tapped option
 * through ChooseListener. Each option tap calls the matching listener method and then dismisses
 * the popup. The overridden dismiss also calls the listener's dismiss, so the owner is told every
 * time the popup closes through this method. A listener is optional, and each callback is skipped
 * when none is set.
 */
package com.draviria.m.luckybag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.app.util.DisplayHelper;

import app.ui.DebouncedClickListener;

public class LuckyBagChoosePopupwindow extends PopupWindow {

    public ChooseListener listener;

    public View contentView;

    public View allButton;
    public View familyButton;

    public LuckyBagChoosePopupwindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_lucky_bag_select, null);
        setContentView(contentView);
        // The width is fixed at 128dp, and the height wraps the two options.
        setWidth(DisplayHelper.dp2px(128));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches, touches and focus are all enabled, so the popup takes input while it is
        // shown.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new GradientDrawable());

        allButton = contentView.findViewById(R.id.tv_all);
        familyButton = contentView.findViewById(R.id.tv_family);

        allButton.setOnClickListener(clickListener);
        familyButton.setOnClickListener(clickListener);
    }

    public void showAt(View anchor) {
        // Drops below the anchor, moved 20dp left and 5dp up, with bottom and horizontal-center
        // gravity.
        showAsDropDown(anchor,
                DisplayHelper.dp2px(-20),
                DisplayHelper.dp2px(-5),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void dismiss() {
        // Closes the window first and only then tells the listener.
        super.dismiss();
        if (listener != null) {
            listener.dismiss();
        }
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View view) {
            // The choice callback always runs before dismiss, so the listener's dismiss comes
            // after onAllChosen or onFamilyChosen.
            if (view.getId() == R.id.tv_all) {
                if (listener != null) {
                    listener.onAllChosen();
                }
                dismiss();
            } else if (view.getId() == R.id.tv_family) {
                if (listener != null) {
                    listener.onFamilyChosen();
                }
                dismiss();
            }
        }
    };

    /**
     * Choice callbacks for the owner. The dismiss callback fires on every close that goes through
     * this popup's dismiss.
     */
    public interface ChooseListener {

        void onAllChosen();

        void onFamilyChosen();

        void dismiss();
    }
}
