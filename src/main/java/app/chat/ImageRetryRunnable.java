/*
 * Retries a failed local image load by loading the image's preview URL into the same row, with the
 * result reported to ImageLoadStateCallback.
 */
package app.chat;

import com.tmshipin.auchat.R;

public class ImageRetryRunnable implements Runnable {
    public final ImageLoadCallback callback;

    public ImageRetryRunnable(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.getImageLoader().loadImage(callback.image.getPreview_url(), callback.holder.getImageView(R.id.imageview), new ImageLoadStateCallback(this));
    }
}
