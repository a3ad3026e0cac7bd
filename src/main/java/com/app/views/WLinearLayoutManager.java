package com.app.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

/**
 * LinearLayoutManager that survives an adapter whose data changed without a notify: RecyclerView
 * then throws IndexOutOfBoundsException ("Inconsistency detected") while laying out; this one logs
 * it and leaves the list as it was until the next layout.
 */
public class WLinearLayoutManager extends LinearLayoutManager {

    public WLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLog.e("WLinearLayoutManager", "layout skipped", e);
        }
    }
}
