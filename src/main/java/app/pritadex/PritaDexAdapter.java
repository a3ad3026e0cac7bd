/*
 * Binds each dynamic of the presenter's list into a feed row: author details, counters, topic tag
 * and text, then either a sized video preview or audio plus an image grid. Row taps go through one
 * debounced listener per holder, which dispatches by view id to presenter actions, the delete
 * dialog or an audio download. Image taps in the nested grid open the album page or a picture
 * preview. Audio state is shared with AudioDownloadCallback and AudioPlayRunnable through package
 * fields: the runnable resets the old row's icon, then stores the holder and position that
 * resetAudioIcon and onViewAttachedToWindow read. Click positions come from holder.viewType, which
 * bindItem fills, so a row must be bound before it is clicked.
 */
package app.pritadex;

import app.user.form.UserAlbumsForm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.topic_square.R;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.FrameAvatarView;
import com.dorderix.view.SpanTextView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.format.DurationFormatter;
import app.presenter.ImageLoader;
import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.videocall.VideoCallManager;
import audio.AudioPlayManager;

public class PritaDexAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    private PritaDexPresenter presenter;
    /**
     * This is package-visible because AudioPlayRunnable passes it to the player as the context.
     */
    Context context11;
    /**
     * Holds the row whose animation resetAudioIcon stops; AudioPlayRunnable assigns it right after
     * each reset.
     */
    BaseViewHolder currentHolder;
    /**
     * A value of -1 means no row has started audio yet; onViewAttachedToWindow compares it with
     * adapter positions.
     */
    int playingPosition = -1;
    ImageLoader imageLoader;
    AudioPlayManager audioPlayer;
    /**
     * bindItem sets this on every row with text, so a tapped link's content goes to openLink.
     */
    private SpanTextView.LinkClickListener textClickListener = new SpanTextView.LinkClickListener() {
        @Override
        public void onLinkClicked(View view, String content) {
            openLink(content);
        }
    };

    public void openLink(String url) {
        // Empty or null link content is ignored rather than opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppServices.getSessionHolder().openUrl(url);
    }

    public PritaDexAdapter(Context context, PritaDexPresenter presenter) {
        new SpanTextView.LinkClickListener() {
            @Override
            public void onLinkClicked(View view, String content) {

                if (view.getTag() instanceof Dynamic) {
                    Dynamic dynamic = (Dynamic) view.getTag();
                    if (TextUtils.equals("app://topic/list", content)) {
                        presenter.openTopicList();
                    } else if (TextUtils.equals("app://feeds/detail", content)) {
                        presenter.getRouter().openFeedDetail(dynamic.getId());
                    }
                }

            }
        };
        this.context11 = context;
        this.presenter = presenter;
        imageLoader = new ImageLoader(-1);
        // The whole adapter uses one player, so audio started from any row runs on the same
        // instance that stopAudio pauses.
        audioPlayer = new AudioPlayManager();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_topic_square_details;
    }

    /**
     * This only pauses playback; currentHolder and playingPosition keep their values.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        // A single listener instance serves all these views of the holder and tells them apart by
        // view id in onNormalClick.
        DynamicClickListener clickListener = new DynamicClickListener(viewHolder);
        viewHolder.setClickListener(R.id.rl_like, clickListener);
        viewHolder.setClickListener(R.id.view_video_cover, clickListener);
        viewHolder.setClickListener(R.id.rl_accost, clickListener);
        viewHolder.setClickListener(R.id.iv_avatar, clickListener);
        viewHolder.setClickListener(R.id.tv_audio_container, clickListener);
        viewHolder.setClickListener(R.id.iv_dynamic_more, clickListener);
        viewHolder.setClickListener(R.id.tv_delete, clickListener);
        viewHolder.setClickListener(R.id.tv_content, clickListener);
        viewHolder.setClickListener(R.id.tv_watch, clickListener);
        viewHolder.setClickListener(R.id.tv_topic_tag, clickListener);//话题广场的话题点击事件
        // Taps elsewhere on the row fall through to the final else branch and open the detail
        // page.
        viewHolder.itemView.setOnClickListener(clickListener);
    }

    private class DynamicClickListener extends DebouncedClickListener {

        private BaseViewHolder holder;

        DynamicClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            // viewType holds the position stored by the last bindItem, not getAdapterPosition, so
            // the click acts on the index the row was last bound at.
            int position = holder.viewType;
            Dynamic dynamic = presenter.getDynamic(position);
            // With no dynamic at that position the click does nothing.
            if (dynamic == null) {
                return;
            }
            User user = dynamic.getUser();
            MLog.d("dev", "viewHolder.getAdapterPosition(): " + position);
            if (id == R.id.rl_like) {
                presenter.likeDynamic(position);
            } else if (id == R.id.view_video_cover) {
                // 视频 -- 进入视频 预览页
                presenter.getRouter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                presenter.accostDynamic(position);
            } else if (id == R.id.iv_avatar) {
                // For official dynamics the avatar tap does nothing.
                if (dynamic.isIs_official()) {
                    return;
                } else {
                    presenter.getRouter().openUserProfile(user.getId());
                }
            } else if (id == R.id.iv_dynamic_more) {
                presenter.showMore(position);
            } else if (id == R.id.tv_audio_container) {
                // If this check reports busy, no audio download starts.
                if (VideoCallManager.getInstance().checkBusyAndToast()) {
                    return;
                }
                // The download callback posts playback onto this row, so audio starts only after
                // the download reports a file path.
                downloadAndPlayAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete) {
                showDeleteDialog(position);
            } else if (id == R.id.tv_watch) {
                presenter.openDetail(position, true);
            } else if (id == R.id.tv_topic_tag) {
                presenter.openTopicList();
            } else {
                // The row itself, the text view and any id not matched above end up here; the
                // false flag differs from the comment-count tap, which passes true.
                presenter.openDetail(position, false);
            }
        }
    }

    private void downloadAndPlayAudio(@NonNull String audioUrl, @NonNull final AudioPlayManager audioPlayer, @NonNull BaseViewHolder holder) {
        // Each tap creates a new callback that carries this adapter, the tapped holder and the
        // shared player.
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(this, holder, audioPlayer));
    }

    private void bindVideo(BaseViewHolder holder, int position, Dynamic dynamic) {
        // Non-video rows only hide the player views here; bindMedia then sets their audio and
        // image views.
        if (!dynamic.isVideo()) {
            holder.setVisibilityRaw(R.id.player_container, View.GONE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.GONE);
            return;
        }
        // A video row never shows audio or the image grid, and bindMedia returns early for it, so
        // these hides stay in effect.
        holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityRaw(R.id.rv_image, View.GONE);
        holder.setVisibilityRaw(R.id.player_container, View.VISIBLE);
        holder.setVisibilityRaw(R.id.view_video_cover, View.VISIBLE);

        int imageWordWidth = 166;// 单位 dp
        int imageWordHeight = 243;
        int width = DisplayHelper.dp2px(imageWordWidth);
        int height = DisplayHelper.dp2px(imageWordHeight);
        // The size is derived from the preview URL; when it yields none, the 166 x 243 dp default
        // set above is kept.
        Size imageSizeByUrl = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
        if (null != imageSizeByUrl) {
            // Example: a 1920 x 1080 preview is wider than tall and gets 262 x 174 dp, while a 720
            // x 1280 preview keeps 166 x 243 dp.
            if (imageSizeByUrl.getWidth() == imageSizeByUrl.getHeight()) {
                width = DisplayHelper.dp2px(190);
                height = DisplayHelper.dp2px(190);
            } else if (imageSizeByUrl.getWidth() > imageSizeByUrl.getHeight()) {
                width = DisplayHelper.dp2px(262);
                height = DisplayHelper.dp2px(174);
            } else {
                width = DisplayHelper.dp2px(imageWordWidth);
                height = DisplayHelper.dp2px(imageWordHeight);
            }
        }
        // The container, the prepare view, its thumbnail and the cover each receive the same width
        // and height.
        RelativeLayout playerContainer = holder.getView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerContainer.setLayoutParams(layoutParams);

        PrepareView prepareView = holder.getView(R.id.prepare_view);
        ViewGroup.LayoutParams layoutParams1 = prepareView.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        prepareView.setLayoutParams(layoutParams1);

        ImageView placeholder = prepareView.getThumbView();
        ViewGroup.LayoutParams layoutParams2 = placeholder.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = height;
        placeholder.setLayoutParams(layoutParams2);

        View videoCover = holder.getView(R.id.view_video_cover);
        ViewGroup.LayoutParams layoutParams3 = videoCover.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = height;
        videoCover.setLayoutParams(layoutParams3);

        imageLoader.loadWithPlaceholder(dynamic.getVideoPreviewUrl(), placeholder, R.mipmap.icon_home_default);
    }

    private void bindMedia(BaseViewHolder holder, int position, Dynamic dynamic) {
        // Media analysis 媒体解析 如音频  视频 图片
        if (dynamic.isVideo()) {
            return;
        }
        User user = dynamic.getUser();
        // Audio shows only when both the URL and the duration are non-empty; the duration must be
        // a decimal integer string, because Integer.parseInt throws otherwise.
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        }


        String[] previewUrls = dynamic.getPreview_urls();
        // A null list hides the grid; an empty array still shows it, with zero cells.
        if (previewUrls == null) {
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);
            return;
        }


        int viewId = R.id.rv_image;

        holder.setVisibilityRaw(viewId, View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) holder.getView(viewId);

        // Each preview URL becomes one Album in order, so a grid index is also an index into the
        // URL array.
        List<Album> albums = new ArrayList<>();
        for (String imageurl : previewUrls) {
            albums.add(new Album(imageurl));
        }

        int count = albums.size();
        // Every item spans 2 of the 6 columns whichever branch runs, so the grid holds three
        // images per row; 5 images, for example, fill rows of 3 and 2.
        int spanCount = 6;
        GridLayoutManager layoutManager = new GridLayoutManager(context11, spanCount, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (count == 1) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });
        // Nested scrolling is disabled, so the grid takes no part in the feed's scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // Every bind creates a new adapter and layout manager, replacing those of the recycled
        // row.
        DynamicAlbumAdapter adapter = new DynamicAlbumAdapter(albums);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new DynamicAlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int pos) {
                // File URLs are read from the presenter at click time, while the dynamic and user
                // come from the bind; the tapped index must fall inside the file array.
                String[] fileUrls = presenter.getDynamic(position).getFile_urls();
                if (fileUrls == null) {
                    return;
                }
                if (pos <= fileUrls.length - 1) {
                    // Official dynamics open a local picture preview, while others record the
                    // click and open the album page with the author, like state, row position and
                    // tapped index.
                    if (dynamic.isIs_official()) {
                        previewPictures(pos, fileUrls);
                    } else {
                        presenter.recordClick(dynamic);
                        UserAlbumsForm form = new UserAlbumsForm(
                                user.getId(),
                                dynamic.getId(),
                                "from_dynamic",
                                dynamic.isIs_like(),
                                position,
                                dynamic.getLike_num(),
                                pos,
                                fileUrls);
                        form.setNickname(user.getNickname());
                        form.setHidden(true);
                        presenter.getRouter().openAlbum(form);
                    }

                }
            }
        });
    }

    private void previewPictures(int position, String[] previewUrls) {
        // Each URL is wrapped as a JPEG LocalMedia, so the picture selector can preview the set
        // starting at the given index.
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < previewUrls.length; i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(previewUrls[i]);
            list.add(localMedia);
        }
        PictureSelectUtil.preview(position, list);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // On reattach, playback is paused and resumed only for the row whose adapter position
        // equals playingPosition, and only while the player is still playing.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPlayer.resume();
            }
        }
    }

    public void resetAudioIcon() {
        // Before any row has played this does nothing, and views missing from the holder are
        // skipped one by one.
        if (currentHolder != null) {
            SVGAImageView svga = currentHolder.getView(R.id.svga_audio_play);
            AnsenImageView imageView = currentHolder.getView(R.id.iv_audio);
            if (svga != null) {
                // On the old row, the animation is stopped and replaced by the placeholder image,
                // and the icon is deselected.
                svga.stopAnimation(true);
                svga.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (imageView != null) {
                imageView.setSelected(false);
            }
        }
    }

    private void showDeleteDialog(int position) {
        final Dynamic dynamic = presenter.getDynamic(position);
        ConfirmDialog dialog = new ConfirmDialog(context11, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(String from, String data) {
                // The dynamic is the one shown when the dialog opened, so a list changed meanwhile
                // does not delete another one. Without a dynamic nothing is deleted.
                if (dynamic == null) {
                    return;
                }
                // The position passed on is the one given when the dialog opened.
                presenter.deleteDynamic(dynamic.getId(), position);
            }

            @Override
            public void onCancel(String form) {

            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // The count is read from the presenter's list each time; this adapter keeps no copy of it.
        return presenter.getDynamics().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {

        Dynamic dynamic = presenter.getDynamic(position);
        // With no dynamic or no user, the row keeps whatever a previous bind set, and its click
        // position is not updated.
        if (dynamic == null) {
            return;
        }
        User user = presenter.getDynamic(position).getUser();
        if (user == null) {
            return;
        }

        AnsenTextView tvAge = (AnsenTextView) holder.getView(R.id.tv_age);
        holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());//年龄
        tvAge.Ni2(dynamic.getUser().isMan(), true);
        FrameAvatarView ivAvatar = (FrameAvatarView) holder.getView(R.id.iv_avatar);
        ivAvatar.setAvatar(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info());

        holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());//昵称
        holder.setTextIfNotNull(R.id.tv_watch, dynamic.getComment_num());//评论数
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());//点赞数
        // Whether the new-user tag shows depends on the viewer's id as well as on the author.
        holder.setVisibilityRaw(R.id.iv_news_user, user.shouldShowNewUserTag(presenter.getCurrentUser().getId()) ? View.VISIBLE : View.GONE);

        holder.setSelected(R.id.iv_like, dynamic.isIs_like());

        if (dynamic.isIs_official()) {
            holder.setVisibilityRaw(R.id.iv_dynamic_more, View.GONE);
        } else {
            // The more button is hidden on official dynamics and on the viewer's own posts.
            holder.setVisibilityRaw(R.id.iv_dynamic_more, user.getId() == presenter.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        holder.setVisibilityRaw(R.id.rl_accost, dynamic.isIs_official() ? View.INVISIBLE : View.VISIBLE);//官方动态不能搭讪

        //如果是认证了头像，显示头像角标
        holder.setVisibilityRaw(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_location, dynamic.getCity_name());

        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());

        // The separator between city and time shows only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));
        //显示贵族图标
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityRaw(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.iv_noble, View.VISIBLE);
            holder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
        }


        //如果有话题就显示话题
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_topic_tag, dynamic.getTalk().getName());
        } else {
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.GONE);
        }


        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.setVisibilityRaw(R.id.tv_content, View.VISIBLE);
            SpanTextView textView1 = (SpanTextView) holder.getView(R.id.tv_content);
            textView1.setCallback(textClickListener);
            textView1.setHtmlText(dynamic.getContent());
        } else {
            holder.setVisibilityRaw(R.id.tv_content, View.GONE);
        }
        // These are set before bindVideo and bindMedia, and the click listener reads viewType as
        // the row's position.
        holder.viewType = position;
        holder.itemView.setTag(holder);

        // bindVideo must run first, because bindMedia returns early for video rows and leaves the
        // layout as bindVideo set it.
        bindVideo(holder, position, dynamic);
        bindMedia(holder, position, dynamic);
    }
}
