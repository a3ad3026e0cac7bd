/*
 * Converts byte arrays to and from Base64. Each method sizes an output buffer up front, hands it
 * to Base64Decoder or Base64Encoder, and returns the filled bytes; a failed decode throws.
 */
package app.stat;

public class Base64Codec {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    public static byte[] decodeBase64(byte[] input) {
        int inputLength = input.length;
        // Reserves three bytes for every four input characters, so 8 input bytes give a 6-byte
        // buffer. If process fills fewer, the copy below trims the result to outputLength.
        Base64Decoder decoder = new Base64Decoder(new byte[((inputLength * 3) / 4)]);
        if (decoder.process(input, inputLength)) {
            int i = decoder.outputLength;
            if (i == decoder.output.length) {
                return decoder.output;
            }
            byte[] temp = new byte[i];
            System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
            return temp;
        }
        throw new IllegalArgumentException("bad base-64");
    }

    public static byte[] encodeBase64(byte[] input) {
        int inputLength = input.length;
        Base64Encoder encoder = new Base64Encoder();
        int stuff = (inputLength / 3) * 4;
        // With 10 input bytes, three full groups give 12, and the last group adds 4 when padded or
        // 2 when not. With line breaks on, that one line of up to 57 input bytes adds 2 for CRLF,
        // so the total is 18.
        int leftovers = encoder.doPadding ? inputLength % 3 > 0 ? 4 : 0 : inputLength % 3 != 0 ? (inputLength % 3) + 1 : 0;
        if (encoder.doBreakLines && inputLength > 0) {
            int lineLength = ((inputLength - 1) / 57) + 1;
            stuff += encoder.useCrlf ? lineLength * 2 : lineLength;
        }
        encoder.output = new byte[(leftovers + stuff)];
        encoder.process(input, inputLength);
        if (!assertionsOff && encoder.outputLength != encoder.output.length) {
            throw new AssertionError();
        }
        return encoder.output;
    }
}
