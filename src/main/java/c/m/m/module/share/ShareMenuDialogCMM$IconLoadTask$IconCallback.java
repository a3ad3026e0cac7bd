/*
 * Receives the loaded icon bitmap, which may be null, and posts a BitmapApplyTask to the main
 * executor, where the share and dismiss then run.
 */
package c.m.m.module.share;

import android.graphics.Bitmap;

import com.app.model.net.RequestDataCallback;

import app.executor.ExecutorFacade;

class IconCallback extends RequestDataCallback<Bitmap> {
    final IconLoadTask task;

    IconCallback(IconLoadTask iconLoadTask) {
        this.task = iconLoadTask;
    }

    @Override
    public void dataCallback(Bitmap resultB) {
        ExecutorFacade.getInstance().getMainExecutor().execute(new BitmapApplyTask(this, resultB));
    }
}
