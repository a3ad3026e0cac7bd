/*
 * Receives the outcome of an audio download for one feed row. When a file path came back, it posts
 * an AudioPlayRunnable onto that row's animation view, so playback starts on the UI thread. The
 * adapter, holder and player fields stay package-visible so that runnable can read them.
 */
package app.pritadex;

import app.download.DownloadResult;

import android.text.TextUtils;

import c.m.m.topic_square.R;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

import app.recycler.BaseViewHolder;
import app.weex.WeexCallbackListener;
import audio.AudioPlayManager;

public class AudioDownloadCallback implements WeexCallbackListener {
    final PritaDexAdapter adapter;
    final BaseViewHolder holder;
    final AudioPlayManager player;

    public AudioDownloadCallback(PritaDexAdapter adapter, BaseViewHolder holder, AudioPlayManager player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void weexCallback(String output_file, DownloadResult result) {
        // An empty or null path leaves the row untouched.
        if (!TextUtils.isEmpty(output_file)) {
            SVGAImageView svga = holder.getView(R.id.svga_audio_play);
            AnsenImageView imageView = holder.getView(R.id.iv_audio);
            svga.post(new AudioPlayRunnable(AudioDownloadCallback.this, output_file, svga, imageView));

        }
    }
}
