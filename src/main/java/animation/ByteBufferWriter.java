package animation;

import java.nio.ByteBuffer;

/**
 * Writes bytes into a ByteBuffer that grows as needed; buffer's position is the count written.
 */
public class ByteBufferWriter {
    public ByteBuffer buffer;

    public void putByte(byte b) {
        ensureCapacity((buffer == null ? 0 : buffer.position()) + 1);
        buffer.put(b);
    }

    /**
     * Makes room for capacity bytes in all, keeping what was written.
     */
    public void ensureCapacity(int capacity) {
        if (buffer != null && capacity <= buffer.capacity()) {
            return;
        }
        ByteBuffer grown = ByteBuffer.allocate(Math.max(capacity, buffer == null ? 16 : buffer.capacity() * 2));
        if (buffer != null) {
            buffer.flip();
            grown.put(buffer);
        }
        buffer = grown;
    }
}
