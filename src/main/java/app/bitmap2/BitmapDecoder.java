/*
 * Decodes an image from a source that subclasses read through decodeSource, first reading only the
 * bounds when a target size is given, then decoding again downsampled.
 */
package app.bitmap2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapDecoder<T> {

    public abstract Bitmap decodeSource(T source, BitmapFactory.Options options);

    public final Bitmap decode(T source, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With either size zero or negative, the first call is already the full decode and is
        // returned as is.
        options.inJustDecodeBounds = reqWidth > 0 && reqHeight > 0;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = decodeSource(source, options);

        if (options.inJustDecodeBounds) {
            options.inSampleSize = SampleSizeCalculator.instance
                    .calculateInSampleSize(options, reqWidth, reqHeight);

            options.inJustDecodeBounds = false;
            return decodeSource(source, options);
        }
        return bitmap;
    }


}
