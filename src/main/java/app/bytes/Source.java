package app.bytes;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes into a buffer.
 */
public interface Source extends Closeable {

    /**
     * Removes at least 1 and up to byteCount bytes from this and appends them to sink. Returns the
     * number of bytes read, or -1 if this source is exhausted.
     */
    long read(Buffer2 sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
