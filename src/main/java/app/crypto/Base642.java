/*
 * Implements standard Base64 (A–Z, a–z, 0–9, '+', '/', with '=' padding) using two lookup tables
 * that the static initializer fills before any method can run. encode packs each three bytes into
 * four table characters and pads a trailing one- or two-byte group. decode strips whitespace in
 * place, requires whole four-char quads and reverses the packing. Quads that fail the character or
 * padding checks make decode return null, and null input to either method yields null.
 */
package app.crypto;

public final class Base642
{

    /**
     * Maps each 6-bit value 0..63 to its alphabet character, indexed by the value.
     */
    public static final char encodeTable[] = new char[64];
    /**
     * Indexed by ASCII code; holds each alphabet character's 6-bit value and -1 for everything
     * else, including '='. Codes of 128 or more fall outside it, so lookups must go through
     * isBase64Char first.
     */
    public static final byte decodeTable[] = new byte[128];

    static 
    {
        // Every entry starts invalid so that only the ranges set below decode.
        for(int i = 0; i < 128; i++)
            decodeTable[i] = -1;

        // 'A'..'Z' (65..90) decode to 0..25; e.g. 'T' (84) gives 19.
        for(int i = 90; i >= 65; i--)
            decodeTable[i] = (byte)(i - 65);

        // 'a'..'z' take the next values, 26..51.
        for(int i = 122; i >= 97; i--)
            decodeTable[i] = (byte)((i - 97) + 26);

        // '0'..'9' take 52..61.
        for(int i = 57; i >= 48; i--)
            decodeTable[i] = (byte)((i - 48) + 26 + 26);

        // '+' and '/' are the last two values, 62 and 63.
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        // encodeTable is built as the exact inverse of decodeTable, in the same three ranges.
        for(int i = 0; i <= 25; i++)
            encodeTable[i] = (char)(65 + i);

        int i = 0;
        for(int j = 26; j <= 51; j++)
        {
            encodeTable[j] = (char)(97 + i);
            i++;
        }

        i = 0;
        for(int j = 52; j <= 61; j++)
        {
            encodeTable[j] = (char)(48 + i);
            i++;
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Shifts each kept char left over the removed ones and returns how many were kept. Chars past
     * that count are left as they were, so callers must read only the returned prefix. Null gives
     * 0.
     */
    public static int stripWhitespace(char data[])
    {
        if(data == null)
            return 0;
        int j = 0;
        int i = 0;
        for(int k = data.length; i < k; i++)
            if(!isWhitespace(data[i]))
            {
                data[j] = data[i];
                j++;
            }

        return j;
    }

    public static boolean isWhitespace(char c)
    {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static boolean isBase64Char(char c)
    {
        // The c < '\200' (octal 128) test keeps the table index in range.
        return c < '\200' && decodeTable[c] != -1;
    }

    public static boolean isPadding(char c)
    {
        return c == '=';
    }

    public static String encode(byte data[])
    {
        if(data == null)
            return null;
        // Works in bits: each 24-bit group becomes four chars, and the remainder of 0, 8 or 16
        // tells how many bytes are left over. E.g. 5 bytes is 40 bits, which is one full group
        // with remainder 16, giving 8 chars.
        int count = data.length * 8;
        if(count == 0)
            return "";
        int remainder = count % 24;
        count /= 24;
        // A trailing partial group gets one extra four-char block, so the length is ceil(n/3)*4.
        char encoded[] = new char[(remainder == 0 ? count : count + 1) * 4];
        int k = 0;
        int j = 0;
        for(int i = 0; i < count; i++)
        {
            byte first = data[k++];
            byte second = data[k++];
            byte third = data[k++];
            // The 24 bits split as 6 | 2+4 | 4+2 | 6: high6 and third & 0x3f are whole chars, low2
            // joins high4, and low4 joins high2.
            byte low4 = (byte)(second & 0xf);
            byte low2 = (byte)(first & 3);
            // shifts of negative bytes drop the sign-extended bits
            byte high6 = (first & 0xffffff80) != 0 ? (byte)(first >> 2 ^ 0xc0) : (byte)(first >> 2);
            // E.g. second = (byte)0xFF: second >> 4 is -1, and XOR 0xf0 leaves 0x0F, the correct
            // 15.
            byte high4 = (second & 0xffffff80) != 0 ? (byte)(second >> 4 ^ 0xf0) : (byte)(second >> 4);
            byte high2 = (third & 0xffffff80) != 0 ? (byte)(third >> 6 ^ 0xfc) : (byte)(third >> 6);
            encoded[j++] = encodeTable[high6];
            encoded[j++] = encodeTable[low2 << 4 | high4];
            encoded[j++] = encodeTable[low4 << 2 | high2];
            encoded[j++] = encodeTable[third & 0x3f];
        }

        // One leftover byte fills one char plus the top two bits of a second char whose low four
        // bits are zero, followed by two '=' pads.
        if(remainder == 8)
        {
            byte first = data[k];
            byte low2 = (byte)(first & 3);
            byte high6 = (first & 0xffffff80) != 0 ? (byte)(first >> 2 ^ 0xc0) : (byte)(first >> 2);
            encoded[j++] = encodeTable[high6];
            encoded[j++] = encodeTable[low2 << 4];
            encoded[j++] = '=';
            encoded[j++] = '=';
        } else
        if(remainder == 16)
        {
            // Two leftover bytes give three chars, the last with its low two bits zero, then one
            // '='. E.g. "Ma" encodes as "TWE=".
            byte first = data[k];
            byte second = data[k + 1];
            byte low4 = (byte)(second & 0xf);
            byte low2 = (byte)(first & 3);
            byte high6 = (first & 0xffffff80) != 0 ? (byte)(first >> 2 ^ 0xc0) : (byte)(first >> 2);
            byte high4 = (second & 0xffffff80) != 0 ? (byte)(second >> 4 ^ 0xf0) : (byte)(second >> 4);
            encoded[j++] = encodeTable[high6];
            encoded[j++] = encodeTable[high4 | low2 << 4];
            encoded[j++] = encodeTable[low4 << 2];
            encoded[j++] = '=';
        }
        return new String(encoded);
    }

    public static byte[] decode(String s)
    {
        if(s == null)
            return null;
        // The stripping works on a new char array, so s itself is not changed.
        char data[] = s.toCharArray();
        int k = stripWhitespace(data);
        // After whitespace is removed the text must form whole quads; input that is empty after
        // stripping yields an empty array.
        if(k % 4 != 0)
            return null;
        k /= 4;
        if(k == 0)
            return new byte[0];
        int j = 0;
        int i = 0;
        // Sized as if every quad yields three bytes; the padded branches below copy into a shorter
        // array instead.
        byte decoded[] = new byte[k * 3];
        // Every quad except the last must be four alphabet chars; a '=' here fails isBase64Char
        // and yields null.
        for(int n = 0; n < k - 1; n++)
        {
            char firstChar = data[j++];
            char secondChar = data[j++];
            char thirdChar = data[j++];
            char fourthChar = data[j++];
            if(!isBase64Char(firstChar) || !isBase64Char(secondChar) || !isBase64Char(thirdChar) || !isBase64Char(fourthChar))
                return null;
            byte firstValue = decodeTable[firstChar];
            byte secondValue = decodeTable[secondChar];
            byte thirdValue = decodeTable[thirdChar];
            byte fourthValue = decodeTable[fourthChar];
            // Reassembles the 6+2, 4+4 and 2+6 bit pieces; table values are 0..63, so the right
            // shifts bring in no sign bits.
            decoded[i++] = (byte)(firstValue << 2 | secondValue >> 4);
            decoded[i++] = (byte)((secondValue & 0xf) << 4 | thirdValue >> 2 & 0xf);
            decoded[i++] = (byte)(thirdValue << 6 | fourthValue);
        }

        char firstChar = data[j++];
        char secondChar = data[j++];
        if(!isBase64Char(firstChar) || !isBase64Char(secondChar))
            return null;
        char thirdChar = data[j++];
        char fourthChar = data[j++];
        byte firstValue = decodeTable[firstChar];
        byte secondValue = decodeTable[secondChar];
        // "xx==" carries one byte; the four bits of the second char that lie past it must be zero,
        // or the input is rejected.
        if(isPadding(thirdChar) && isPadding(fourthChar))
        {
            if((secondValue & 0xf) != 0)
                return null;
            byte result[] = new byte[i + 1];
            System.arraycopy(decoded, 0, result, 0, i);
            result[i] = (byte)(firstValue << 2 | secondValue >> 4);
            return result;
        }
        // "xxx=" carries two bytes, and the third char's low two bits must be zero. E.g. "TWE=":
        // T=19, W=22, E=4 give 19<<2|1 = 77 and 6<<4|1 = 97, which is "Ma".
        if(!isPadding(thirdChar) && isPadding(fourthChar))
        {
            byte thirdValue = decodeTable[thirdChar];
            if((thirdValue & 3) != 0)
                return null;
            byte result[] = new byte[i + 2];
            System.arraycopy(decoded, 0, result, 0, i);
            result[i] = (byte)(firstValue << 2 | secondValue >> 4);
            result[i + 1] = (byte)((secondValue & 0xf) << 4 | thirdValue >> 2 & 0xf);
            return result;
        }
        // With no padding the last quad must be four alphabet chars, and the full k*3 array is
        // returned. A '=' in third place only lands here and fails.
        if(!isBase64Char(thirdChar) || !isBase64Char(fourthChar))
            return null;
        byte thirdValue = decodeTable[thirdChar];
        byte fourthValue = decodeTable[fourthChar];
        decoded[i++] = (byte)(firstValue << 2 | secondValue >> 4);
        decoded[i++] = (byte)((secondValue & 0xf) << 4 | thirdValue >> 2 & 0xf);
        decoded[i++] = (byte)(fourthValue | thirdValue << 6);
        return decoded;
    }
}
