/*
 * Picks a power-of-two inSampleSize from the bounds a bounds-only decode left in the options, so
 * the downsampled image stays at least as large as requested.
 */
package app.bitmap2;

import preconditions.ParamChecks;

import android.graphics.BitmapFactory;

import tuples.Tuples;
import tuples.HeaderEntry;

public final class SampleSizeCalculator {

    public static final SampleSizeCalculator instance = new SampleSizeCalculator();

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        ParamChecks.checkNotNull(options, "options");

        int inSampleSize = 1;
        final HeaderEntry imgEntry = Tuples.pairOf(options.outHeight, options.outWidth);
        final int height = ((Number) imgEntry.getFirst()).intValue();
        final int width = ((Number) imgEntry.getSecond()).intValue();

        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halved dimensions still meet the request, e.g. height 4000, width
            // 3000, request 500 by 500: 1 and 2 pass, at 4 the half width gives 375 < 500, so 4 is
            // returned.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
