/*
 * Checks that RingBuffer keeps first-in, first-out order when it has to grow while its head sits
 * past index zero, and that a drained buffer reports empty.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RingBufferTest {

    @Test
    public void keepsFifoOrderWhileGrowingFromAWrappedHead() {
        RingBuffer<Integer> buffer = new RingBuffer<>();
        for (int i = 0; i < 10; i++) {
            buffer.add(-1);
        }
        for (int i = 0; i < 10; i++) {
            buffer.poll(); // head now sits at index 10, so the next adds wrap around
        }
        for (int i = 0; i < 40; i++) {
            buffer.add(i); // grows 16 -> 32 -> 64
        }
        for (int i = 0; i < 40; i++) {
            assertEquals(Integer.valueOf(i), buffer.poll());
        }
        assertTrue(buffer.isEmpty());
        // Polling an empty buffer returns null instead of throwing.
        assertNull(buffer.poll());
    }
}
