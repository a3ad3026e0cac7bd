/*
 * Tests the app's crypto helpers against JDK references. Base642 must encode like java.util.Base64
 * for every padding case, skip whitespace, and return null for malformed input. DesEdeCipher must
 * produce the same Base64 text as a DESede/CBC/PKCS5Padding cipher with an all-zero IV, and
 * DesUtil must round-trip. Both return null on a wrong key, a short key or bad Base64. GzipUtil
 * must round-trip data larger than one buffer and throw IOException for bytes without a gzip
 * header.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CryptoTest {

    /**
     * Twenty-four ASCII characters give the 24 key bytes that DESede needs.
     */
    private static final String KEY24 = "0123456789abcdefghijklmn";

    @Test
    public void base642MatchesStandardBase64ForEveryTailLength() {
        // Lengths 0 to 7 cover every remainder modulo 3, each with and without whole three-byte
        // groups before it, so every padding case and the empty input are checked.
        for (int len = 0; len <= 7; len++) {
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                // i * 73 - 128 gives -128, -55, 18, 91, then wraps on the byte cast, so signed
                // bytes on both sides of zero are encoded.
                data[i] = (byte) (i * 73 - 128); // mixes negative and positive bytes
            }
            String standard = Base64.getEncoder().encodeToString(data);
            assertEquals("encode, length " + len, standard, Base642.encode(data));
            assertArrayEquals("decode, length " + len, data, Base642.decode(standard));
        }
        // The space, CR, LF and tab are skipped, leaving "TWFu", which decodes to "Man".
        assertArrayEquals("Man".getBytes(), Base642.decode(" TW\r\nFu\t"));
    }

    @Test
    public void base642RejectsMalformedInputWithNull() {
        assertNull("length not a multiple of 4", Base642.decode("TWF"));
        assertNull("bad char in an inner group", Base642.decode("T*FuTWFu"));
        assertNull("bad char in the last group", Base642.decode("TWF*"));
        // With "==", the second character may carry only its top two bits; 'R' has value 17, whose
        // low four bits are 0001, so the input is rejected.
        assertNull("stray bits before '=='", Base642.decode("TR=="));
        // With one "=", the third character's low two bits must be zero; 'G' has value 6, binary
        // 000110, so it is rejected.
        assertNull("stray bits before '='", Base642.decode("TWG="));
    }

    @Test
    public void desEdeEncryptsAsCbcWithZeroIvAndDecryptsBack() throws Exception {
        String text = "{\"uid\":42,\"token\":\"abc\"}";
        Cipher reference = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY24.getBytes(), "DESede"),
                new IvParameterSpec(new byte[8]));
        String expected = Base64.getEncoder().encodeToString(reference.doFinal(text.getBytes()));

        String encrypted = DesEdeCipher.encrypt(KEY24, text);
        assertEquals(expected, encrypted);
        assertEquals(text, DesEdeCipher.decrypt(KEY24, encrypted));
    }

    @Test
    public void desEdeDecryptReturnsNullOnWrongKeyOrMalformedInput() {
        String encrypted = DesEdeCipher.encrypt(KEY24, "secret payload");
        // The reversed key decrypts to bytes whose padding does not check out, and decrypt reports
        // this as null rather than throwing.
        assertNull(DesEdeCipher.decrypt("nmlkjihgfedcba9876543210", encrypted));
        assertNull(DesEdeCipher.decrypt(KEY24, "not*base64"));
        // A 5-byte key is shorter than the 24 bytes DESede needs, so encrypt returns null.
        assertNull("key too short", DesEdeCipher.encrypt("short", "x"));
    }

    @Test
    public void desUtilRoundTripsAndReturnsNullOnBadKeyOrData() {
        // Plain DES takes an 8-byte key, hence the eight-character key string.
        String encrypted = DesUtil.desEncrypt("hello des", "8bytekey");
        assertEquals("hello des", DesUtil.desDecrypt(encrypted, "8bytekey"));
        assertNull("wrong key", DesUtil.desDecrypt(encrypted, "otherkey"));
        assertNull("key too short", DesUtil.desEncrypt("hello des", "key"));
        // '%' is not a Base64 character, so decoding fails before any decryption.
        assertNull("malformed Base64", DesUtil.desDecrypt("%%%%", "8bytekey"));
    }

    @Test
    public void gzipRoundTripsLargeInputAndRejectsNonGzip() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 2000; i++) {
            sb.append(i).append(',');
        }
        // The numbers 0 to 1999, each with a comma, come to 20 + 270 + 3600 + 5000 = 8890 bytes,
        // which spans three 4096-byte chunks.
        byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8); // several 4 KB buffers
        byte[] packed = GzipUtil.compress(data);
        // 0x1f 0x8b is the gzip magic header that any GZIPOutputStream output starts with.
        assertEquals((byte) 0x1f, packed[0]);
        assertEquals((byte) 0x8b, packed[1]);
        assertArrayEquals(data, GzipUtil.decompress(packed));
        try {
            // Plain ASCII lacks the gzip header, so reading it through the gzip stream throws an
            // IOException.
            GzipUtil.decompress(data);
            fail("plain bytes must not decompress");
        } catch (IOException expected) {
        }
    }
}
