/*
 * Tests three executor helpers. MainThreadExecutor queues work on the main looper, never inline,
 * with delays and cancel before the looper runs. NamedThreadFactory gives every thread the same
 * name, or a default when the name is empty or null, and applies its priority inside the new
 * thread. SoftRefTask hands its SoftReference to handleReference, or null when made with no
 * object.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExecutorTest {

    @Test
    public void mainThreadExecutorRunsQueuedWorkOnMainLooperUnlessCanceled() {
        MainThreadExecutor executor = new MainThreadExecutor();
        List<String> log = new ArrayList<>();
        Runnable canceled = () -> log.add("canceled");
        // The test thread is the main looper here, yet execute still only posts, so the log stays
        // empty until the looper is idled.
        executor.execute(() -> log.add("posted:" + (Looper.myLooper() == Looper.getMainLooper())));
        executor.execute(canceled);
        executor.postDelayed(() -> log.add("delayed"), 1000);
        // Cancelling before the looper runs removes the queued runnable, so "canceled" is never
        // logged.
        executor.cancel(canceled);
        assertEquals("nothing runs inline", 0, log.size());

        // idle runs only tasks already due, so the 1000 ms delayed task waits for the clock to
        // advance.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("posted:true"), log);
        // Moving the looper's clock forward by one second makes the delayed task due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Arrays.asList("posted:true", "delayed"), log);
    }

    @Test
    public void namedThreadFactoryNamesThreadsAndAppliesPriorityOnRun() throws Exception {
        NamedThreadFactory factory = new NamedThreadFactory(10, "upload");
        AtomicInteger priority = new AtomicInteger(Integer.MIN_VALUE);
        Thread first = factory.newThread(
                () -> priority.set(android.os.Process.getThreadPriority(android.os.Process.myTid())));
        assertEquals("upload", first.getName());
        // No counter is added, so every thread from a factory gets the same name.
        assertEquals("upload", factory.newThread(() -> { }).getName());
        // An empty or null name falls back to "my-pool-thread".
        assertEquals("my-pool-thread", new NamedThreadFactory(0, "").newThread(() -> { }).getName());
        assertEquals("my-pool-thread", new NamedThreadFactory(0, null).newThread(() -> { }).getName());

        first.start();
        first.join();
        assertEquals(10, priority.get());
    }

    @Test
    public void softRefTaskHandsOverItsReferenceOrNull() {
        AtomicReference<SoftReference<String>> seen = new AtomicReference<>();
        String context = "activity";
        new SoftRefTask<String>(context) {
            @Override
            public void handleReference(SoftReference<String> ref) {
                seen.set(ref);
            }
        }.run();
        assertSame(context, seen.get().get());

        new SoftRefTask<String>(null) {
            @Override
            public void handleReference(SoftReference<String> ref) {
                seen.set(ref);
            }
        }.run();
        // seen held a reference from the first task, so null here shows the second task ran and
        // passed null rather than a reference to null.
        assertNull(seen.get());
    }
}
