/*
 * Scrolls a RecyclerView on its own by re-posting PollTask every 16 ms while isPolling and
 * autoPollEnabled are both set. start sets both flags and queues the task. stop clears only
 * isPolling and removes the queued callback. Touches pause scrolling on finger down and resume it
 * on release. PollTask holds the view weakly and reads the flags through the static helpers, so
 * the chain ends once the view is collected.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    /**
     * Set by start and never cleared in this class, so after the first start every touch release
     * resumes scrolling.
     */
    public boolean autoPollEnabled;
    public boolean isPolling;
    public PollTask pollTask;

    public AutoPollRecyclerView(Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        pollTask = new PollTask(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isPolling) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoPollEnabled) {
                    start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Calls stop first so any earlier queued run is removed and only one PollTask callback is
     * pending at a time.
     */
    public void start() {
        if (isPolling) {
            stop();
        }
        autoPollEnabled = true;
        isPolling = true;
        this.postDelayed(pollTask, 16);
    }

    public void stop() {
        if (isPolling) {
            isPolling = false;
            removeCallbacks(pollTask);
        }
    }

    /**
     * 时间间隔16ms 滑动速率为2px
     */
    public static class PollTask implements Runnable {
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView autoPollRecyclerView) {
            viewRef = new WeakReference<>(autoPollRecyclerView);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null && isPolling(view) && isAutoPollEnabled(view)) {
                // At 1000 / 16 = 62.5 runs per second this moves about 125 px per second on each
                // axis, not counting any delay in the message queue.
                view.scrollBy(2, 2);
                view.postDelayed(view.pollTask, 16);
            }
        }
    }

    public static boolean isPolling(AutoPollRecyclerView view) {
        return view.isPolling;
    }

    public static boolean isAutoPollEnabled(AutoPollRecyclerView view) {
        return view.autoPollEnabled;
    }
}
