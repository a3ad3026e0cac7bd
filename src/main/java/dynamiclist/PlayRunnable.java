/*
 * Runs on the SVGA view it was posted to once an audio download finishes, and starts the
 * downloaded clip on the shared player. It reaches the adapter, holder and player through the
 * DownloadCallback that created it.
 */
package dynamiclist;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class PlayRunnable implements Runnable {
    public final DownloadCallback downloadCallback;
    public final String path;
    public final SVGAImageView svgaView;
    public final AnsenImageView ansenView;

    public PlayRunnable(DownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView ansenView) {
        this.downloadCallback = callback;
        this.path = path;
        this.svgaView = svgaView;
        this.ansenView = ansenView;
    }

    @Override
    public void run() {
        // 先重置上一个播放项，再记录当前播放项
        this.downloadCallback.adapter.resetAudioView();
        DynamicListAdapter.setViewHolder(
                this.downloadCallback.adapter,
                this.downloadCallback.holder
        );
        // The position is read when this runs, so it reflects where the holder sits at the moment
        // playback starts.
        DynamicListAdapter.setPlayingPosition(
                this.downloadCallback.adapter,
                this.downloadCallback.holder.getAdapterPosition()
        );
        downloadCallback.audioPlayManager.playSvga(DynamicListAdapter.getContext(this.downloadCallback.adapter), "file://" + path, svgaView, ansenView, "dynamic_audio_play.svga");
    }
}
