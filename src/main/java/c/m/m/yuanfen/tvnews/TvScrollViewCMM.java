package c.m.m.yuanfen.tvnews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The news ticker: shows one item at a time and moves on when told (scrollToNext), telling the
 * callback which item it shows and which it left.
 */
public class TvScrollViewCMM extends RecyclerView {
    private ScrollCallback callback;
    private int current = -1;
    private boolean stopped;

    public TvScrollViewCMM(Context context) {
        super(context);
    }

    public TvScrollViewCMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvScrollViewCMM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallBack(ScrollCallback callback) {
        this.callback = callback;
    }

    /** Starts over at the first item. */
    public void startScroll() {
        stopped = false;
        current = -1;
        scrollToNext();
    }

    /** Leaves the item shown for the next one; past the last it stops. */
    public void scrollToNext() {
        if (getAdapter() == null || current + 1 >= getAdapter().getItemCount()) {
            stopped = true;
            return;
        }
        stopped = false;
        if (current >= 0 && callback != null) {
            callback.onItemHidden(this, current);
        }
        current++;
        smoothScrollToPosition(current);
        final int shown = current;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && shown == current) {
                    callback.onItemShown(TvScrollViewCMM.this, shown);
                }
            }
        });
    }

    public boolean isPaused() {
        return stopped;
    }

    public void setStoped(boolean stopped) {
        this.stopped = stopped;
    }

    public interface ScrollCallback {
        void onItemShown(RecyclerView recyclerView, int position);

        void onItemHidden(RecyclerView recyclerView, int position);
    }

    /** A vertical list that scrolls to an item slowly, at 0.2 s per 100 px. */
    public static class SmoothScrollLayoutManager extends LinearLayoutManager {

        public SmoothScrollLayoutManager(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 2f;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
