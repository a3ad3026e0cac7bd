/*
 * Decodes standard Base64 text into bytes, using a lookup table built once at class load. Leading
 * and trailing characters outside the alphabet are trimmed, and CRLF line breaks every 76
 * characters are skipped. decode works on a whole string, and decodeRange works on a slice of one.
 */
package app.util.codec;

import java.util.Arrays;

public class Base64Codec {

    /**
     * The index of each character in this array is its 6-bit value.
     */
    public static final char[] ALPHABET;
    /**
     * Indexed by character code; entries are -1 for characters outside the alphabet.
     */
    public static final int[] DECODE_TABLE;

    static {
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
        DECODE_TABLE = new int[256];
        Arrays.fill(DECODE_TABLE, -1);
        int index = 0;
        for (char at : ALPHABET) {
            DECODE_TABLE[at] = index;
            index++;
        }
        // '=' maps to 0 rather than -1, so the trim loops keep trailing padding, and a padded
        // quartet adds zero bits.
        DECODE_TABLE[61] = 0;
    }

    public static final byte[] decode(String str) {
        int length = str.length();
        if (length == 0) {
            return new byte[0];
        }
        int start = 0;
        int last = length - 1;
        // skip leading and trailing characters outside the alphabet
        while (start < last && DECODE_TABLE[str.charAt(start) & 255] < 0) {
            start++;
        }
        int end = last;
        while (end > 0 && DECODE_TABLE[str.charAt(end) & 255] < 0) {
            end--;
        }
        // Counts one or two '=' at the trimmed end; these are subtracted from the output length.
        int padding = str.charAt(end) == '=' ? str.charAt(end - 1) == '=' ? 2 : 1 : 0;
        int charCount = (end - start) + 1;
        int separatorCount;
        if (length > 76) {
            // If position 76 holds '\r', the input is treated as CRLF-wrapped, and two separator
            // characters are subtracted per 78-character line.
            separatorCount = (str.charAt(76) == '\r' ? charCount / 78 : 0) << 1;
        } else {
            separatorCount = 0;
        }
        // Each character carries 6 bits. For "TWE=", charCount is 4, so (24 >> 3) - 1 padding
        // gives 2 bytes.
        int byteCount = (((charCount - separatorCount) * 6) >> 3) - padding;
        byte[] bytes = new byte[byteCount];
        // Only whole 3-byte groups go through the fast loop; for "TWE=", fullCount is 0, so
        // everything goes to the tail.
        int fullCount = (byteCount / 3) * 3;
        int pos = 0;
        int groupsInLine = 0;
        while (pos < fullCount) {
            // Four 6-bit values pack into 24 bits, which are then split into three bytes from the
            // high end.
            int bits = DECODE_TABLE[str.charAt(start)] << 18
                    | DECODE_TABLE[str.charAt(start + 1)] << 12
                    | DECODE_TABLE[str.charAt(start + 2)] << 6
                    | DECODE_TABLE[str.charAt(start + 3)];
            start += 4;
            bytes[pos++] = (byte) (bits >> 16);
            bytes[pos++] = (byte) (bits >> 8);
            bytes[pos++] = (byte) bits;
            // skip the line separator after every 76 characters
            if (separatorCount > 0 && ++groupsInLine == 19) {
                start += 2;
                groupsInLine = 0;
            }
        }
        // The tail reads the characters left before the padding into the high bits, then emits
        // only the bytes that byteCount still needs. For "TWE=", three characters fill bits 23..6,
        // and shifts 16 and 8 produce 2 bytes.
        if (pos < byteCount) {
            int bits = 0;
            int j = 0;
            while (start <= end - padding) {
                bits |= DECODE_TABLE[str.charAt(start)] << (18 - (j * 6));
                j++;
                start++;
            }
            int shift = 16;
            while (pos < byteCount) {
                bytes[pos] = (byte) (bits >> shift);
                shift -= 8;
                pos++;
            }
        }
        return bytes;
    }

    /**
     * Same algorithm as decode, but it works only on str[offset, offset + count); the CRLF check
     * looks at offset + 76.
     */
    public static final byte[] decodeRange(String str, int offset, int count) {
        if (count == 0) {
            return new byte[0];
        }
        int start = offset;
        int end = (offset + count) - 1;
        while (start < end && DECODE_TABLE[str.charAt(start) & 255] < 0) {
            start++;
        }
        while (end > 0 && DECODE_TABLE[str.charAt(end) & 255] < 0) {
            end--;
        }
        int padding = str.charAt(end) == '=' ? str.charAt(end - 1) == '=' ? 2 : 1 : 0;
        int charCount = (end - start) + 1;
        int separatorCount;
        if (count > 76) {
            separatorCount = (str.charAt(offset + 76) == '\r' ? charCount / 78 : 0) << 1;
        } else {
            separatorCount = 0;
        }
        int byteCount = (((charCount - separatorCount) * 6) >> 3) - padding;
        byte[] bytes = new byte[byteCount];
        int fullCount = (byteCount / 3) * 3;
        int pos = 0;
        int groupsInLine = 0;
        while (pos < fullCount) {
            int bits = DECODE_TABLE[str.charAt(start)] << 18
                    | DECODE_TABLE[str.charAt(start + 1)] << 12
                    | DECODE_TABLE[str.charAt(start + 2)] << 6
                    | DECODE_TABLE[str.charAt(start + 3)];
            start += 4;
            bytes[pos++] = (byte) (bits >> 16);
            bytes[pos++] = (byte) (bits >> 8);
            bytes[pos++] = (byte) bits;
            // skip the line separator after every 76 characters
            if (separatorCount > 0 && ++groupsInLine == 19) {
                start += 2;
                groupsInLine = 0;
            }
        }
        if (pos < byteCount) {
            int bits = 0;
            int j = 0;
            while (start <= end - padding) {
                bits |= DECODE_TABLE[str.charAt(start)] << (18 - (j * 6));
                j++;
                start++;
            }
            int shift = 16;
            while (pos < byteCount) {
                bytes[pos] = (byte) (bits >> shift);
                shift -= 8;
                pos++;
            }
        }
        return bytes;
    }
}
