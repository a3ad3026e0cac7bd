/*
 * Single DES under the provider's default settings for the "DES" transformation, turning UTF-8
 * text into Base64 ciphertext and back. desEncrypt and desDecrypt only fix the mode passed to
 * desCrypt.
 */
package app.crypto;

import app.pay.Logger2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil
{

    public DesUtil()
    {
    }

    // mode 2 decrypts Base64 input, any other mode encrypts UTF-8 text to Base64
    public static String desCrypt(int mode, String data, String key)
    {
        try
        {
            // A key that the provider rejects makes init throw; the catch logs it and returns
            // null.
            SecretKeySpec secretkeyspec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(mode, secretkeyspec);
            byte output[] = cipher.doFinal(mode != 2 ? data.getBytes("UTF-8") : Base642.decode(data));
            return mode == 2 ? new String(output) : Base642.encode(output);
        }
        catch(Exception exception)
        {
            Logger2.logThrowable(exception);
            return null;
        }
    }

    public static String desDecrypt(String data, String key)
    {
        return desCrypt(2, data, key);
    }

    public static String desEncrypt(String data, String key)
    {
        return desCrypt(1, data, key);
    }
}
