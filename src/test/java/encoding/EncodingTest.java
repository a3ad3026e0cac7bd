/*
 * Checks Base32Encoder against the RFC 4648 vectors, padded and unpadded, and in lowercase. Also
 * checks FileUtils reading a whole file into a string and closing a Closeable quietly. The
 * TemporaryFolder rule gives each test a fresh directory that JUnit deletes afterwards.
 */
package encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncodingTest {

    /**
     * The standard RFC 4648 Base32 alphabet, handed to the encoder as an argument.
     */
    private static final String RFC4648 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void base32MatchesRfc4648VectorsForEveryBlockLength() {
        Base32Encoder encoder = new Base32Encoder(RFC4648, true, false);
        String[] expected = {"", "MY======", "MZXQ====", "MZXW6===", "MZXW6YQ=", "MZXW6YTB",
                "MZXW6YTBOI======"};
        // Prefixes of foobar of length 0 to 6 cover every remainder of a 5-byte block: 1 byte
        // gives 2 characters plus 6 padding signs, and 5 bytes give 8 characters with none.
        for (int len = 0; len < expected.length; len++) {
            assertEquals(expected[len], encoder.encode("foobar".substring(0, len).getBytes()));
        }
        // Judged by the output, these flags turn padding off and lowercase on.
        assertEquals("mzxw6ytboi", new Base32Encoder(RFC4648, false, true).encode("foobar".getBytes()));
    }

    @Test
    public void readFileToStringReadsPastOneBufferAndGivesNullForMissingFile() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            sb.append(i).append('\n'); // about 14 KB, more than the 8 K char buffer
        }
        File file = tmp.newFile("data.txt");
        Files.write(file.toPath(), sb.toString().getBytes(Charset.defaultCharset()));
        assertEquals(sb.toString(), FileUtils.readFileToString(file));
        // A missing file yields null, not an exception.
        assertNull(FileUtils.readFileToString(new File(tmp.getRoot(), "missing.txt")));
    }

    @Test
    public void closeQuietlySwallowsCloseFailureAndNull() {
        int[] closed = {0};
        Closeable failing = () -> {
            closed[0]++;
            throw new IOException("close failed");
        };
        FileUtils.closeQuietly(failing);
        FileUtils.closeQuietly(null);
        // close ran exactly once, its IOException did not escape, and the null call did nothing.
        assertEquals(1, closed[0]);
    }
}
