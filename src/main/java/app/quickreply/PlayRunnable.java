/*
 * Runs on the UI thread after an audio download finishes. It clears the previously playing row,
 * records the new holder and position on the shared adapter, then starts playback with an SVGA
 * animation on the row's views.
 */
package app.quickreply;

import com.braletia.shape.AnsenImageView;

import k.i.w.i.m.quickreply.R;

/**
 * Runnable for playing audio
 */
public class PlayRunnable implements Runnable {
    public final String filePath;
    public final com.app.svga.SVGAImageView svgaImageView;
    public final AnsenImageView imageView;
    public final AudioLoadCallback callback;

    public PlayRunnable(AudioLoadCallback callback, String filePath,
                        com.app.svga.SVGAImageView svgaImageView, AnsenImageView imageView) {
        this.callback = callback;
        this.filePath = filePath;
        this.svgaImageView = svgaImageView;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The reset must run before the holder is replaced, because it acts on the adapter's
        // current holder; in the other order the old row would keep animating.
        callback.adapter.resetPlayingViews();
        callback.adapter.holder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.player.playSvga(
                callback.adapter.context,
                "file://" + filePath,
                svgaImageView,
                imageView,
                "voice_play_animation_quick.svga"
        );
        callback.player.setPlaceholder(R.mipmap.audio_play_placeholder_brown);
    }
}
