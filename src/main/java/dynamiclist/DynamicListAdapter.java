/*
 * Binds each dynamic feed entry, read by position from the ApiHandle presenter, into one shared
 * item layout, and routes taps on that layout back to the presenter or its view layer. bindItem
 * fills the header, text and counters, then bindVideo and bindImages choose between the video
 * cover and the audio clip plus image grid. Voice playback is a chain: a tap on the audio
 * container downloads the clip, DownloadCallback receives the file, and PlayRunnable resets the
 * previously playing row and records the new holder and position. Those two fields, viewHolder and
 * playingPosition, hold the playback state shared across rows, and PlayRunnable writes them
 * through the static accessors.
 */
package dynamiclist;

import app.user.form.UserAlbumsForm;

import app.presenter.ImageLoader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import album.ImageGridAdapter;
import format.DurationFormatter;
import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.videocall.VideoCallManager;

import audio.AudioPlayManager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogCallbacks;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.PictureSelectUtil;
import com.app.views.FrameAvatarView;
import com.dorderix.view.SpanTextView;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器
 */
public class DynamicListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Used to build the image grid's layout manager, and handed to the audio player through
     * getContext when playback starts.
     */
    public Context mContext;
    public ImageLoader imageLoader;
    /**
     * Supplies the list, the item count and the dynamic for each position, and receives every user
     * action from the rows.
     */
    public ApiHandle presenter;
    /**
     * One player per adapter, shared by every row, so starting a clip in any row goes through this
     * same instance.
     */
    public AudioPlayManager audioPlayer;
    /**
     * Holder of the row whose clip was started last; resetAudioView clears its animation before
     * another row takes over.
     */
    public BaseViewHolder viewHolder;
    /**
     * -1 means no row has started playing yet; otherwise it is the adapter position recorded when
     * playback began, compared in onViewAttachedToWindow.
     */
    public int playingPosition = -1;

    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_dynamic_all;
    }

    public DynamicListAdapter(Context context, ApiHandle presenter) {
        this.mContext = context;
        this.presenter = presenter;
        this.imageLoader = new ImageLoader(-1);
        this.audioPlayer = new AudioPlayManager();
    }

    /**
     * A single listener shared by all rows; taps on links inside the content text are forwarded to
     * onSpanClick.
     */
    public SpanTextView.LinkClickListener spanCallback = new SpanTextView.LinkClickListener() {
        @Override
        public void onLinkClicked(View view, String content) {
            onSpanClick(content);
        }
    };

    public void onSpanClick(String content) {
        // Empty links are ignored; any other link is handed to the session holder to handle.
        if (TextUtils.isEmpty(content)) return;
        AppServices.getSessionHolder().handleLink(content);
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        DynamicClickListener clickListener = new DynamicClickListener(viewHolder);
        viewHolder.setClickListener(R.id.rl_like, clickListener);
        viewHolder.setClickListener(R.id.view_video_cover, clickListener);
        viewHolder.setClickListener(R.id.rl_accost, clickListener);
        viewHolder.setClickListener(R.id.iv_avatar, clickListener);
        viewHolder.setClickListener(R.id.tv_audio_container, clickListener);
        viewHolder.setClickListener(R.id.iv_dynamic_more, clickListener);
        viewHolder.setClickListener(R.id.tv_delete, clickListener);
        viewHolder.setClickListener(R.id.tv_watch, clickListener);
        viewHolder.setClickListener(R.id.iv_send_gift, clickListener);
        viewHolder.setClickListener(R.id.tv_topic_tag, clickListener);
        viewHolder.setLongClickListener(R.id.tv_content, longClickListener);
    }

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Copies the text of the presenter's current dynamic to the clipboard flow in the
            // presenter.
            getPresenter(DynamicListAdapter.this).copyContent(getPresenter(DynamicListAdapter.this).getCurrentDynamic().getContent());
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    };


    /**
     * Non-video entries only hide the player and cover. Video entries hide the audio row and image
     * grid, then give the container, prepare view, thumbnail and cover one shared size picked from
     * the preview's aspect.
     */
    public final void bindVideo(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibilityRaw(R.id.player_container, View.GONE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);
            holder.setVisibilityRaw(R.id.player_container, View.VISIBLE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.VISIBLE);
            // Portrait box of 166x243 dp is the default, kept when the preview URL yields no size.
            int w = DisplayHelper.dp2px(166);
            int h = DisplayHelper.dp2px(243);
            Size imageSize = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
            // Example: a 1280x720 preview is wider than tall and gets 262x174 dp; a 500x500
            // preview gets 190x190 dp; a 720x1280 preview keeps 166x243 dp.
            if (imageSize != null) {
                if (imageSize.getWidth() == imageSize.getHeight()) {
                    // 正方形
                    w = DisplayHelper.dp2px(190);
                    h = DisplayHelper.dp2px(190);
                } else if (imageSize.getWidth() > imageSize.getHeight()) {
                    // 宽大于高
                    w = DisplayHelper.dp2px(262);
                    h = DisplayHelper.dp2px(174);
                } else {
                    // 高大于宽
                    w = DisplayHelper.dp2px(166);
                    h = DisplayHelper.dp2px(243);
                }
            }
            // The same width and height go to all four views so the thumbnail, player area and
            // clickable cover line up exactly.
            RelativeLayout container = (RelativeLayout) holder.getView(R.id.player_container);
            ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
            containerLayoutParams.width = w;
            containerLayoutParams.height = h;
            container.setLayoutParams(containerLayoutParams);
            PrepareView prepareView = (PrepareView) holder.getView(R.id.prepare_view);

            ViewGroup.LayoutParams previewViewLayoutParams = prepareView.getLayoutParams();
            previewViewLayoutParams.width = w;
            previewViewLayoutParams.height = h;
            prepareView.setLayoutParams(previewViewLayoutParams);
            ViewGroup.LayoutParams thumbParams = prepareView.getThumbView().getLayoutParams();
            thumbParams.width = w;
            thumbParams.height = h;
            prepareView.getThumbView().setLayoutParams(thumbParams);
            View videoCover = holder.getView(R.id.view_video_cover);
            ViewGroup.LayoutParams coverParams = videoCover.getLayoutParams();
            coverParams.width = w;
            coverParams.height = h;
            videoCover.setLayoutParams(coverParams);

            // The placeholder image shows in the thumbnail until the preview URL has loaded.
            imageLoader.displayWithPlaceholder(dynamic.getVideoPreviewUrl(),
                    prepareView.getThumbView(), R.mipmap.icon_home_default);
        }
    }

    /**
     * Returns at once for videos, because bindVideo has already hidden the audio row and grid and
     * nothing here may show them again.
     */
    public final void bindImages(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (dynamic.isVideo()) {
            //视频的话不显示音频和图片
            return;
        }
        User user = dynamic.getUser();
        // The audio row appears only when both URL and duration are present. The duration string
        // goes through Integer.parseInt, so it must be a plain integer or a NumberFormatException
        // is thrown.
        if (TextUtils.isEmpty(dynamic.getAudio_url()) || TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        }
        String[] previewUrls = dynamic.getPreview_urls();
        // A null preview array hides the grid; an empty array still shows the grid, just with no
        // cells.
        if (previewUrls == null) {
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityRaw(R.id.rv_image, View.VISIBLE);
        RecyclerView imageView = (RecyclerView) holder.getView(R.id.rv_image);
        List<Album> albums = new ArrayList<>();
        for (String image : previewUrls) {
            albums.add(new Album(image));
        }
        // Six spans per row with every cell taking two gives three images per row; for example,
        // five previews lay out as rows of three and two.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        // The grid does not take part in nested scrolling, so scroll gestures go to the
        // surrounding feed.
        imageView.setNestedScrollingEnabled(false);
        imageView.setLayoutManager(layoutManager);
        ImageGridAdapter imageAdapter = new ImageGridAdapter(albums);
        imageAdapter.setDisplayMode(ImageGridAdapter.MODE_DYNAMIC);
        imageView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                // Taps open the full-size file_urls at the same index as the tapped preview. An
                // index past the end is ignored; with three file URLs, a tap on item 3 returns
                // without action.
                String[] bigImages = dynamic.getFile_urls();
                if (bigImages == null || item > bigImages.length - 1) return;
                // Official entries open a local picture preview. Others select the dynamic in the
                // presenter and open the author's album view with like state, list position, like
                // count and tapped index.
                if (dynamic.isIs_official()) {
                    openPreview(item, bigImages);
                } else {
                    presenter.selectDynamic(dynamic);
                    UserAlbumsForm userAlbumsForm = new UserAlbumsForm(user.getId(), dynamic.getId(), "from_dynamic",
                            dynamic.isIs_like(), position, dynamic.getLike_num(), item, bigImages);
                    userAlbumsForm.setNickname(user.getNickname());
                    presenter.getViewLayer().showUserAlbums(userAlbumsForm);
                }

            }

        });
    }

    /**
     * Every URL becomes a LocalMedia marked image/jpeg, and the preview opens at the tapped index.
     */
    public final void openPreview(int item, String[] bigImages) {
        List<LocalMedia> medias = new ArrayList<>();
        for (int i = 0; i < bigImages.length; i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(bigImages[i]);
            medias.add(localMedia);
        }
        PictureSelectUtil.preview(item, medias);
    }

    /**
     * Per-holder click handler. Audio taps are handled in onClick; every other id is dispatched in
     * onNormalClick. Each click looks up the dynamic again by the holder's current position.
     */
    public class DynamicClickListener extends DebouncedClickListener {
        public BaseViewHolder holder;

        public DynamicClickListener(BaseViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The base class handles the click first; the audio tap is then handled here rather
            // than in onNormalClick.
            super.onClick(v);
            int id = v.getId();
            int position = holder.getAdapterPosition();
            Dynamic dynamic = getPresenter(DynamicListAdapter.this).getDynamic(position);
            // With no dynamic at the holder's position, for instance after the list changed, the
            // click is dropped.
            if (null == dynamic) return;
            if (id == R.id.tv_audio_container) {
                // While the video call manager reports busy, the clip is not downloaded or played.
                if (VideoCallManager.getInstance().checkBusyAndToast())
                    return;
                downloadAudio(
                        DynamicListAdapter.this,
                        dynamic.getAudio_url(),
                        getAudioPlayer(DynamicListAdapter.this),
                        holder
                );
            }


        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            int position = holder.getAdapterPosition();
            Dynamic dynamic = getPresenter(DynamicListAdapter.this).getDynamic(position);
            if (null == dynamic) return;
            User user = dynamic.getUser();
            if (id == R.id.rl_like) {
                getPresenter(DynamicListAdapter.this).toggleLike(position);
            } else if (id == R.id.view_video_cover) {
                getPresenter(DynamicListAdapter.this).getViewLayer().playVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                getPresenter(DynamicListAdapter.this).accost(position);
            } else if (id == R.id.iv_avatar) {
                // Official entries have no user detail page, so avatar taps on them are ignored.
                if (dynamic.isIs_official()) return;
                getPresenter(DynamicListAdapter.this).getViewLayer().openUserDetail(user.getId());
            } else if (id == R.id.tv_watch) {
                getPresenter(DynamicListAdapter.this).openComments(-1);
            } else if (id == R.id.iv_send_gift) {
                getPresenter(DynamicListAdapter.this).sendGift(position);
            } else if (id == R.id.tv_delete) {
                // Deletion happens only after the user confirms; cancel does nothing, and dismiss
                // is forwarded to DialogCallbacks.
                new ConfirmDialog(getActivity(DynamicListAdapter.this), "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onCancel(String tag) {

                    }

                    @Override
                    public void onConfirm(String tag, String content) {
                        getPresenter(DynamicListAdapter.this).deleteDynamic(dynamic.getId());
                    }

                    @Override
                    public void onDismiss(String tag) {
                        DialogCallbacks.onDismiss(this, tag);
                    }
                }).show();

            } else if (id == R.id.tv_topic_tag) {
                // The topic opens only when the entry has a talk that is marked clickable.
                if (dynamic.getTalk() != null && dynamic.getTalk().isCan_click()) {
                    getPresenter(DynamicListAdapter.this).getViewLayer().openTopic(dynamic.getTalk());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so the adapter keeps no copy of its
        // own that could fall out of step.
        return presenter.getDynamics().size();
    }


    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Dynamic dynamic = presenter.getDynamic(position);
        // Without a dynamic or its user for this position, the row is not bound.
        if (null == dynamic) return;
        User user = presenter.getDynamic(position).getUser();
        if (user == null) return;
        //判断是否显示赠送礼物按钮
        //是官方帐号不显示
        if (dynamic.isIs_official()) {
            holder.setVisibilityRaw(R.id.iv_send_gift, View.GONE);
        } else {
            // The gift button is hidden for official entries and for the current user's own posts,
            // compared by user id.
            holder.setVisibilityRaw(R.id.iv_send_gift, user.getId() == presenter.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        }
        //是官方帐号不显示
        holder.setVisibilityRaw(R.id.rl_accost, dynamic.isIs_official() ? View.INVISIBLE : View.VISIBLE);
        // Only the author of the dynamic, matched by id against the current user, sees the delete
        // button.
        holder.setVisibilityRaw(R.id.tv_delete, dynamic.getUser().getId() == presenter.getCurrentUser().getId() ? View.VISIBLE : View.GONE);
        //头像
        FrameAvatarView avatarView = (FrameAvatarView) holder.getView(R.id.iv_avatar);
        avatarView.loadAvatar(dynamic.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()),
                "");
        //昵称
        holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());
        //年龄
        AnsenTextView age_tv = (AnsenTextView) holder.getView(R.id.tv_age);
        holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
        age_tv.Ni2(dynamic.getUser().isMan(), true);
        //官方账号标识
        if (dynamic.isIs_official()) {
            holder.setVisibilityRaw(R.id.iv_official, View.VISIBLE);
            //显示图片
            if (!TextUtils.isEmpty(dynamic.getOfficial_tag_url())) {
                imageLoader.display(dynamic.getOfficial_tag_url(), holder.getImageView(R.id.iv_official));
            } else {
                holder.setImageResource(R.id.iv_official, R.mipmap.icon_dynamic_official);
            }
        } else {
            holder.setVisibilityRaw(R.id.iv_official, View.GONE);
        }
        //评论数
        holder.setTextIfNotNull(R.id.tv_watch, dynamic.getComment_num() + "");
        //时间
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        //点赞数
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());
        //点赞状态
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        // 加V判断
        holder.setVisibilityRaw(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        //地点
        holder.setText(R.id.tv_location, dynamic.getCity_name());
        //光环
        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());
        //线条，全部都有才显示
        holder.setVisible(R.id.v_time_line_location, !(TextUtils.isEmpty(dynamic.getCity_name()) ||
                TextUtils.isEmpty(dynamic.getShow_at_text())));
        // Monologue entries use their own block and hide the normal content view; other entries do
        // the reverse, so only one text area shows.
        if (dynamic.isIs_monologue()) {
            // 独白样式
            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.VISIBLE);
            holder.setVisibilityRaw(R.id.tv_content, View.GONE);

            // The monologue time text is parsed as HTML before it is shown.
            holder.setText(R.id.tv_feed_monologue_time, Html.fromHtml(dynamic.getMonologue_at_text()));
            if (!TextUtils.isEmpty(dynamic.getContent())) {
                holder.setText(R.id.tv_feed_monologue, dynamic.getContent());
            } else {
                // Empty content is written as an empty string so a recycled row does not keep the
                // previous entry's text.
                holder.setText(R.id.tv_feed_monologue, "");
            }
        } else {
            // 普通样式
            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.GONE);
            // The normal content view is hidden when the content is empty.
            holder.setVisibilityRaw(R.id.tv_content, !TextUtils.isEmpty(dynamic.getContent()) ? View.VISIBLE : View.GONE);
            // 内容
            SpanTextView tvContent = (SpanTextView) holder.getView(R.id.tv_content);
            // The shared link listener is set on every bind, so a recycled view still routes link
            // taps here.
            tvContent.setCallback(spanCallback);
            tvContent.setHtmlText(dynamic.getContent());
        }
        //新用户标识
        holder.setVisible(R.id.iv_new_user, user.isIs_new_user());
        //贵族标识
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            // No noble icon URL means the badge is hidden; otherwise it is shown and loaded from
            // the URL.
            holder.setVisibilityRaw(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.iv_noble, View.VISIBLE);
            holder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
        }
        //话题
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            // The topic tag needs both a talk and a non-empty name; otherwise it is hidden.
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_topic_tag, dynamic.getTalk().getName());
        } else {
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.GONE);
        }
        // bindVideo runs before bindImages. Its video branch hides the audio row and grid, and
        // bindImages returns early for videos, so those views stay hidden.
        bindVideo(holder, position, dynamic);
        bindImages(holder, position, dynamic);
        // The holder stores its position as viewType and is set as the item view's tag, so it can
        // be looked up from the view itself.
        holder.viewType = position;
        holder.itemView.setTag(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                // 暂停，然后播放
                audioPlayer.pause();
                audioPlayer.resume();
            }
        }
    }


    /**
     * Static entry point from the click handler; it forwards to loadAudio on the given adapter.
     */
    public static void downloadAudio(
            DynamicListAdapter adapter,
            String audioUrl,
            AudioPlayManager audioPlayer,
            BaseViewHolder holder
    ) {
        adapter.loadAudio(audioUrl, audioPlayer, holder);
    }

    /**
     * These static accessors expose the adapter's fields to the other classes in the playback
     * chain.
     */
    public static Context getContext(DynamicListAdapter adapter) {
        return adapter.mContext;
    }

    public static void previewPictures(DynamicListAdapter adapter, int item, String[] bigImages) {
        adapter.openPreview(item, bigImages);
    }

    public static AudioPlayManager getAudioPlayer(DynamicListAdapter adapter) {
        return adapter.audioPlayer;
    }

    public static ApiHandle getPresenter(DynamicListAdapter adapter) {
        return adapter.presenter;
    }

    public static Context getActivity(DynamicListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Records the holder that is now playing and returns the same holder.
     */
    public static BaseViewHolder setViewHolder(DynamicListAdapter adapter, BaseViewHolder viewHolder) {
        adapter.viewHolder = viewHolder;
        return viewHolder;
    }

    /**
     * Records the playing position and returns the same value.
     */
    public static int setPlayingPosition(DynamicListAdapter adapter, int position) {
        adapter.playingPosition = position;
        return position;
    }

    // 重置上一个播放项的语音动画
    public void resetAudioView() {
        // Before the first playback viewHolder is null, so there is nothing to reset.
        if (null != viewHolder) {
            SVGAImageView svgaContainer = (SVGAImageView) viewHolder.getView(R.id.svga_audio_play);
            AnsenImageView ansenView = (AnsenImageView) viewHolder.getView(R.id.iv_audio);
            if (null != svgaContainer) {
                // The SVGA animation is stopped and the static placeholder is drawn, and the play
                // icon is deselected, returning the old row to its idle look.
                svgaContainer.stopAnimation(true);
                svgaContainer.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (null != ansenView) {
                ansenView.setSelected(false);
            }
        }
    }

    public final void loadAudio(
            @NonNull String audioUrl,
            @NonNull AudioPlayManager audioPlayer,
            @NonNull BaseViewHolder holder
    ) {
        // Each request gets its own DownloadCallback bound to this holder and player, so the
        // finished file plays in the row that asked for it.
        DownloadUtil.load(audioUrl, new DownloadCallback(this, holder, audioPlayer));
    }

    public void stopAudio() {
        // Only pauses the player; viewHolder and playingPosition keep their values.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }
}
