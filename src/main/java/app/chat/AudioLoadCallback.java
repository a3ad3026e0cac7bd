/*
 * Receives the result of a voice-message download started by ChatMsgAdapter.downloadAndPlayAudio
 * and passes the row's state on to AudioPlayRunnable. The fields carry the adapter, the row
 * holder, the direction and the level value, and the runnable reads them back.
 */
package app.chat;

import download.DownloadTask;
import audio.AudioPlayManager;
import com.app.model.net.RequestDataCallback;
import com.app.svga.SVGAImageView;
import com.tmshipin.auchat.R;
import app.recycler.BaseViewHolder;

public class AudioLoadCallback extends RequestDataCallback<DownloadTask> {
    public final ChatMsgAdapter adapter;
    public final BaseViewHolder holder;
    public final boolean isSelf;
    public final int position;
    public final AudioPlayManager audioPlayManager;

    public AudioLoadCallback(ChatMsgAdapter chatMsgAdapter, BaseViewHolder holder, boolean isSelf, int position, AudioPlayManager audioPlayManager) {
        this.adapter = chatMsgAdapter;
        this.holder = holder;
        this.isSelf = isSelf;
        this.position = position;
        this.audioPlayManager = audioPlayManager;
    }

    @Override
    public void dataCallback(DownloadTask task) {
        // On success, playback is posted to the row's SVGA view so it runs on the UI thread. A
        // failed task shows a toast, and a task that is neither does nothing.
        if (task.isSuccess()) {
            final SVGAImageView svgaView = (SVGAImageView) holder.getView(R.id.svga_audio_play);
            svgaView.post(new AudioPlayRunnable(this, task, svgaView));
        } else if (task.isFail()) {
            // Any exception thrown while reaching the presenter's view is caught and printed, so
            // the toast path never throws out of the callback.
            try {
                adapter.presenter.getIView().showToast("语音下载失败，稍后再试或检查下网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
