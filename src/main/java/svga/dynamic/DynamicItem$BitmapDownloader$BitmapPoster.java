/*
 * A Runnable that the downloader posts to its handler. It stores the downloaded bitmap in the
 * owning DynamicItem under the downloader's key, so the map is written on the handler's thread.
 */
package svga.dynamic;

import android.graphics.Bitmap;

public final class DynamicItem$BitmapDownloader$BitmapPoster implements Runnable {
    public final Bitmap bitmap;
    public final DynamicItem$BitmapDownloader downloader;

    @Override
    public final void run() {
        DynamicItem$BitmapDownloader source = this.downloader;
        source.owner.putBitmap(this.bitmap, source.forKey);
    }

    public DynamicItem$BitmapDownloader$BitmapPoster(Bitmap bitmap, DynamicItem$BitmapDownloader downloader) {
        this.bitmap = bitmap;
        this.downloader = downloader;
    }
}
