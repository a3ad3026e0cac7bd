/*
 * Checks two byte utilities against plain references. The first test builds a string from pieces
 * of three arrays and compares it with a flat ByteString by equality, hash, digest and range
 * checks. It then pushes the bytes through a forwarding source and a discarding sink. The second
 * test checks that a SocketTimeout closes its socket once the deadline passes and reports the
 * timeout on exit.
 */
package app.bytes;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class BytesTest {

    @Test
    public void segmentedBytesMatchFlatOnesAndPassThroughBuffers() throws IOException {
        // "Hel" from the middle of the first array, then "lo, wor", then "ld"
        byte[][] segments = {"xxHel".getBytes(), "lo, wor".getBytes(), "ld!".getBytes()};
        // With the directory read as running ends 3, 10, 12 and start indexes 2, 0, 0, the pieces
        // are "Hel", "lo, wor" and "ld", twelve bytes in all; the "!" after the last end is
        // outside the string.
        SegmentedByteString segmented = new SegmentedByteString(segments, new int[]{3, 10, 12, 2, 0, 0});
        ByteString flat = new ByteString("Hello, world".getBytes(StandardCharsets.UTF_8));

        // Equality is asserted both ways and with equal hashes, so a segmented and a flat string
        // can be mixed as map keys.
        assertEquals(flat, segmented);
        assertEquals(segmented, flat);
        assertEquals(flat.hashCode(), segmented.hashCode());
        assertEquals(flat.digest("MD5"), segmented.digest("MD5"));
        // Offset 2 starts inside the first piece and the six bytes run into the second, so the
        // comparison must cross a segment boundary.
        assertTrue(segmented.rangeEquals(2, "llo, w".getBytes(), 0, 6));
        assertFalse(segmented.rangeEquals(2, "llo, W".getBytes(), 0, 6));

        Buffer2 buffer = new Buffer2();
        segmented.write(buffer, 0, 12);
        Source source = new ForwardingSource(buffer) {};
        Buffer2 out = new Buffer2();
        // Twelve bytes move in reads of at most 5 (5, 5, 2) until the source reports -1.
        while (source.read(out, 5) != -1) { }
        assertEquals(0, buffer.size);
        // Dropping 7 bytes of "Hello, world" from out leaves the last 5, "world".
        new DiscardingSink().write(out, 7);
        assertEquals("world", new String(out.readByteArray(), StandardCharsets.UTF_8));

        Buffer2 part = new Buffer2();
        segmented.write(part, 2, 6);
        assertEquals("llo, w", new String(part.readByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void socketTimeoutClosesTheSocket() throws Exception {
        Socket socket = new Socket();
        SocketTimeout timeout = new SocketTimeout(socket);
        // The Socket is never connected, so only the watchdog started by enter can close it.
        timeout.timeout(20, TimeUnit.MILLISECONDS);
        timeout.enter();
        // Polls every 10 ms for up to about 2 seconds, well past the 20 ms deadline, and stops
        // early once the socket is closed.
        for (int i = 0; i < 200 && !socket.isClosed(); i++) {
            Thread.sleep(10);
        }
        assertTrue(socket.isClosed());
        // Passing null to exit still yields a SocketTimeoutException because the deadline fired.
        assertTrue(timeout.exit(null) instanceof SocketTimeoutException);
    }
}
