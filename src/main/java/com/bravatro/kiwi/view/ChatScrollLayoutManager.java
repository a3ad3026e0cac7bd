/*
 * A LinearLayoutManager for the chat list. It can lock vertical scrolling through scrollEnabled
 * and reports each completed layout pass to an optional OnLayoutDoneListener. It catches
 * exceptions from the parent's layout and horizontal scrolling instead of letting them propagate.
 * smoothScrollToPosition ignores negative positions and uses a slower LinearSmoothScroller in
 * place of the default.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

public class ChatScrollLayoutManager extends LinearLayoutManager {

    public OnLayoutDoneListener layoutListener;
    // 是否能够滚动
    public boolean scrollEnabled = true;

    public void setLayoutListener(OnLayoutDoneListener listener) {
        this.layoutListener = listener;
    }

    public ChatScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both the flag and the parent's vertical orientation, so
        // clearing scrollEnabled turns it off whatever the orientation.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the parent layout pass is caught and dropped, so this pass returns
        // normally.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Runs after the parent has finished its bookkeeping for the pass; with no listener set,
        // nothing is reported.
        if (layoutListener != null) {
            layoutListener.onLayoutDone(state);
        }
    }

    /**
     * 防止数据异常导致崩溃
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLog.e("ansen", "scrollHorizontallyBy, IndexOutOfBoundsException");
            e.printStackTrace();
            // Returning 0 tells RecyclerView that no horizontal distance was consumed.
            return 0;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A negative position, such as -1 from a failed lookup, returns without scrolling.
        if (position < 0) {
            return;
        }
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // 返回滑动一个pixel需要多少毫秒
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // densityDpi pixels make one inch, so each inch of travel takes 200 ms, eight
                // times the library default of 25 ms; at 440 dpi that is about 0.45 ms per pixel.
                return 200 / (displayMetrics.densityDpi + 0.0f);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public interface OnLayoutDoneListener {
        void onLayoutDone(RecyclerView.State state);
    }
}
