package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a list (px): after each but the last, along the list's direction;
 * the edges get theirs when given (null: none).
 */
public class SpaceItemDecorationK extends RecyclerView.ItemDecoration {
    private final int space;
    private final Integer start;
    private final Integer end;

    public SpaceItemDecorationK(int space, Integer start, Integer end) {
        this.space = space;
        this.start = start;
        this.end = end;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean horizontal = parent.getLayoutManager() != null && parent.getLayoutManager().canScrollHorizontally();
        int before = position == 0 && start != null ? start : 0;
        int after = position == count - 1 ? (end != null ? end : 0) : space;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
