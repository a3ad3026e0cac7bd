/*
 * Callback interface through which code hands a Bitmap to a receiver.
 */
package app.graphics;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmap(Bitmap bitmap);
}
