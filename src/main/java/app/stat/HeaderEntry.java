package app.stat;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public final class HeaderEntry {

    /**
     * The key as stored: RC4-encrypted with the app's package name and Base64-encoded, so the
     * preference names can't be read off the file.
     */
    public static String encodeKey(Context context, String key) {
        byte[] encrypted = Rc4Cipher.crypt(key.getBytes(StandardCharsets.UTF_8),
                context.getPackageName().getBytes(StandardCharsets.UTF_8));
        return new String(Base64Codec.encodeBase64(encrypted), StandardCharsets.US_ASCII);
    }
}
