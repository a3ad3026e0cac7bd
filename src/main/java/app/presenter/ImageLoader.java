package app.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import app.api2.ApiProvider;

/**
 * The image loader that views and adapters create for themselves: it keeps a default image
 * (placeholder, error and fallback at once; -1 for none) and hands each load to the app's
 * app.api2.ImageLoader (ImageLoaderImpl, Glide behind it). After cancel() it starts no more loads
 * and drops the bitmap answers still on their way.
 */
public class ImageLoader {
    public final int defaultResId;
    public boolean cancelled;

    public ImageLoader() {
        this(-1);
    }

    public ImageLoader(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    // A positive id wins over this loader's default.
    private int resOrDefault(int resId) {
        return resId > 0 ? resId : defaultResId;
    }

    private void loadInto(String url, ImageView imageView, int resId, boolean crop, RequestDataCallback<Boolean> callback) {
        if (cancelled || imageView == null) {
            return;
        }
        // ImageLoaderImpl keeps the last default it was given, so each load hands over its own.
        ApiProvider.getImageLoader(resId).loadImage(url, imageView, resId, true, crop, false, callback);
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, defaultResId);
    }

    public void load(String url, ImageView imageView, int resId) {
        loadInto(url, imageView, resOrDefault(resId), false, null);
    }

    public void display(String url, ImageView imageView) {
        load(url, imageView);
    }

    public void display(String url, ImageView imageView, int resId) {
        load(url, imageView, resId);
    }

    public void displayImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public void displayImage(String url, ImageView imageView, int resId) {
        load(url, imageView, resId);
    }

    public void loadImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public void loadImage(String url, ImageView imageView, int resId) {
        load(url, imageView, resId);
    }

    /**
     * The callback hears true once the image is shown and false when it failed; null when there
     * was nothing to load.
     */
    public void loadImage(String url, ImageView imageView, RequestDataCallback<Boolean> callback) {
        loadInto(url, imageView, defaultResId, false, callback);
    }

    public void loadWithPlaceholder(String url, ImageView imageView, int resId) {
        load(url, imageView, resId);
    }

    public void displayWithPlaceholder(String url, ImageView imageView, int resId) {
        load(url, imageView, resId);
    }

    public void displayWithPlaceholder(String url, ImageView imageView, int resId, RequestDataCallback<Boolean> callback) {
        loadInto(url, imageView, resOrDefault(resId), false, callback);
    }

    // Avatars and default-image loads fill their view, cropped from the centre.
    public void loadWithDefault(String url, ImageView imageView, int resId) {
        loadInto(url, imageView, resOrDefault(resId), true, null);
    }

    public void loadAvatar(String url, ImageView imageView, int resId) {
        loadWithDefault(url, imageView, resId);
    }

    public void displayAvatar(String url, ImageView imageView) {
        loadWithDefault(url, imageView, defaultResId);
    }

    public void loadIcon(String url, ImageView imageView, int resId) {
        load(url, imageView, resId);
    }

    // resId (or the default) stands in while loading, on failure and for an empty url.
    public void loadWithFallback(String url, ImageView imageView, int resId) {
        load(url, imageView, resId);
    }

    public void displayWithError(String url, ImageView imageView, int errorResId) {
        loadWithFallback(url, imageView, errorResId);
    }

    public void displayImageWithoutPlaceholder(String url, ImageView imageView) {
        loadInto(url, imageView, -1, false, null);
    }

    // Frames go over an avatar: no placeholder, and animated webp frames keep playing.
    public void loadFrame(String url, ImageView imageView) {
        displayImageWithoutPlaceholder(url, imageView);
    }

    /**
     * A picked picture: a file path or a content:// uri.
     */
    public void loadLocalImage(String path, ImageView imageView) {
        if (cancelled || imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        ApiProvider.getImageLoader(defaultResId).displayImage(path, imageView);
    }

    // Through Glide, so a gif resource shows its first frame.
    public void loadResource(int resId, ImageView imageView) {
        if (cancelled || imageView == null) {
            return;
        }
        ApiProvider.getImageLoader(defaultResId).loadResource(resId, imageView, 0);
    }

    // Set at once, on the calling thread.
    public void loadLocal(int resId, ImageView imageView) {
        if (cancelled || imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
    }

    /**
     * The callback hears the bitmap, or null when it could not be loaded.
     */
    public void loadBitmap(String url, final RequestDataCallback<Bitmap> callback) {
        if (cancelled || callback == null) {
            return;
        }
        ApiProvider.getImageLoader(defaultResId).loadBitmap(url, false, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (!cancelled) {
                    callback.dataCallback(bitmap);
                }
            }
        });
    }

    public void loadImage(String url, RequestDataCallback<Bitmap> callback) {
        loadBitmap(url, callback);
    }

    public void cancel() {
        cancelled = true;
    }
}
