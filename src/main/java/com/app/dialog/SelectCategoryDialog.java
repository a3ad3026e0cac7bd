/*
 * Builds a full-width list anchored to the bottom of the screen, with no title and one centred
 * text row per item, entirely in code at construction. Each row's click closes the dialog and then
 * passes its index and the matching entry of the kept list to the listener, if one is set.
 */
package com.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DisplayHelper;

import java.util.List;

import category.CategoryItem;

/**
 * A menu at the bottom of the screen, one row per item; a tap on a row closes the menu and hands
 * the item to the listener.
 */
public class SelectCategoryDialog extends BaseDialog {

    public interface Listener {
        void onItemClick(int position, CategoryItem item);
    }

    /**
     * Kept by reference. Rows are built once from it, but a click reads the item at its position
     * at click time, so later changes to the list reach the listener without relabelling the rows.
     */
    private final List<CategoryItem> items;
    private Listener listener;

    public SelectCategoryDialog(Context context, List<CategoryItem> items) {
        super(context);
        this.items = items;
        // Must come before setContentView, since window features can no longer be requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(items.get(i).getName());
            row.setTextSize(16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setGravity(Gravity.CENTER);
            row.setMinHeight(DisplayHelper.dp2px(50));
            row.setTag(items.get(i).getType());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before the listener runs; with no listener set, a tap only closes the
                    // menu.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, SelectCategoryDialog.this.items.get(position));
                    }
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background means only the white list shows, spanning the
            // screen's width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<CategoryItem> getItems() {
        return items;
    }
}
