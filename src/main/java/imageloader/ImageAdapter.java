package imageloader;

import android.graphics.Bitmap;

/**
 * Loads the image for a text's image placeholder; called off the main thread.
 */
public interface ImageAdapter {
    /**
     * The decoded image, or null when it cannot be had.
     */
    Bitmap loadImage(String url);
}
