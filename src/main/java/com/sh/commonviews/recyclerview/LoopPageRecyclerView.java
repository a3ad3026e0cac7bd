/*
 * Makes a vertical RecyclerView that pages: each constructor ends in setting a vertical
 * LinearLayoutManager and attaching a PagerSnapHelper, so a fling settles on one item. LoopAdapter
 * reports Integer.MAX_VALUE items whenever it has any real item. Its final create and bind methods
 * hand straight to the onCreateLoopViewHolder and onBindLoopViewHolder hooks, and the bind hook
 * gets the raw adapter position unchanged, so a subclass folds it onto its real items itself, e.g.
 * position % getRealItemCount().
 */
package com.sh.commonviews.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A full-screen vertical pager without end: one page a screen, snapping, and its adapter's pages
 * going round (the adapter maps each position onto its real items).
 */
public class LoopPageRecyclerView extends RecyclerView {

    public LoopPageRecyclerView(@NonNull Context context) {
        // The shorter constructors chain to the three-argument one, so every way of creating the
        // view gets the layout manager and snap helper.
        this(context, null);
    }

    public LoopPageRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopPageRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** The page shown. */
    public int getCurrentPosition() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // Once the snap helper has settled, the first visible item is the page shown; with no
        // layout manager the answer is NO_POSITION.
        return manager == null ? NO_POSITION : manager.findFirstVisibleItemPosition();
    }

    public abstract static class LoopViewHolder extends RecyclerView.ViewHolder {
        public LoopViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Pages without end over getRealItemCount items (none: no pages).
     */
    public abstract static class LoopAdapter<VH extends LoopViewHolder> extends RecyclerView.Adapter<VH> {

        @NonNull
        public abstract VH onCreateLoopViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindLoopViewHolder(@NonNull VH holder, int position);

        public abstract int getRealItemCount();

        @NonNull
        @Override
        public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateLoopViewHolder(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position) {
            onBindLoopViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Zero real items give zero pages, so nothing is bound over an empty list; 3 real
            // items still report 2147483647 pages.
            return getRealItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }
    }
}
