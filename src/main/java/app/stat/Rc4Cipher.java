/*
 * Implements the RC4 stream cipher. A 256-entry permutation is scrambled with the key, then a
 * keystream byte is XORed onto each input byte, so output length equals input length and the same
 * call both encrypts and decrypts. encryptWithKey and decryptWithKey use one fixed key, so each
 * undoes the other.
 */
package app.stat;

import android.util.Base64;

public final class Rc4Cipher {
    public static byte[] crypt(byte[] src, byte[] token) {
        int j = 0;
        int[] s = new int[256];
        int[] k = new int[256];
        int keySize = token.length;
        if (keySize <= 0 || keySize > 256) {
            throw new IllegalArgumentException("key must be between 1 and 256 bytes");
        }
        int i;
        for (i = 0; i < 256; i++) {
            s[i] = i;
            // The key repeats across all 256 slots, so a 16-byte key is laid down 16 times. Key
            // bytes are signed, and the & 255 below keeps j in 0..255 even when a sum is negative.
            k[i] = token[i % keySize];
        }
        for (i = 0; i < 256; i++) {
            j = ((k[i] + s[i]) + j) & 255;
            int tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
        }
        byte[] out = new byte[src.length];
        int i2 = 0;
        int between = 0;
        for (j = 0; j < src.length; j++) {
            i2 = (i2 + 1) & 255;
            between = (s[i2] + between) & 255;
            int tmp2 = s[i2];
            s[i2] = s[between];
            s[between] = tmp2;
            int index = (s[i2] + s[between]) & 255;
            out[j] = (byte) (src[j] ^ s[index]);
        }
        return out;
    }

    public static byte[] encryptWithKey(byte[] rawMessage) {
        return crypt(rawMessage, Base64.decode("MDNhOTc2NTExZTJjYmUzYTdmMjY4MDhmYjdhZjNjMDU=", 0));
    }

    public static byte[] decryptWithKey(byte[] encryptedMessage) {
        return crypt(encryptedMessage, Base64.decode("MDNhOTc2NTExZTJjYmUzYTdmMjY4MDhmYjdhZjNjMDU=", 0));
    }
}
