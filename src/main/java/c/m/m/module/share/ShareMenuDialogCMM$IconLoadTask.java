/*
 * Runs on the background pool, started by doShareToWechat. It requests the current share link's
 * icon through the shared image loader and passes the result to an IconCallback that keeps a
 * reference to this task.
 */
package c.m.m.module.share;

import com.app.model.ShareB;

import app.api2.ApiProvider;

/**
 * Loads the share icon in the background before sharing to WeChat.
 */
class IconLoadTask implements Runnable {
    final boolean moments;
    final ShareB shareB;
    final ShareMenuDialogCMM outer;

    IconLoadTask(ShareMenuDialogCMM shareMenuDialogCMM, ShareB shareB2, boolean momentsFlag) {
        this.outer = shareMenuDialogCMM;
        this.shareB = shareB2;
        this.moments = momentsFlag;
    }

    @Override
    public void run() {
        ApiProvider.getImageLoader().loadBitmap(ShareMenuDialogCMM.getShareLink(this.outer).getIcon_url(), false, new IconCallback(this));
    }
}
