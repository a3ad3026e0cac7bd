/*
 * Checks the three completion adapters in app.tasks by handing each one an already settled task on
 * the inline main executor. Each adapter logs what it delivered, and the tests compare the logs:
 * success goes only to the success and complete listeners, and failure goes only to the failure
 * and complete listeners.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;

public class CompletionsTest {

    /**
     * A settled task answering as app.tasks.CompletableTask (the app's Task) does once settled:
     * complete, not canceled.
     */
    static final class SettledTask extends Task<String> {
        final String result;
        final Exception exception;

        SettledTask(String result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override public boolean isComplete() { return true; }
        @Override public boolean isCanceled() { return false; }
        @Override public boolean isSuccessful() { return exception == null; }
        @Override public Exception getException() { return exception; }
        @Override public String getResult() { return result; }
        /**
         * Registering listeners throws, so the completions must read the settled result directly
         * rather than wait on the task.
         */
        @Override public Task<String> addOnCompleteListener(OnCompleteListener<String> l) { throw new UnsupportedOperationException(); }
        @Override public Task<String> addOnFailureListener(OnFailureListener l) { throw new UnsupportedOperationException(); }
        @Override public Task<String> addOnSuccessListener(OnSuccessListener<String> l) { throw new UnsupportedOperationException(); }
    }

    /** Feeds the task to all three completions on the app's main (inline) executor. */
    private static List<String> deliver(Task<String> task) {
        // The main executor runs work inline, so every log entry is written before onComplete
        // returns.
        Executor executor = tasks.TaskExecutors.getMainExecutor();
        List<String> log = new ArrayList<>();
        new OnSuccessCompletion<String>(executor, r -> log.add("success:" + r)).onComplete(task);
        new OnFailureCompletion<String>(executor, e -> log.add("failure:" + e.getMessage())).onComplete(task);
        // Logs whether the continuation was given the very task that was delivered.
        new ContinuationCompletion<String>(executor, t -> log.add("complete:" + (t == task))).onComplete(task);
        return log;
    }

    @Test
    public void successReachesSuccessAndCompleteListenersOnly() {
        // The success completion logs the result; the failure completion logs nothing; the
        // continuation logs last.
        assertEquals(Arrays.asList("success:done", "complete:true"),
                deliver(new SettledTask("done", null)));
    }

    @Test
    public void failureReachesFailureAndCompleteListenersOnly() {
        assertEquals(Arrays.asList("failure:boom", "complete:true"),
                deliver(new SettledTask(null, new IllegalStateException("boom"))));
    }
}
