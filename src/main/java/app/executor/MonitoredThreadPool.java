/*
 * Extends the standard thread pool so each submitted task is timed and filed under a group name.
 * Every submission, including plain execute, goes through executeInGroup, which records a
 * TaskTimer keyed by the Runnable and adds the task to its group's list. beforeExecute stamps the
 * start time; afterExecute logs the elapsed and maximum times and drops the bookkeeping; remove
 * drops it for cancelled tasks. Both maps are guarded by locking taskTimers.
 */
package app.executor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 带有监控扩展功能的线程池
 * <p>
 */
public class MonitoredThreadPool extends ThreadPoolExecutor {

    /**
     * Default maximum time given to tasks submitted through execute. The constructor overwrites
     * it, and it is only logged, never enforced.
     */
    public long timeoutMs = 5000;
    public String poolTag = "threadpool";
    /**
     * 用于追踪队列中的任务
     */
    public HashMap<Runnable, TaskTimer> taskTimers = new HashMap<>();
    /**
     * 用于按组追踪任务
     */
    public HashMap<String, List<Runnable>> groupQueues = new HashMap<>();

    public MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, long timeoutMs,
                               TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                               RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.timeoutMs = timeoutMs;
        new ArrayList<>();
    }

    /**
     * 提交任务 并记录该任务的最大耗时(仅用于日志)
     */
    public void schedule(Runnable handler, long maxTimeUse) {
        executeInGroup("default", handler, maxTimeUse);
    }

    // 执行完任务还回调该方法
    @Override
    public void afterExecute(Runnable r, Throwable t) {
        synchronized (taskTimers) {
            // Timers are keyed by the Runnable object, so the same object submitted twice shares
            // one entry. The first completion removes it, and the second completion finds nothing
            // to log.
            TaskTimer remove = taskTimers.remove(r);
            if (remove != null) {
                long used = remove.getElapsedTime();
                MLog.i(poolTag, "execute time:" + used + " maxTime:" + remove.getMaxTime(remove));
                remove.markFinished();
                List<Runnable> runnables = groupQueues.get(remove.getGroup(remove));
                if (runnables != null) {
                    // Only the finished task is taken out of its group's list, and a list emptied
                    // this way stays in groupQueues; remove, by contrast, deletes a group once its
                    // list is empty.
                    if (runnables.size() > 0) {
                        runnables.remove(r);
                    } else {
                        groupQueues.remove(runnables);
                    }
                }
            }
        }
        if (t != null) {
            MLog.e(poolTag, t.getMessage(), t);
        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        synchronized (taskTimers) {
            TaskTimer timer = taskTimers.get(r);
            if (timer != null) {
                timer.markStarted(t);
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        // Routing execute through schedule means tasks sent through submit or invokeAll, which
        // call execute, are tracked too.
        schedule(command, timeoutMs);
    }

    /**
     * 按组记录任务并提交执行
     */
    public void executeInGroup(String group, Runnable handler, long timeout) {
        // A null or empty group name falls back to default.
        if (TextUtils.isEmpty(group))
            group = "default";
        TaskTimer timer = new TaskTimer(group, timeout);

        synchronized (this.taskTimers) {
            // Resubmitting a Runnable that is already tracked moves it: its old timer is replaced,
            // and it is taken out of its previous group's list before being added to the new one.
            TaskTimer previous = this.taskTimers.put(handler, timer);
            if (previous != null) {
                List<Runnable> previousQueue = this.groupQueues.get(previous.getGroup(previous));
                if (previousQueue != null) {
                    previousQueue.remove(handler);
                }
            }
            List<Runnable> queue = this.groupQueues.get(group);
            if (queue == null) {
                queue = new ArrayList<>();
                this.groupQueues.put(group, queue);
            }
            queue.add(handler);
        }
        // Registration happens before the task is handed over, so beforeExecute finds the timer
        // even if a worker picks the task up at once.
        super.execute(handler);
    }

    @Override
    public boolean remove(Runnable task) {
        synchronized (this.taskTimers) {
            TaskTimer info = this.taskTimers.remove(task);
            if (info != null) {
                info.markFinished();
                List<Runnable> queue = this.groupQueues.get(info.getGroup(info));
                if (queue != null) {
                    queue.remove(task);
                    if (queue.size() == 0) {
                        this.groupQueues.remove(info.getGroup(info));
                    }
                }
            }
        }
        // The bookkeeping is removed even when the task is no longer queued and super.remove
        // returns false.
        return super.remove(task);
    }

    public static class TaskTimer {

        public long startTime;
        public String group;
        public long maxTime;

        public TaskTimer(String group, long maxTimeUse) {
            this.group = group;
            this.maxTime = maxTimeUse;
        }

        public static long getMaxTime(@NonNull TaskTimer taskTimer) {
            return taskTimer.maxTime;
        }

        public static String getGroup(@NonNull TaskTimer taskTimer) {
            return taskTimer.group;
        }

        // 使用的总时间
        public long getElapsedTime() {
            // Measured from the last markStarted; for example, a start at 1000 ms and a finish at
            // 1350 ms give 350.
            return System.currentTimeMillis() - this.startTime;
        }

        public void markStarted(Thread currThread) {
            this.startTime = System.currentTimeMillis();
        }

        public void markFinished() {

        }
    }
}
