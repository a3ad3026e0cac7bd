/*
 * Supplies BitmapDecoder with byte-array input, decoding the whole array from offset zero with the
 * given options after both arguments are checked for null.
 */
package app.bitmap2;

import preconditions.ParamChecks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ByteArrayDecoder extends BitmapDecoder<byte[]> {

    public static final ByteArrayDecoder instance = new ByteArrayDecoder();

    @Override
    public Bitmap decodeSource(byte[] data, BitmapFactory.Options options) {
        ParamChecks.checkNotNull(data, "data");
        ParamChecks.checkNotNull(options, "ops");
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
