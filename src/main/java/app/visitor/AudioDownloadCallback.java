/*
 * Receives the result of downloading a visitor's voice clip and hands playback to the UI thread.
 * The message is used as the local file path. When it is non-empty, the row's animation and static
 * icon views are looked up and an AudioPlayRunnable is posted on the animation view's queue.
 */
package app.visitor;

import app.download.DownloadResult;

import android.text.TextUtils;

import app.recycler.BaseViewHolder;
import app.weex.WeexCallbackListener;

import audio.AudioPlayManager;

import c.m.m.wholookme.R;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioDownloadCallback implements WeexCallbackListener {
    public final AudioPlayManager audioPlayer;
    public final BaseViewHolder holder;
    public final VisitorListAdapter adapter;

    public AudioDownloadCallback(VisitorListAdapter adapter, BaseViewHolder holder, AudioPlayManager audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void weexCallback(String msg, DownloadResult result) {
        if (!TextUtils.isEmpty(msg)) {
            SVGAImageView svgaImageView = holder.getView(R.id.svga_audio_play);
            AnsenImageView staticImageView = holder.getView(R.id.iv_audio);
            svgaImageView.post(new AudioPlayRunnable(this, msg, svgaImageView, staticImageView));
        }
    }
}
