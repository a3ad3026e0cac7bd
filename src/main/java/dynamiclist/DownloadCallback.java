/*
 * Receives the result of an audio download started by the adapter. When a file name comes back, it
 * posts a PlayRunnable to the row's SVGA view, so playback starts on that view's UI thread with
 * the adapter, holder and player captured at construction.
 */
package dynamiclist;

import app.recycler.BaseViewHolder;
import app.weex.WeexCallbackListener;

import audio.AudioPlayManager;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.module.dynamiclist.R;

import app.download.DownloadResult;

public class DownloadCallback implements WeexCallbackListener {
    public final BaseViewHolder holder;
    public final DynamicListAdapter adapter;
    public final AudioPlayManager audioPlayManager;

    public DownloadCallback(DynamicListAdapter adapter, BaseViewHolder holder, AudioPlayManager audioPlayManager) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayManager = audioPlayManager;
    }

    @Override
    public void weexCallback(String file_name, DownloadResult result) {
        // An empty or null file name means there is no local file, so nothing is scheduled and the
        // row keeps its current state.
        if (!TextUtils.isEmpty(file_name)) {
            SVGAImageView svga = (SVGAImageView) holder.getView(R.id.svga_audio_play);
            AnsenImageView ansenView = (AnsenImageView) holder.getView(R.id.iv_audio);
            svga.post(new PlayRunnable(this, file_name, svga, ansenView));
        }
    }
}
