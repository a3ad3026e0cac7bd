/*
 * Runs on the UI thread after a voice download succeeds. It moves the adapter's "currently
 * playing" state to this row and starts the animated playback from the downloaded local file.
 */
package app.chat;

import download.DownloadTask;
import com.app.svga.SVGAImageView;

import chatui.ChatUiHelper;

public class AudioPlayRunnable implements Runnable {
    public final AudioLoadCallback loadCallback;
    public final DownloadTask task;
    public final SVGAImageView svgaView;

    public AudioPlayRunnable(AudioLoadCallback loadCallback, DownloadTask task, SVGAImageView svgaView) {
        this.loadCallback = loadCallback;
        this.task = task;
        this.svgaView = svgaView;
    }

    @Override
    public void run() {
        // This must run before audioState is overwritten, because the previous row's idle icon is
        // rebuilt from the value it was started with.
        loadCallback.adapter.updatePlayIcon(loadCallback.isSelf, loadCallback.adapter.audioState);
        loadCallback.adapter.audioState = loadCallback.position;
        loadCallback.adapter.currentHolder = loadCallback.holder;
        // playingPosition lets onViewAttachedToWindow restore the animation if this row scrolls
        // away and back.
        loadCallback.adapter.playingPosition = loadCallback.holder.getAdapterPosition();
        loadCallback.audioPlayManager.setPlaceholder(ChatUiHelper.getAudioPlayIcon(loadCallback.position, loadCallback.isSelf));
        // The downloaded path is turned into a file URI before it is handed to playSvga.
        loadCallback.audioPlayManager.playSvga(loadCallback.adapter.context, "file://" + task.getFilePath(), svgaView, null
                , ChatUiHelper.getAudioPlayAnim(loadCallback.position, loadCallback.isSelf));
    }
}
