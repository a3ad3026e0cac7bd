package app.stat;

/**
 * Standard-alphabet Base64 encoder writing into output, which the caller sizes. By default it
 * pads and writes one line (no line breaks); with doBreakLines each 76-character line, and the
 * last one, ends in a line break (CRLF when useCrlf).
 */
public final class Base64Encoder extends BaseCoder {
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final int LINE_GROUPS = 19; // 19 groups of 4 characters per 76-character line

    public boolean doPadding = true;
    public boolean doBreakLines = false;
    public boolean useCrlf = false;

    public boolean process(byte[] input, int len) {
        int op = 0;
        int groups = 0;
        int p = 0;
        for (; p + 3 <= len; p += 3) {
            int v = (input[p] & 0xff) << 16 | (input[p + 1] & 0xff) << 8 | (input[p + 2] & 0xff);
            output[op++] = ALPHABET[(v >> 18) & 0x3f];
            output[op++] = ALPHABET[(v >> 12) & 0x3f];
            output[op++] = ALPHABET[(v >> 6) & 0x3f];
            output[op++] = ALPHABET[v & 0x3f];
            if (doBreakLines && ++groups == LINE_GROUPS) {
                op = lineBreak(op);
                groups = 0;
            }
        }
        int left = len - p;
        if (left > 0) {
            int v = (input[p] & 0xff) << 16 | (left == 2 ? (input[p + 1] & 0xff) << 8 : 0);
            output[op++] = ALPHABET[(v >> 18) & 0x3f];
            output[op++] = ALPHABET[(v >> 12) & 0x3f];
            if (left == 2) {
                output[op++] = ALPHABET[(v >> 6) & 0x3f];
            }
            if (doPadding) {
                output[op++] = '=';
                if (left == 1) {
                    output[op++] = '=';
                }
            }
            groups++;
        }
        if (doBreakLines && groups > 0) {
            op = lineBreak(op);
        }
        outputLength = op;
        return true;
    }

    private int lineBreak(int op) {
        if (useCrlf) {
            output[op++] = '\r';
        }
        output[op++] = '\n';
        return op;
    }
}
