/*
 * Checks that a context chain built with plus keeps one element per key, lets a later element
 * replace an earlier one under the same key, drops one with minusKey and prints its interceptor
 * last. It also checks that startCoroutine passes the completion through the context's interceptor
 * before the block's result reaches resumeWith.
 */
package coroutine;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function2;
import org.junit.Test;

public class CoroutineTest {
    /**
     * A and B are separate key instances, so the chain holds an element under each side by side,
     * as the printed order below shows.
     */
    static final ContextChain.ContextKey<Named> A = new ContextChain.ContextKey<Named>() {};
    static final ContextChain.ContextKey<Named> B = new ContextChain.ContextKey<Named>() {};

    static final class Named extends AbstractContextElement {
        final String name;
        Named(ContextChain.ContextKey<?> key, String name) { super(key); this.name = name; }
        @Override public String toString() { return name; }
    }

    static final class Logging extends AbstractContextElement implements Interceptor {
        final List<String> log = new ArrayList<>();
        Logging() { super(Interceptor.KEY); }
        /**
         * Records each interception and hands back the same completion, so the started block still
         * reports to the test's own completion.
         */
        @Override public <T> Completion<T> interceptCompletion(Completion<T> c) { log.add("intercepted"); return c; }
        @Override public String toString() { return "I"; }
    }

    @Test
    public void contextKeepsTheInterceptorLastAndStartsThroughIt() {
        Logging interceptor = new Logging();
        ContextChain context = new Named(A, "a").plus(interceptor).plus(new Named(B, "b"));
        // The interceptor was added second, yet it prints last: a, then b, then I.
        assertEquals("[a, b, I]", context.toString());
        // A second element under A replaces the first instead of joining it.
        assertEquals("a2", context.plus(new Named(A, "a2")).get(A).name);
        assertNull(context.minusKey(A).get(A));
        List<Object> results = new ArrayList<>();
        Completion<String> done = new Completion<String>() {
            @Override public ContextChain getContext() { return context; }
            @Override public void resumeWith(Object result) { results.add(result); }
        };
        Function2<String, Completion<? super String>, Object> block = (receiver, completion) -> receiver + "!";
        // The block returns its value directly instead of suspending, so "hi" plus "!" goes
        // straight to done.resumeWith after one interception.
        CoroutineStarter.<String, String>startCoroutine(block, "hi", done);
        assertEquals(Arrays.asList("intercepted"), interceptor.log);
        assertEquals(Arrays.asList("hi!"), results);
    }
}
