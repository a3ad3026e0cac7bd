package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import popup.PopupMenuItem;

/**
 * A dark row of menu entries shown above a long-pressed view. The listener decides whether the
 * menu shows, gives its entries and hears which one was tapped; a tap closes the menu.
 */
public class PopupTipList {
    public final Context context;
    public PopupWindow popupWindow;

    public interface PopupListListener {
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        List<PopupMenuItem> getTipMenuList();

        void onPopupListClick(View contextView, int contextPosition, int position, String tag);

        void onPopupListDismiss();
    }

    public PopupTipList(Context context) {
        this.context = context;
    }

    /**
     * Shows the menu with its bottom centre at (x, y) on the screen, e.g. the anchor's top centre.
     */
    public void showPopupListWindow(final View anchor, int x, int y, final PopupListListener listener) {
        if (!listener.showPopupList(anchor, anchor, 0)) {
            return;
        }
        List<PopupMenuItem> items = listener.getTipMenuList();
        if (items == null || items.isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(DisplayHelper.dp2px(6));
        row.setBackground(background);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final PopupMenuItem item = items.get(i);
            TextView entry = new TextView(context);
            entry.setText(item.getText());
            entry.setTag(item.getTag());
            entry.setTextColor(Color.WHITE);
            entry.setTextSize(14);
            entry.setGravity(Gravity.CENTER);
            int padding = DisplayHelper.dp2px(12);
            entry.setPadding(padding, padding / 2, padding, padding / 2);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onPopupListClick(anchor, 0, position, item.getTag());
                }
            });
            row.addView(entry);
        }
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onPopupListDismiss();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                x - row.getMeasuredWidth() / 2, y - row.getMeasuredHeight());
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
