package hex;

/**
 * The lower-case hexadecimal digits, indexed by nibble value.
 */
public final class HexChars {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static char[] getDigits() {
        return DIGITS;
    }
}
