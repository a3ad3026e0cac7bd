/*
 * Creates pool threads that all share one name and that set the given Android thread priority on
 * themselves when they start running.
 */
package app.executor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    public final int priority;
    public String threadName = "my-pool-thread";

    public NamedThreadFactory(int priority, String threadName) {
        this.priority = priority;
        // A null or empty name keeps my-pool-thread.
        if (!TextUtils.isEmpty(threadName)) {
            this.threadName = threadName;
        }
    }

    public static int getPriority(NamedThreadFactory factory) {
        return factory.priority;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread thread = new PriorityThread(r, threadName);
        return thread;
    }

    public class PriorityThread extends Thread {
        public PriorityThread(Runnable target, @NonNull String name) {
            super(target, name);
        }

        @Override
        public void run() {
            // The priority is applied inside run, so it affects the new thread itself rather than
            // the thread that called newThread.
            android.os.Process.setThreadPriority(NamedThreadFactory.getPriority(NamedThreadFactory.this));
            super.run();
        }
    }
}
