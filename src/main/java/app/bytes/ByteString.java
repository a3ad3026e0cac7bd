/*
 * Wraps a byte array as given, so equality and hashing follow its content. equals compares length
 * first, then the bytes. hashCode computes Arrays.hashCode once and caches it in a transient
 * field. Conversions yield UTF-8 text, unwrapped Base64, lowercase ASCII copies, digests and a hex
 * toString. The write methods append the bytes to a Buffer2 or an OutputStream.
 */
package app.bytes;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * An immutable sequence of bytes, compared and hashed by content.
 */
public class ByteString implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final ByteString EMPTY = new ByteString(new byte[0]);

    /**
     * The constructor stores this array as passed, and getData and asByteArray hand out the same
     * array, so changing it alters equality and can leave the cached hash stale.
     */
    private final byte[] data;
    // 0 until first computed
    private transient int hashCode;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return data;
    }

    public int getSize() {
        return data.length;
    }

    public String utf8() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String base64() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns a clone, so changes to the result never reach this ByteString.
     */
    public byte[] toByteArray() {
        return data.clone();
    }

    /**
     * The bytes themselves, not a copy: callers must not change them.
     */
    public byte[] asByteArray() {
        return data;
    }

    public byte internalGet(int pos) {
        return data[pos];
    }

    public ByteString toAsciiLowercase() {
        byte[] lower = data.clone();
        for (int i = 0; i < lower.length; i++) {
            // Only A to Z shift: subtracting ('A' - 'a') adds 32, turning 'Q' (81) into 'q' (113).
            // Every other byte, including non-ASCII ones, is kept.
            if (lower[i] >= 'A' && lower[i] <= 'Z') {
                lower[i] = (byte) (lower[i] - ('A' - 'a'));
            }
        }
        return new ByteString(lower);
    }

    public ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked AssertionError rather than a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Swaps roles and delegates to the other's byte-array overload, so bounds are checked
        // against both arrays there.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges must lie wholly inside their arrays, or the result is false without
        // comparing. With data of length 5, offset 3 and byteCount 3, the check fails because 3 >
        // 5 - 3.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && ByteUtil.rangeEquals(data, offset, other, otherOffset, byteCount);
    }

    /**
     * Appends byteCount bytes starting at offset to buffer.
     */
    public void write(Buffer2 buffer, int offset, int byteCount) {
        buffer.write(data, offset, byteCount);
    }

    public void write(OutputStream out) throws IOException {
        out.write(data);
    }

    protected final int cachedHashCode() {
        return hashCode;
    }

    protected final void storeHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Sizes are compared first, so arrays of different length are rejected before any byte is
        // examined.
        return other instanceof ByteString && ((ByteString) other).getSize() == data.length
                && ((ByteString) other).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A cached 0 means not yet computed, so content whose hash is 0 is rehashed on each call,
        // still with the right result.
        if (result == 0) {
            result = Arrays.hashCode(data);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // The capacity of data.length * 2 allows about two hex characters per byte.
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(ByteUtil.byteToHex(b));
        }
        return "[size=" + data.length + " hex=" + hex + "]";
    }
}
