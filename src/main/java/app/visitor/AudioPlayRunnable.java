/*
 * Runs on the UI thread after a clip download finishes, switching the adapter's playing row to
 * this one and starting the animated playback.
 */
package app.visitor;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioPlayRunnable implements Runnable {
    public final AudioDownloadCallback callback;
    public final String path;
    public final SVGAImageView svga;
    public final AnsenImageView icon;

    public AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svga, AnsenImageView icon) {
        this.callback = callback;
        this.path = path;
        this.svga = svga;
        this.icon = icon;
    }

    @Override
    public void run() {
        // The reset runs before the holder field is replaced, so it clears the icon of the row
        // that was playing before.
        callback.adapter.resetAudioIcon();
        callback.adapter.holder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.audioPlayer.playSvga(VisitorListAdapter.contextOf(callback.adapter), "file://" + path, svga, icon, "dynamic_audio_play.svga");
    }
}
