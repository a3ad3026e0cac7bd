/*
 * Receives the result of an audio download started by QuickReplyAdapter.loadAudio and hands
 * playback to a PlayRunnable. The runnable is posted on the row's animation view, so view updates
 * and playback start on the UI thread.
 */
package app.quickreply;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;

import app.recycler.BaseViewHolder;
import app.weex.WeexCallbackListener;
import audio.AudioPlayManager;
import app.download.DownloadResult;

import k.i.w.i.m.quickreply.R;

/**
 * Weex callback listener for audio download
 */
public class AudioLoadCallback implements WeexCallbackListener {

    public final QuickReplyAdapter adapter;
    public final BaseViewHolder holder;
    public final AudioPlayManager player;

    public AudioLoadCallback(QuickReplyAdapter adapter, BaseViewHolder holder, AudioPlayManager player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void weexCallback(String src, DownloadResult result) {
        // An empty source path means there is nothing to play, so no views are touched and no
        // runnable is posted.
        if (TextUtils.isEmpty(src)) return;
        com.app.svga.SVGAImageView svgaImageView = holder.getView(R.id.svga_audio_play);
        AnsenImageView imageView = holder.getView(R.id.iv_audio);
        svgaImageView.post(new PlayRunnable(this, src, svgaImageView, imageView));
    }
}
