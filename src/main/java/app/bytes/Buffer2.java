/*
 * Keeps bytes in a circular list of segments, with the total readable count tracked in size.
 * Writes copy into the tail segment and add a new segment when the tail is full, not owned or
 * shared. Reads and skips consume from head and pop each segment once it is emptied. read() and
 * write(Buffer2, long) move bytes between buffers by copying segment by segment and adjusting both
 * sizes.
 */
package app.bytes;

import java.io.EOFException;

/**
 * An in-memory queue of bytes held in segments. It is both a source (bytes are read from its head)
 * and a sink (bytes are appended at its tail).
 */
public final class Buffer2 implements Source, Sink {
    public Segment head;
    public long size;

    /**
     * Fills the tail up to Segment.SIZE and continues in fresh segments: 10000 bytes into an empty
     * buffer fill one segment with 8192 and a second with 1808. size is raised once, after all
     * copying.
     */
    public Buffer2 write(byte[] source, int offset, int byteCount) {
        ByteUtil.checkOffsetAndCount(source.length, offset, byteCount);
        int limit = offset + byteCount;
        while (offset < limit) {
            Segment tail = writableSegment(1);
            int toCopy = Math.min(limit - offset, Segment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        size += byteCount;
        return this;
    }

    /**
     * Drains the whole buffer by copying each segment's readable range in list order and popping
     * it, so afterwards head is null and size is 0.
     */
    public byte[] readByteArray() {
        byte[] result = new byte[(int) size];
        int offset = 0;
        while (head != null) {
            int count = head.limit - head.pos;
            System.arraycopy(head.data, head.pos, result, offset, count);
            offset += count;
            head = head.pop();
        }
        size = 0;
        return result;
    }

    /**
     * Discards byteCount bytes from the head of this buffer.
     */
    public void skip(long byteCount) throws EOFException {
        // Each pass discards at most what the head segment holds and pops it once empty. Running
        // out of segments before byteCount reaches zero throws EOFException, and the bytes already
        // skipped stay gone.
        while (byteCount > 0) {
            if (head == null) {
                throw new EOFException();
            }
            int toSkip = (int) Math.min(byteCount, head.limit - head.pos);
            size -= toSkip;
            byteCount -= toSkip;
            head.pos += toSkip;
            if (head.pos == head.limit) {
                head = head.pop();
            }
        }
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        // An empty buffer reports exhaustion with -1. Otherwise at most size bytes move, so asking
        // for 100 from a 30-byte buffer moves 30 and returns 30.
        if (size == 0) {
            return -1L;
        }
        long count = Math.min(byteCount, size);
        sink.write(this, count);
        return count;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        // Copying from itself would read segments while appending to the same list.
        if (source == this) {
            throw new IllegalArgumentException("source == this");
        }
        ByteUtil.checkOffsetAndCount(source.size, 0, byteCount);
        while (byteCount > 0) {
            Segment segment = source.head;
            // Takes at most the source head's readable bytes per pass. The source's pos and size
            // drop by the same count that this buffer gains, which keeps both sizes consistent.
            int count = (int) Math.min(byteCount, segment.limit - segment.pos);
            write(segment.data, segment.pos, count);
            segment.pos += count;
            source.size -= count;
            byteCount -= count;
            if (segment.pos == segment.limit) {
                source.head = segment.pop();
            }
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() {
    }

    // The tail segment, or a new one, with room for minCapacity bytes that this buffer may write.
    private Segment writableSegment(int minCapacity) {
        // The first segment links to itself in both directions, forming a one-element circle.
        if (head == null) {
            head = new Segment();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        // A shared or unowned tail must not be written into, so a fresh segment is pushed after
        // it, just as when the tail lacks minCapacity bytes of room.
        if (tail.limit + minCapacity > Segment.SIZE || !tail.owner || tail.shared) {
            tail = tail.push(new Segment());
        }
        return tail;
    }
}
