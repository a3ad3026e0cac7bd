/*
 * Compares Base64Codec's output with the bytes the JDK's Base64 encoders started from, across
 * short padded inputs, whitespace around the text, empty input, a 200-byte single line, MIME text
 * with CRLF breaks and a range inside other characters. It also checks that IdentityMap matches
 * keys by reference rather than by equals, with every key forced into one bucket.
 */
package app.util.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Base64;
import org.junit.Test;

public class CodecTest {

    /**
     * Builds a fixed byte pattern that changes with every position, so a decoding slip shows at
     * once; for i = 1 the byte is 1 * 31 + 7 = 38.
     */
    private static byte[] sample(int len) {
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        return data;
    }

    @Test
    public void decodesPaddedTextAndTrimsOuterJunk() {
        // Lengths one to six cover each padding case: one byte encodes with two pad characters,
        // two bytes with one, three with none, and then the cycle repeats.
        for (int len = 1; len <= 6; len++) {
            byte[] data = sample(len);
            assertArrayEquals("length " + len, data,
                    Base64Codec.decode(Base64.getEncoder().encodeToString(data)));
        }
        assertArrayEquals("Man".getBytes(), Base64Codec.decode(" \tTWFu\r\n"));
        assertEquals(0, Base64Codec.decode("").length);
    }

    @Test
    public void decodesLongTextWithAndWithoutCrlfLineBreaks() {
        byte[] data = sample(200);
        String oneLine = Base64.getEncoder().encodeToString(data);
        String mime = Base64.getMimeEncoder().encodeToString(data); // 76-char lines, CRLF
        assertEquals('\r', mime.charAt(76));
        assertArrayEquals("single line", data, Base64Codec.decode(oneLine));
        assertArrayEquals("CRLF lines", data, Base64Codec.decode(mime));
        // The MIME text starts at offset 3, after xyz, and the trailing !! must not be read as
        // part of it.
        assertArrayEquals("range", data,
                Base64Codec.decodeRange("xyz" + mime + "!!", 3, mime.length()));
    }

    @Test
    public void identityMapKeysByReferenceAcrossACollisionChain() {
        IdentityMap<String, Integer> map = new IdentityMap<>(1); // one bucket: every key collides
        String a = "key";
        String b = new String("key");
        assertFalse(map.put(a, 1));
        assertFalse("equal but distinct key is new", map.put(b, 2));
        assertTrue("same reference replaces", map.put(a, 3));
        assertEquals(Integer.valueOf(3), map.get(a));
        assertEquals(Integer.valueOf(2), map.get(b));
        // A third equal string built fresh is yet another reference, so it finds nothing.
        assertNull(map.get(new String("key")));
    }
}
