/*
 * Packs a Letter into length-prefixed byte packets and reads them back. encode takes the envelope
 * and body bytes, optionally gzips the body, and when encryption is on adds a keyed digest of
 * AppConfig2.SECRET and encrypts the body with the instance key. concatPackets writes each part
 * behind a five-digit length. decode reads the first two packets, decrypting and decompressing the
 * second as the flags say.
 */
package app.codec.letter;

import app.config.AppConfig2;
import app.crypto.DesEdeCipher;
import app.crypto.DigestUtil;
import app.crypto.GzipUtil;
import app.pay.Logger2;
import app.pay.RandomKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

/**
 * 数据编/解码器
 * <p/>
 * 数据发送前编码入口：<code>encode(Letter letter, boolean compress)</code><br/>
 * 数据接收后解码入口：<code>decode(EncodedLetter encodedLetter)</code>
 */
public final class LetterCodec {

    /**
     * 数据是否需要加密
     */
    public boolean encrypted;
    /**
     * 加/解密需要的密钥
     */
    public String key;

    public LetterCodec(boolean encrypted) {
        this.encrypted = encrypted;
        // Each codec gets its own random key at construction, and encode and decode both read this
        // field.
        key = RandomKeys.randomKey(24);
    }

    /**
     * 解析表示数据长度的字符串，以<code>Intger.parseInt</code>实现为准
     */
    public static int parseLength(String data) {
        return Integer.parseInt(data);
    }

    /**
     * 将各数据块依次拼接，每块前写入5位长度字符串
     */
    public static byte[] concatPackets(byte[]... packets) {
        // Null or no packets gives null rather than an empty array.
        if (packets == null || packets.length == 0) {
            return null;
        }

        byte[] concat = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            for (byte[] packet : packets) {
                String length = formatLength(packet.length);
                // Locale.US keeps the digits ASCII, so for lengths below 100000 the prefix is
                // exactly five bytes, matching the five-byte read in decode.
                dos.write(length.getBytes());
                dos.write(packet);
            }
            dos.flush();
            // Any write failure is logged and leaves concat null, so callers receive null.
            concat = baos.toByteArray();

        } catch (Exception e) {
            Logger2.logThrowable(e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e_) {
                }
            }

            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e_) {
                }
            }
        }

        return concat;
    }

    public static byte[] decryptWithKey(String key, byte[] data) {
        return DesEdeCipher.decryptBytes(key, data);
    }

    public static byte[] deriveDigest(String key, String message) {
        return DigestUtil.digest(key, message);
    }

    public static byte[] encryptWithKey(String key, byte[] data) {
        return DesEdeCipher.encryptBytes(key, data);
    }

    /**
     * 格式化数据长度为所要求的字符串格式
     */
    public static String formatLength(int len) {
        // Zero-pads to five digits, e.g. 42 becomes 00042; lengths of 100000 or more produce more
        // than five characters.
        return String.format(Locale.US, "%05d", len);
    }

    /**
     * 编码
     *
     * @param letter   需要编码的数据
     * @param compress 是否压缩
     * @return 编码后的数据，<code>letter</code>为<code>null</code>时返回<code>null</code>
     */
    public EncodedLetter encode(Letter letter, boolean compress) {
        if (letter == null) {
            return null;
        }

        byte[] envelopBytes = letter.getEnvelope()
                .getBytes();
        // In the unencrypted layout a null body becomes an empty packet, which decode sees as
        // length 00000 and leaves the body null.
        byte[] bodyBytes = letter.getBody() == null ? new byte[0] : letter.getBody()
                .getBytes();

        if (compress) {
            try {
                bodyBytes = GzipUtil.compress(bodyBytes);
            } catch (Exception e) {
                // If gzip fails the raw body is sent and the flag is cleared, so the EncodedLetter
                // never claims compression that did not happen.
                compress = false;
            }
        }

        byte[] resultBytes;

        if (encrypted) {
            byte[] digestBytes = deriveDigest(key, AppConfig2.SECRET);
            byte[] encryptedBytes = encryptWithKey(key, bodyBytes);
            // The encrypted layout is three packets: envelope, digest, encrypted body.
            resultBytes = concatPackets(envelopBytes, digestBytes, encryptedBytes);
        } else {
            // Unencrypted example: envelope abc with body {} gives the bytes 00003abc00002{}.
            resultBytes = concatPackets(envelopBytes, bodyBytes);
        }

        return new EncodedLetter(compress, resultBytes);
    }

    /**
     * 解码
     */
    public Letter decode(EncodedLetter encodedLetter) {
        String envelop = null;
        String body = null;

        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(encodedLetter.getBytes());

            byte[] lengthBytes = new byte[5];
            byte[] contentBytes;
            int ivLength;

            // Reads the first five-byte length, then that many envelope bytes.
            bais.read(lengthBytes);
            ivLength = parseLength(new String(lengthBytes));

            contentBytes = new byte[ivLength];

            bais.read(contentBytes);
            envelop = new String(contentBytes);

            lengthBytes = new byte[5];
            bais.read(lengthBytes);
            ivLength = parseLength(new String(lengthBytes));

            // A zero length, as written for a null or uncompressed empty body, skips decryption
            // and decompression and leaves body null.
            if (ivLength > 0) {
                contentBytes = new byte[ivLength];
                bais.read(contentBytes);

                if (encrypted) {
                    contentBytes = decryptWithKey(key, contentBytes);
                }

                if (encodedLetter.isCompressed()) {
                    contentBytes = GzipUtil.decompress(contentBytes);
                }

                body = new String(contentBytes);
            }
        } catch (Exception e) {
            // A malformed length or a failed decrypt or decompress lands here and keeps whatever
            // was read so far, so a Letter with an envelope but a null body can still be returned.
            Logger2.logThrowable(e);
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e_) {
                }
            }
        }

        if (envelop == null && body == null) {
            return null;
        }

        return new Letter(envelop, body);
    }
}
