package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space under each item of a list (px), and left and right of it (and, when given, above it).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottom;
    private final int left;
    private final int top;
    private final int right;

    public SpaceItemDecoration(int bottom, int left, int right) {
        this(bottom, left, 0, right);
    }

    public SpaceItemDecoration(int bottom, int left, int top, int right) {
        this.bottom = bottom;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
