/*
 * Singleton with three executors built once when the class initializes: a background pool, a
 * lightweight executor taken from app.tasks.TaskExecutors, and a main executor that runs each
 * command inline. The static getters all read from the shared instance.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    public final ExecutorService backgroundExecutor;
    public final Executor lightweightExecutor;
    public final Executor mainExecutor;

    /**
     * Built during class initialization, so all three fields are set before any static getter can
     * run.
     */
    public static final TaskExecutors instance = new TaskExecutors();

    public TaskExecutors() {
        backgroundExecutor = app.tasks.TaskExecutors.createPool();
        // This main executor is a DirectExecutor, so work sent to it runs on whichever thread
        // submits it, not on a dedicated UI thread.
        mainExecutor = new DirectExecutor();
        lightweightExecutor = app.tasks.TaskExecutors.getBackgroundExecutor();
    }

    public static ExecutorService getBackgroundExecutor() {
        return instance.backgroundExecutor;
    }

    public static Executor getLightweightExecutor() {
        return instance.lightweightExecutor;
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    /**
     * Runs each command right away on the calling thread.
     */
    public static final class DirectExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            command.run();
        }
    }
}
