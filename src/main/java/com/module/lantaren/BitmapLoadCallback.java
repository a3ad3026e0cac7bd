/*
 * Receives a loaded share bitmap and posts a CompressBitmapTask to the executor from
 * getMainExecutor. That task then attaches the bitmap to the share payload and starts the webpage
 * share, using the helper and timeline flag kept here.
 */
package com.module.lantaren;

import wechat.WeChatShareHelper;

import android.graphics.Bitmap;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;

import app.executor.ExecutorFacade;

public class BitmapLoadCallback extends RequestDataCallback<Bitmap> {

    public final WeChatShareHelper helper;
    public final ShareB shareB;
    public final boolean toTimeline;

    public BitmapLoadCallback(LantaRenWidget mWid,ShareB shareB, WeChatShareHelper helper,boolean toTimeline) {
        this.shareB=shareB;
        this.helper=helper;
        this.toTimeline=toTimeline;
    }

    @Override
    public void dataCallback(final Bitmap bitmap) {
        // The bitmap travels with this callback into the task, which reads shareB, helper and
        // toTimeline from it on the executor instead of on the thread that delivered the bitmap.
        ExecutorFacade.getInstance().getMainExecutor()
                .execute(new CompressBitmapTask(BitmapLoadCallback.this,bitmap));
    }
}
