/*
 * Decodes Base64 in one pass, using a 256-entry table built once that maps each alphabet byte to
 * its 6-bit value and every other byte to -1. process packs each four values into three bytes,
 * then writes the one or two bytes of a trailing partial group and records the total in
 * outputLength.
 */
package app.stat;

/**
 * Standard-alphabet Base64 decoder writing into output, which the caller sizes. Whitespace is
 * skipped, and padding at the end may be left out.
 */
public final class Base64Decoder extends BaseCoder {
    private static final int[] DECODE = new int[256];

    static {
        java.util.Arrays.fill(DECODE, -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            DECODE[alphabet.charAt(i)] = i;
        }
    }

    public Base64Decoder(byte[] output) {
        this.output = output;
    }

    /**
     * Returns false if the input is not Base64.
     */
    public boolean process(byte[] input, int len) {
        int op = 0;
        int value = 0;
        int count = 0;
        int padding = 0;
        for (int i = 0; i < len; i++) {
            int c = input[i] & 0xff;
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            if (c == '=') {
                padding++;
                continue;
            }
            int d = DECODE[c];
            // Any non-alphabet character fails, and so does any data character after an '=', which
            // keeps padding at the end only.
            if (d < 0 || padding > 0) {
                return false;
            }
            value = value << 6 | d;
            if (++count == 4) {
                output[op++] = (byte) (value >> 16);
                output[op++] = (byte) (value >> 8);
                output[op++] = (byte) value;
                value = 0;
                count = 0;
            }
        }
        // A single leftover character cannot make a byte, and with padding the characters plus '='
        // signs must fill exactly one group: for "QQ==", count 2 plus padding 2 gives 4 and
        // passes.
        if (count == 1 || padding > 2 || (padding > 0 && count + padding != 4)) {
            return false;
        }
        if (count == 2) {
            // Two characters carry 12 bits, of which the low 4 are dropped: for "QQ" the value is
            // 16<<6|16 = 1040, and 1040>>4 = 65.
            output[op++] = (byte) (value >> 4);
        } else if (count == 3) {
            output[op++] = (byte) (value >> 10);
            output[op++] = (byte) (value >> 2);
        }
        outputLength = op;
        return true;
    }
}
