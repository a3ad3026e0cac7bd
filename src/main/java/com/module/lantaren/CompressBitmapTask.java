/*
 * Runnable that stores the loaded bitmap into the callback's ShareB and then, if a helper is
 * present, shares the payload as a webpage, to the timeline or not as the callback's flag says.
 */
package com.module.lantaren;

import android.graphics.Bitmap;

public class CompressBitmapTask implements Runnable{

    public final Bitmap bitmap;
    public final BitmapLoadCallback callback;

    public CompressBitmapTask(BitmapLoadCallback callback,Bitmap bitmap){
        this.callback=callback;
        this.bitmap=bitmap;
    }

    @Override
    public void run() {

        // A null bitmap or a null payload ends the task at once, so nothing is stored and no share
        // starts.
        if(this.bitmap==null|| callback.shareB==null)
            return;

        this.callback.shareB.setCompress_bitmap(this.bitmap);

        if(this.callback.helper!=null){
            this.callback.helper.shareWebpage(this.callback.toTimeline,this.callback.shareB);
        }
    }

}
