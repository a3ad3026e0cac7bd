/*
 * Encodes bytes as Base32 text with a caller-supplied 32-character alphabet, optional lowercasing
 * and optional '=' padding. Input is read in 5-byte blocks, each split into eight 5-bit indices
 * into the alphabet. paddingCount maps the real byte count in the last block to how many of the
 * eight output characters are left out.
 */
package encoding;

import java.io.ByteArrayOutputStream;

public class Base32Encoder {

    public String alphabet;
    public boolean padding;
    public boolean lowerCase;

    public Base32Encoder(String alphabet, boolean padding, boolean lowerCase) {
        this.alphabet = alphabet;
        this.padding = padding;
        this.lowerCase = lowerCase;
    }

    public String encode(byte[] inBuf) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Rounds up, so 7 bytes give (7+4)/5 = 2 blocks and an empty array gives 0 blocks and an
        // empty string.
        int encodedBytes = (inBuf.length + 4) / 5;
        for (int n = 0; n < encodedBytes; n++) {
            short[] buffer = {0, 0, 0, 0, 0};
            // Counts the real bytes in this block; it is at least 1 because n*5 is always below
            // inBuf.length.
            int l = 5;
            for(int i = 0; i < 5; i++) {
                int j = n * 5 + i;
                if (j < inBuf.length) {
                    buffer[i] = (short)(inBuf[j] & 0xff);
                } else {
                    buffer[i] = 0;
                    l--;
                }
            }
            // Because l is 1 to 5, rest is never -1 here.
            int rest = paddingCount(l);

            // split the 40-bit block into eight 5-bit groups
            byte[] bin = new byte[8];
            bin[0] = (byte)((buffer[0] >> 3) & 0x1f);
            bin[1] = (byte)(((buffer[0] & 0x07) << 2 | ((buffer[1] >> 6) & 0x03)) & 0x1f);
            bin[2] = (byte)((buffer[1] >> 1) & 0x1f);
            bin[3] = (byte)(((buffer[1] & 0x01) << 4 | ((buffer[2] >> 4) & 0x0f)) & 0x1f);
            bin[4] = (byte)(((buffer[2] & 0x0f) << 1 | ((buffer[3] >> 7) & 0x01)) & 0x1f);
            bin[5] = (byte)((buffer[3] >> 2) & 0x1f);
            bin[6] = (byte)(((buffer[3] & 0x03) << 3 | ((buffer[4] >> 5) & 0x07)) & 0x1f);
            bin[7] = (byte)(buffer[4] & 0x1f);

            // Example: a final block of 2 bytes gives rest 4, so 4 characters are written plus 4
            // '=' when padding is on.
            int count = 8 - rest;
            for (int m = 0; m < count; m++) {
                // The alphabet must hold at least 32 characters, since indices run from 0 to 31.
                char c = alphabet.charAt(bin[m]);
                if (lowerCase) {
                    c = Character.toLowerCase(c);
                }
                out.write(c);
            }
            if (padding) {
                for (int k = count; k < 8; k++) {
                    out.write(61); // ASCII for '='
                }
            }
        }

        // Decodes with the platform default charset.
        return new String(out.toByteArray());
    }


    /**
     * Determines the number of padding characters (equal signs)
     *
     * @param bufferSize
     *            The number of input bytes in the block.
     *
     * @return
     *              The number of equal signs, or -1 for an invalid size
     */
    public static int paddingCount(int bufferSize) {
        switch (bufferSize) {
            case 5: return 0;
            case 4: return 1;
            case 3: return 3;
            case 2: return 4;
            case 1: return 6;
        }
        return -1;
    }




}
