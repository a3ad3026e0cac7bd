/*
 * Binds the presenter's visitor list to RecyclerView rows and plays a visitor's voice clip from
 * its row. Row data comes from VisitorListPresenter, which owns the list, and clicks go back to
 * the presenter by position. Tapping the audio area downloads the clip through DownloadUtil, and
 * AudioDownloadCallback then posts an AudioPlayRunnable. That runnable writes holder and
 * playingPosition here, which resetAudioIcon and onViewAttachedToWindow later read.
 */
package app.visitor;

import app.presenter.ImageLoader;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.MaskFilterSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.videocall.VideoCallManager;

import audio.AudioPlayManager;

import c.m.m.wholookme.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DownloadUtil;
import com.app.views.FrameAvatarView;

import app.format.DurationFormatter;

public class VisitorListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public VisitorListPresenter presenter;
    public ImageLoader imageLoader;
    public AudioPlayManager audioPlayer;

    public VisitorListAdapter(VisitorListPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader(-1);
        audioPlayer = new AudioPlayManager();
    }

    /**
     * Adapter position of the row whose clip is playing, or -1 until AudioPlayRunnable first sets
     * it.
     */
    public int playingPosition = -1;

    /**
     * Static accessor so AudioPlayRunnable can pass the adapter's context to the player.
     */
    public static Context contextOf(VisitorListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the playing row comes back into view, the player is paused and at once resumed, but
        // only if it is still playing.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPlayer.resume();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the presenter's shared list, so it changes as soon as the presenter
        // adds or clears users.
        return presenter.getUsers().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_who_look_me_cmm;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        FrameAvatarView avatar = holder.getView(R.id.iv_avatar);
        avatar.loadAvatar(user.getAvatar_url(),
                BaseUtil.getDefaultAvatar(user.getSex()), "");
        AnsenTextView tv_age = holder.getView(R.id.tv_age);
        tv_age.Ni2(user.isMan(), true);
        holder.setTextIfNotNull(R.id.tv_age, user.getAge());
        TextView tv_nickname = holder.getTextView(R.id.tv_nickname);
        SpannableString s = new SpannableString(user.getNickname());
        if (user.isIs_blur()) {
            // BlurMaskFilter is not drawn under hardware acceleration, so the nickname view
            // switches to a software layer before the blur span is applied.
            tv_nickname.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            MaskFilterSpan maskFilterSpan = new MaskFilterSpan(new BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL));
            s.setSpan(maskFilterSpan, 0, user.getNickname().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_nickname.setText(s);
        if (!TextUtils.isEmpty(user.getSub_nickname())) {
            // The sub-nickname is parsed as HTML, so its markup renders as styled text; an empty
            // one hides the tag view instead.
            holder.setTextIfNotNull(R.id.tv_tag, Html.fromHtml(user.getSub_nickname()));
            holder.setVisibilityRaw(R.id.tv_tag, View.VISIBLE);
        } else {
            holder.setVisibilityRaw(R.id.tv_tag, View.GONE);
        }
        if (TextUtils.isEmpty(user.getVisit_tag())) {
            holder.setVisibilityRaw(R.id.iv_tag, View.GONE);
        } else {
            imageLoader.displayImage(user.getVisit_tag(), holder.getImageView(R.id.iv_tag));
            holder.setVisibilityRaw(R.id.iv_tag, View.VISIBLE);
        }

        holder.setText(R.id.tv_time, user.getVisit_at_text());
        holder.setVisible(R.id.iv_auth, user.isRealAuthPerson());
        // The audio area shows only with both a URL and a non-zero duration; for example, a URL
        // with duration 0 still hides it.
        if (TextUtils.isEmpty(user.getAudio_url()) || user.getAudio_duration() == 0) {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_audio, DurationFormatter.format(user.getAudio_duration()));
        }

        // 贵族专享
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityRaw(R.id.iv_noble, View.GONE);
        } else {
            imageLoader.displayImage(user.getNoble_icon_url(), holder.getImageView(R.id.iv_noble));
            holder.setVisibilityRaw(R.id.iv_noble, View.VISIBLE);
        }

        if (!TextUtils.isEmpty(user.getVisit_num_text())) {
            holder.setTextIfNotNull(R.id.tv_number, Html.fromHtml(user.getVisit_num_text()));
            holder.setVisibilityRaw(R.id.tv_number, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the count's space in the row, so the layout does
            // not shift between visitors with and without a count.
            holder.setVisibilityRaw(R.id.tv_number, View.INVISIBLE);
        }
    }

    public void stopPlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder reads the adapter position at click time, so it stays correct
        // after rows are moved or rebound.
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setClickListener(R.id.iv_avatar, listener);
        holder.setClickListener(R.id.tv_audio_container, listener);
        holder.setItemClickListener(listener, null);
    }

    public class ItemClickListener extends DebouncedClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder h) {
            holder = h;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or is not yet laid out, so the click is
            // dropped instead of indexing the list.
            if (position == RecyclerView.NO_POSITION) return;
            User user = presenter.getUser(position);
            if (id == R.id.tv_audio_container) {
                // Playback is skipped entirely when VideoCallManager's busy check returns true.
                if (VideoCallManager.getInstance().checkBusyAndToast()) return;
                // 语音聊天，忙线中禁止操作
                downloadAndPlay(user.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.iv_avatar) {
                presenter.onAvatarClick(position);
            } else if (id == R.id.view_holder_item_view_id) {
                presenter.onItemClick(position);
            }
        }
    }

    public final void downloadAndPlay(@NonNull String url, @NonNull final AudioPlayManager audioPlayer, @NonNull final BaseViewHolder holder) {
        // The download completes asynchronously; each tap creates a new callback bound to this
        // holder, which later plays the clip.
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, audioPlayer));
    }

    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * Clears the playing state of the stored holder: it stops the animation, shows the placeholder
     * frame and deselects the static icon. It does nothing before any clip has played, since
     * holder is still null.
     */
    public void resetAudioIcon() {
        if (holder != null) {
            SVGAImageView svgaImageView = holder.getView(R.id.svga_audio_play);
            AnsenImageView staticImageView = holder.getView(R.id.iv_audio);
            if (svgaImageView != null) {
                svgaImageView.stopAnimation(true);
                svgaImageView.setImageResource(R.mipmap.audio_play_placeholder);
            }

            if (staticImageView != null) {
                staticImageView.setSelected(false);
            }
        }
    }

    /**
     * Holder of the row last started by AudioPlayRunnable; RecyclerView may since have rebound it
     * to another position.
     */
    public BaseViewHolder holder;
}
