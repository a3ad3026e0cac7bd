/*
 * Handles the result of the retry load. Success hides the progress bar of the holder reached
 * through retryRunnable.callback, and failure leaves the bar visible and schedules nothing
 * further.
 */
package app.chat;

import android.view.View;

import com.app.model.net.RequestDataCallback;
import com.tmshipin.auchat.R;

public class ImageLoadStateCallback extends RequestDataCallback<Boolean> {
    public final ImageRetryRunnable retryRunnable;

    public ImageLoadStateCallback(ImageRetryRunnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void dataCallback(Boolean result) {
        if (result != null && result) {
            retryRunnable.callback.holder.setVisibilityRaw(R.id.pb_image_load_state, View.INVISIBLE);
        }
    }
}
