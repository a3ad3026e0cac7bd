/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV read
 * once from a native call when the single shared instance is built. Ciphertext is carried as
 * Base64 text, and both methods return null when setup failed or any step throws.
 */
package gnss.nav;

import android.util.Base64;

import com.baidu.location.Jni;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {
    public static class InstanceHolder {
        public static CipherHelper instance = new CipherHelper();
        static public CipherHelper getInstance() {
            return instance;
        }
    }
    public boolean ready = false;
    public String[] keys = null;
    public CipherHelper() {
        try {
            // key and IV come from native code as "key|iv"
            String keyPair = Jni.MA5();
            if (keyPair != null && keyPair.contains("|")) {
                // String.split takes a regular expression, so the bar must be escaped; split also
                // drops trailing empty parts, so "abc|" yields one element and leaves ready false.
                String separator = "\\|";
                keys = keyPair.split(separator);
                if (keys != null && keys.length == 2) {
                    ready = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CipherHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Key and IV are the raw UTF-8 bytes of the two parts; AES accepts only 16, 24 or 32 key bytes
     * and CBC a 16-byte IV, otherwise init throws and null is returned.
     */
    public synchronized String encrypt(String source) {
        if (ready != true) {
            return null;
        }

        String result = null;
        try {
            IvParameterSpec iv = new IvParameterSpec(keys[1].getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(keys[0].getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(source.getBytes());
            final String base64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
            result = base64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized String decrypt(String encrypted) {
        if (ready != true) {
            return null;
        }

        try {
            IvParameterSpec iv = new IvParameterSpec(keys[1].getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(keys[0].getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // Reverses encrypt with the same key and IV and reads the bytes as UTF-8; a wrong key
            // or damaged input typically fails the padding check and yields null.
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(original, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public  boolean isReady() {
        return ready;
    }
}
