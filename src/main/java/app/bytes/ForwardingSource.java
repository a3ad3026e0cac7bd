/*
 * A base Source that passes read, timeout and close straight to a wrapped source. Subclasses
 * override read or the other calls to add their own behaviour.
 */
package app.bytes;

import java.io.IOException;

/**
 * A source which forwards all calls to another source.
 */
public abstract class ForwardingSource implements Source {

    private final Source delegate;

    public ForwardingSource(Source delegate) {
        this.delegate = delegate;
    }

    public final Source delegate() {
        return delegate;
    }

    /**
     * Returns the same delegate as delegate().
     */
    public final Source _deprecated_delegate() {
        return delegate;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws IOException {
        return delegate.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public String toString() {
        // Shows the runtime subclass name around the delegate's own string, for example
        // MySource(inner).
        return this.getClass().getSimpleName() + "(" + delegate + ")";
    }
}
