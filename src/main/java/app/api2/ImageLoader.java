/*
 * Declares the image operations the app needs: URIs, files and resources loaded into ImageViews
 * with placeholder resource ids, bitmaps fetched or blurred, and the disk cache cleared. Results
 * that arrive later come back through RequestDataCallback.
 */
package app.api2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

/**
 * Image loading for the app; ImageLoaderImpl is the implementation.
 */
public interface ImageLoader {
    /**
     * The broadest call: it takes a placeholder resource id, the caching, crop and round flags,
     * and a Boolean callback all at once.
     */
    void loadImage(String uri, ImageView imageView, int imageResId, boolean needCache, boolean enterCrop, boolean is_round, RequestDataCallback<Boolean> loadCallback);

    void displayImage(String uri, ImageView imageView);

    void clearDiskCache();

    void loadBitmap(String uri, boolean enterCrop, RequestDataCallback<Bitmap> bitmapCallback);

    void loadFile(String path, ImageView imageView);

    void loadImageWithPlaceholder(String uri, ImageView imageView, int imageResId);

    /**
     * Works on a Bitmap that is already loaded, taking a scaling factor and a blur radius, and
     * returns the new bitmap.
     */
    Bitmap transform(Context cts, Bitmap bitmap, int scalingFactor, int blurRadius);

    void loadResource(int imgResId, ImageView imageView, int imgType);

    void loadImageWithCallback(String uri, ImageView imageView, int resId, RequestDataCallback<Boolean> loadCallback);
}
