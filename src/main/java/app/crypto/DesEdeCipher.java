/*
 * Triple-DES encryption (CBC mode, PKCS5 padding) for strings and byte arrays. The String methods
 * convert text through the platform default charset and Base642, and the byte methods do the
 * cipher work. Each call builds its own key spec, IV and Cipher, so calls share no state.
 * Exceptions are caught in all four methods, which then return null.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEdeCipher
{

    /**
     * Public and not final, so it can be reassigned; both byte methods read it on each call.
     */
    public static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public DesEdeCipher()
    {
    }

    public static String encrypt(String key, String data)
    {
        String result = null;
        try
        {
            result = Base642.encode(encryptBytes(key, data.getBytes()));
        }
        catch(Exception exception)
        {
            return result;
        }
        return result;
    }

    public static String decrypt(String key, String data)
    {
        String result = null;
        try
        {
            // Malformed Base64 decodes to null, so decryptBytes returns null, new String then
            // throws, and the catch returns the still-null result.
            byte bytes[] = decryptBytes(key, Base642.decode(data));
            String text = new String(bytes);
            result = text;
        }
        catch(Exception exception)
        {
            return result;
        }
        return result;
    }

    public static byte[] encryptBytes(String key, byte data[])
    {
        byte result[] = null;
        try
        {
            // The key bytes come from the platform default charset, so a key string must encode
            // identically wherever the data is decrypted.
            javax.crypto.spec.SecretKeySpec secretkeyspec = new SecretKeySpec(key.getBytes(), "DESede");
            // decryptBytes builds its IV the same way; CBC decryption recovers the plaintext only
            // when both sides use the same IV.
            IvParameterSpec ivparameterspec = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretkeyspec, ivparameterspec);
            byte output[] = cipher.doFinal(data);
            result = output;
        }
        catch(Exception exception)
        {
            // On failure a stack trace is printed and null returned, which encrypt passes on
            // through Base642.encode as null.
            exception.printStackTrace();
        }
        return result;
    }

    public static byte[] decryptBytes(String key, byte data[])
    {
        byte result[] = null;
        try
        {
            javax.crypto.spec.SecretKeySpec secretkeyspec = new SecretKeySpec(key.getBytes(), "DESede");
            IvParameterSpec ivparameterspec = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 2 is Cipher.DECRYPT_MODE; a wrong key or bad padding ends in the empty catch, and
            // the method returns null.
            cipher.init(2, secretkeyspec, ivparameterspec);
            byte output[] = cipher.doFinal(data);
            result = output;
        }
        catch(Exception exception) { }
        return result;
    }
}
