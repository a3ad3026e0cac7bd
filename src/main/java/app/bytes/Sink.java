package app.bytes;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes, taken from a buffer.
 */
public interface Sink extends Closeable, Flushable {

    /**
     * Removes byteCount bytes from source and appends them to this.
     */
    void write(Buffer2 source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
