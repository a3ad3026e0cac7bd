package app.gif.io;

import animation.ByteBufferWriter;

import java.nio.ByteOrder;

/**
 * Write bytes to buffer
 */

public class EndianWriter extends ByteBufferWriter {
    /**
     * write int in little bytes order
     *
     * @param value int to write
     */
    public void writeIntLittleEndian(int value) {
        // Lowest byte first: 0x01020304 is written as 04 03 02 01.
        putByte((byte) (value & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
        putByte((byte) ((value >> 16) & 0xff));
        putByte((byte) ((value >> 24) & 0xff));
    }

    /**
     * write int in big bytes order
     *
     * @param value int to write
     */
    public void writeIntBigEndian(int value) {
        // Highest byte first: 0x01020304 is written as 01 02 03 04.
        putByte((byte) ((value >> 24) & 0xff));
        putByte((byte) ((value >> 16) & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
        putByte((byte) (value & 0xff));
    }

    @Override
    public void ensureCapacity(int capacity) {
        super.ensureCapacity(capacity);
        // Sets big-endian order after each capacity change; the putByte writes above do not depend
        // on it.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }
}
