/*
 * Handles the result of loading a message image from its local path. Success hides the row's
 * progress bar, and failure queues one reload of the preview URL on the main executor through
 * ImageRetryRunnable.
 */
package app.chat;

import android.view.View;

import app.executor.ExecutorFacade;
import app.recycler.BaseViewHolder;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Image;
import com.tmshipin.auchat.R;

public class ImageLoadCallback extends RequestDataCallback<Boolean> {

    public final BaseViewHolder holder;
    public final Image image;

    public ImageLoadCallback(ChatMsgAdapter chatMsgAdapter, BaseViewHolder holder, Image image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void dataCallback(Boolean result) {
        // A null result counts as a failure.
        if (result != null && result) {
            holder.setVisibilityRaw(R.id.pb_image_load_state, View.INVISIBLE);
        } else {
            ExecutorFacade.getInstance().getMainExecutor().execute(new ImageRetryRunnable(this));
        }
    }
}
