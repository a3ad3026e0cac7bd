/*
 * Draws dividers between RecyclerView items. getItemOffsets reserves a gap of size pixels after
 * each item but the last, and onDraw paints a rectangle in the paint's color into that same gap,
 * so the two must agree on orientation and size.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of colorRes between a list's items: after each item, down its right side for
 * orientation 0 (items side by side), along its bottom for 1 (items one under another).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;

    public DividerItemDecoration(Context context, int orientation, int colorRes) {
        this(context, orientation, colorRes, 1f);
    }

    public DividerItemDecoration(Context context, int orientation, int colorRes, float sizeDp) {
        this.orientation = orientation;
        // The divider is at least one pixel, so a tiny sizeDp still shows a line: 0.2dp at density
        // 2 rounds to 0 and becomes 1.
        this.size = Math.max(1, DisplayHelper.dp2px(sizeDp));
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no gap, so the list does not end in a divider; the position
        // is compared with the state's item count, not the number of visible children.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        // Any orientation other than 0 is treated as items one under another.
        if (orientation == 0) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == 0) {
                // The rectangle starts at the child's edge and spans size pixels, exactly the gap
                // reserved in getItemOffsets.
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
