/*
 * Callback contract reporting a ready bitmap, a ready file path, or a failure.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
    void onError(Exception e);

    void onPathReady(String path);
}
