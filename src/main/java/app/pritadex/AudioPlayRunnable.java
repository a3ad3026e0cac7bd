/*
 * Switches audio playback to one row when run from that row's view queue. It clears the icon of
 * the row that was playing, records this row as the adapter's current holder and playing position,
 * then plays the file through the shared player with this row's animation views.
 */
package app.pritadex;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioPlayRunnable implements Runnable {
    private final AudioDownloadCallback callback;
    private final String path;
    private final SVGAImageView svgaView;
    private final AnsenImageView audioIcon;

    public AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView audioIcon) {

        this.callback = callback;
        this.path = path;
        this.svgaView = svgaView;
        this.audioIcon = audioIcon;
    }

    @Override
    public void run() {
        // This must run before currentHolder is reassigned, or the old row's animation would never
        // be stopped.
        callback.adapter.resetAudioIcon();
        callback.adapter.currentHolder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.player.playSvga(callback.adapter.context11, "file://" + path, svgaView, audioIcon, "dynamic_audio_play.svga");
    }
}
