/*
 * Checks that Tasks.await returns a completed task's result and surfaces its failure, and that a
 * task given a result counts as complete and not canceled. The helper runs await on a new thread
 * while the test thread keeps idling the main looper until that thread finishes.
 */
package tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksAwaitTest {

    // await blocks: it runs on a worker while the main looper delivers
    private static <T> T awaitOffMain(Task<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(() -> Tasks.await(task));
        new Thread(future).start();
        // The loop runs at most 500 rounds with a 10 ms sleep each, so about five seconds pass
        // before the check below fails.
        for (int i = 0; i < 500 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("await returned", future.isDone());
        return future.get();
    }

    @Test
    public void awaitGivesTheResultOrTheFailureOfACompletedTask() throws Exception {
        TaskCompletionSource<String> done = new TaskCompletionSource<>();
        done.setResult("done");
        assertEquals("done", awaitOffMain(done.getTask()));
        // a finished task is complete, and not canceled
        assertTrue(done.getTask().isComplete());
        assertFalse(done.getTask().isCanceled());

        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        failed.setException(new IOException("boom"));
        try {
            awaitOffMain(failed.getTask());
            fail();
        } catch (ExecutionException e) {
            // The first getCause unwraps the FutureTask's ExecutionException. The second shows
            // that what await threw carries the IOException as its cause.
            assertEquals("boom", e.getCause().getCause().getMessage());
        }
    }
}
