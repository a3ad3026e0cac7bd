/*
 * Binds the presenter's quick reply list to rows and routes row taps: remark and delete taps go to
 * the presenter, and audio taps download the file and then play it. Playback state lives in the
 * adapter fields: one AudioPlayManager, the holder whose views show playback, and its position.
 * PlayRunnable writes these fields, and resetPlayingViews and onViewAttachedToWindow read them.
 * Each row keeps its bind position in holder.viewType, which click handling uses to find its
 * reply.
 */
package app.quickreply;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.DownloadUtil;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.videocall.VideoCallManager;
import audio.AudioPlayManager;
import format.DurationFormatter;

import k.i.w.i.m.quickreply.R;

/**
 * RecyclerView adapter for quick replies using BaseRecyclerAdapter
 */
public class QuickReplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public QuickReplyPresenter presenter;
    /**
     * -1 means no row has started playing; it is compared with adapter positions when views
     * reattach.
     */
    public int playingPosition = -1;
    public AudioPlayManager player;
    public Context context;
    /**
     * Holder whose animation and icon reflect current playback, set by PlayRunnable; null until
     * the first play.
     */
    public BaseViewHolder holder;


    public QuickReplyAdapter(Context context, QuickReplyPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
        this.player = new AudioPlayManager();
    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_audio_quick_reply;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder serves all three tappable views and tells them apart by view id.
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setClickListener(R.id.tv_remark, listener);
        holder.setClickListener(R.id.tv_audio_container, listener);
        holder.setClickListener(R.id.iv_delete, listener);
    }

    @Override
    public int getItemCount() {
        return presenter.getReplies().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        QuickReply reply = presenter.getReplies().get(position);
        holder.setTextIfNotNull(R.id.tv_remark, reply.getRemark());
        if (reply.getStatus() != 1) {
            holder.setTextIfNotNull(R.id.tv_state, reply.getStatus_text());
            holder.setVisibilityRaw(R.id.tv_state, View.VISIBLE);
        } else {
            holder.setVisibilityRaw(R.id.tv_state, View.GONE);
        }
        // The duration is converted to text and parsed as an int before it is formatted for
        // display.
        holder.setTextIfNotNull(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(String.valueOf(reply.getDuration()))));
        // viewType is reused to hold the bind position, which ItemClickListener reads back to look
        // up the reply.
        holder.viewType = position;
        holder.itemView.setTag(holder);
    }

    /**
     * Reset views for playing state
     */
    public void resetPlayingViews() {
        // Null before any playback has started, in which case there is nothing to reset.
        if (holder != null) {
            com.app.svga.SVGAImageView svgImg = holder.getView(R.id.svga_audio_play);
            AnsenImageView imageView = holder.getView(R.id.iv_audio);
            if (svgImg != null) {
                svgImg.stopAnimation(true);
                svgImg.setImageResource(R.mipmap.audio_play_placeholder_brown);
            }
            if (imageView != null) {
                imageView.setSelected(false);
            }
        }
    }

    /**
     * Stop/pause audio player
     */
    public void stopPlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Playback starts only after DownloadUtil reports the file through AudioLoadCallback, not
     * within this call.
     */
    public final void loadAudio(@NonNull String src, @NonNull AudioPlayManager manager, @NonNull BaseViewHolder holder) {
        DownloadUtil.load(src, new AudioLoadCallback(this, holder, manager));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restart playback when the playing item is attached again
        if (holder.getAdapterPosition() == playingPosition && player != null && player.isPlaying()) {
            // Pausing then resuming restarts output for the reattached row, matched by comparing
            // its adapter position with playingPosition.
            player.pause();
            player.resume();
        }
    }



    public class ItemClickListener extends DebouncedClickListener {


        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // The position comes from viewType as set in bindItem; getReply returns null when it
            // is out of range, and the tap is then ignored.
            int position = holder.viewType;
            QuickReply reply = presenter.getReply(position);
            if (reply == null) {
                return;
            }
            if (id == R.id.iv_delete) {
                stopPlayer();
                presenter.onDeleteClick(reply.getId(), position);
            } else if (id == R.id.tv_remark) {
                presenter.onRemarkClick(reply);
            } else if (id == R.id.tv_audio_container) {

                // Audio is not loaded while VideoCallManager reports busy.
                if (VideoCallManager.getInstance().checkBusyAndToast()) {
                    return;
                }

                loadAudio(reply.getFile_url(),player,holder);
            }
        }
    }


    public void releasePlayer() {
        if (player != null) {
            player.pause();
        }
    }
}
