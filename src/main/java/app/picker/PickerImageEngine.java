/*
 * Adapts the picture library's image-engine interface to the app's own image loader. The
 * thumbnail, folder-cover, grid and preview calls all draw the url into the plain image view
 * through one shared loader. That loader is made with no default image, so none of these loads
 * shows a placeholder.
 */
package app.picker;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import app.presenter.ImageLoader;

/**
 * Loads the picture library's thumbnails and previews with the app's image loader.
 */
public class PickerImageEngine implements ImageEngine {
    /**
     * Created on the first getInstance call and then kept, so every picker that asks gets the same
     * engine and the same loader.
     */
    private static PickerImageEngine instance;
    private final ImageLoader imageLoader = new ImageLoader();

    public static PickerImageEngine getInstance() {
        if (instance == null) {
            instance = new PickerImageEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        imageLoader.displayImage(url, imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        imageLoader.displayImage(url, imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        imageLoader.displayImage(url, imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        imageLoader.displayImage(url, imageView);
    }
}
