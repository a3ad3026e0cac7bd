/*
 * Runs each task passed to execute on one worker thread, one at a time, in the order the tasks
 * were submitted.
 */
package app.stat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutor {
    public ExecutorService executor = null;

    public SingleThreadExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    public final void execute(Runnable command) {
        this.executor.execute(command);
    }
}
