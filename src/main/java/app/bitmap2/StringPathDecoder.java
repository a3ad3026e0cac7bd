/*
 * Supplies BitmapDecoder with a file path, letting BitmapFactory read and decode that file with
 * the given options after null checks on both arguments.
 */
package app.bitmap2;

import preconditions.ParamChecks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class StringPathDecoder extends BitmapDecoder<String> {

    public static final StringPathDecoder instance = new StringPathDecoder();

    @Override
    public Bitmap decodeSource(String path, BitmapFactory.Options options) {
        ParamChecks.checkNotNull(path, "data");
        ParamChecks.checkNotNull(options, "ops");

        return BitmapFactory.decodeFile(path, options);
    }
}
