/*
 * Reads 4-byte tags and fixed-width integers in either byte order from a wrapped Reader. Every
 * read goes through one per-thread 4-byte buffer, so no array is allocated per call.
 */
package app.gif.io;

import android.text.TextUtils;

import com.github.penfeizhou.animation.io.FilterReader;
import com.github.penfeizhou.animation.io.Reader;

import java.io.IOException;

/**
 * 二进制文件读取(支持大端、小端)
 */

public class BinaryReader extends FilterReader {

    /**
     * Each thread gets its own 4-byte scratch array, created lazily by ensureBytes; every read
     * overwrites it, so its contents are only valid until the next read on that thread.
     */
    public static ThreadLocal<byte[]> buffers = new ThreadLocal<>();

    public BinaryReader(Reader reader) {
        super(reader);
    }

    public static byte[] ensureBytes() {
        byte[] bytes = buffers.get();
        if (bytes == null) {
            bytes = new byte[4];
            buffers.set(bytes);
        }
        return bytes;
    }

    /**
     * An empty tag, or one not exactly four characters long, returns false without consuming
     * input; otherwise four bytes are always consumed, even on a mismatch. For example, "GIF8"
     * matches the stream bytes 'G','I','F','8' in that order.
     */
    public boolean matchesTag(String tag) throws IOException {
        if (TextUtils.isEmpty(tag) || tag.length() != 4) {
            return false;
        }
        int code = readIntLittleEndian();
        for (int i = 0; i < 4; i++) {
            if (((code >> (8 * i)) & 0xff) != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 读取大端的int值
     *
     * @return 大端的int值
     */
    public int readIntBigEndian() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 4);
        // Example: bytes 00 00 01 02 give (1 << 8) | 2 = 258.
        return (0xff & bytes[3]) | ((0xff & bytes[2]) << 8) | ((0xff & bytes[1]) << 16) | ((0xff & bytes[0]) << 24);
    }

    /**
     * 读取小端的int值
     *
     * @return 小端的int值
     */
    public int readIntLittleEndian() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 4);
        return (0xff & bytes[0]) | ((0xff & bytes[1]) << 8) | ((0xff & bytes[2]) << 16) | ((0xff & bytes[3]) << 24);
    }

    /**
     * 读取大端的short值
     *
     * @return 大端的short值
     */
    public short readShortBigEndian() throws IOException {
        byte[] bytes = ensureBytes();
        read(bytes, 0, 2);
        // Example: bytes 01 02 give 0x0102 = 258; values above 0x7FFF wrap to negative shorts.
        return (short) ((0xff & bytes[1]) | ((0xff & bytes[0]) << 8));
    }
}
