/*
 * Completes a WeChat share on the main thread once the icon load returns: it attaches the bitmap
 * if one arrived, shares the webpage, then dismisses the dialog.
 */
package c.m.m.module.share;

import android.graphics.Bitmap;

import com.app.model.ShareB;

class BitmapApplyTask implements Runnable {
    final Bitmap bitmap;
    final IconCallback callback;

    BitmapApplyTask(IconCallback callback ,Bitmap bitmap){
        this.callback=callback;
        this.bitmap=bitmap;
    }

    @Override
    public void run() {
        // A null bitmap still shares, only without a compressed image.
        {
            ShareB shareB = this.callback.task.shareB;
            if (shareB!=null){
                if (this.bitmap!=null){
                    shareB.setCompress_bitmap(this.bitmap);
                }
                // dismiss clears the helper, so if the dialog was already dismissed the share is
                // skipped here.
                if (ShareMenuDialogCMM.getWechatApi(this.callback.task.outer) != null){
                    ShareMenuDialogCMM.getWechatApi(this.callback.task.outer).shareWebpage(this.callback.task.moments, this.callback.task.shareB);
                }
                this.callback.task.outer.dismiss();
            }
        }
    }
}
