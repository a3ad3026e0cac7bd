/*
 * Binds each feed entry from a DynamicPresenter to a row showing the poster's profile details,
 * text or monologue, an optional topic tag, and either a sized video cover or, for other entries,
 * an optional audio clip and a nested thumbnail grid. Data reads and every action a tap triggers
 * go through the presenter, while the adapter decides layout and routes taps. One listener per row
 * dispatches by view id and reads the row's position at click time. A single AudioPlayManager
 * serves every row, and playingHolder remembers the last row whose audio started so its animation
 * can be reset when another row begins.
 */
package app.userdetail.dynamic;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.app.views.FrameAvatarView;

import java.util.ArrayList;
import java.util.List;

import audio.AudioPlayManager;
import app.download.DownloadResult;
import app.user.form.UserAlbumsForm;
import app.presenter.ImageLoader;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import format.DurationFormatter;
import app.ui.DebouncedClickListener;
import app.videocall.VideoCallManager;
import app.weex.WeexCallbackListener;

import peltelor.userdetail.R;

public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public DynamicPresenter dataSource;
    public ImageLoader imageLoader;
    /**
     * When false the delete button is made INVISIBLE rather than GONE, so it still keeps its space
     * in the row.
     */
    public boolean showDelete;
    /**
     * One player shared by all rows, so audio started from any row goes through this same
     * instance.
     */
    public AudioPlayManager audioPlayer;
    public Context context;
    public BaseViewHolder playingHolder;
    /**
     * Set to the adapter position of the row whose audio last started; stays -1 until any audio
     * has played.
     */
    public int playingPosition = -1;

    public DynamicAdapter(Context context, DynamicPresenter dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        this.imageLoader = new ImageLoader(-1);
        // 播放音频
        this.audioPlayer = new AudioPlayManager();
    }

    /**
     * previewIndex comes from the thumbnail grid, which is built from preview_urls, but it indexes
     * file_urls, so the two arrays are taken to be in the same order. Returns without tracking or
     * navigating when file_urls is null or the index is past its end, e.g. index 3 with three
     * URLs.
     */
    private void openImagePreview(int position, Dynamic dynamic, User user, int previewIndex) {
        String[] fileUrls = dynamic.getFile_urls();
        if (fileUrls == null || previewIndex > fileUrls.length - 1) {
            return;
        }
        // Tracked only after the guard passes, so rejected taps are not counted.
        dataSource.trackDynamicClick(dynamic);
        UserAlbumsForm userAlbumsForm = new UserAlbumsForm(
                user.getId(), dynamic.getId(),
                "from_dynamic", dynamic.isIs_like(), position,
                dynamic.getLike_num(), previewIndex, fileUrls);
        userAlbumsForm.setNickname(user.getNickname());
        userAlbumsForm.setEnabled(true);
        dataSource.getRouter().openAlbums(userAlbumsForm);
    }

    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_detail_dynamic_all;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        DynamicClickListener listener = new DynamicClickListener(holder);
        holder.setClickListener(R.id.rl_like, listener);
        holder.setClickListener(R.id.view_video_cover, listener);
        holder.setClickListener(R.id.rl_accost, listener);
        holder.setClickListener(R.id.iv_avatar, listener);
        holder.setClickListener(R.id.tv_audio_container, listener);
        holder.setClickListener(R.id.tv_delete, listener);
        holder.setClickListener(R.id.tv_watch, listener);
        holder.setClickListener(R.id.tv_topic_tag, listener);
        // The whole row shares the same listener; its id matches none of the branches, so a tap on
        // empty row space falls through to opening the detail page.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Read from the presenter on every call, so changes to its list show up once the adapter
        // is notified.
        return dataSource.getDynamicList().size();
    }

    /**
     * 动态回显数据
     */
    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        //动态数据
        Dynamic dynamic = dataSource.getDynamic(position);
        // Views are set on each bind because holders are reused and would otherwise keep values
        // from an earlier entry.
        User user = dataSource.getDynamic(position).getUser();
        AnsenTextView tvAge = (AnsenTextView) holder.getView(R.id.tv_age);
        //性别
        tvAge.Ni2(dynamic.getUser().getSex() == 1, true);
        //头像
        FrameAvatarView ivAvatar = (FrameAvatarView) holder.getView(R.id.iv_avatar);
        ivAvatar.setAvatar(dynamic.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()), "");
        //用户名称
        holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getShowName());
        //用户年龄
        holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
        //几人评论过
        holder.setTextIfNotNull(R.id.tv_watch, dynamic.getComment_num());
        //时间
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        //点赞人数
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());
        //点赞状态
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        //新人
        holder.setVisible(R.id.iv_new_user, user.isIs_new_user());
        //真人认证
        holder.setVisibilityRaw(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        //删除动态
        holder.setVisibilityRaw(R.id.tv_delete, showDelete ? View.VISIBLE : View.INVISIBLE);
        //位置信息
        holder.setText(R.id.tv_location, dynamic.getCity_name());
        holder.setSelected(R.id.iv_svga_container, user.isIs_ringed());
        // 时间和位置都有时显示分隔
        holder.setVisible(R.id.v_time_line_location, !(TextUtils.isEmpty(dynamic.getCity_name()) || TextUtils.isEmpty(dynamic.getShow_at_text())));

        // For a video, bindVideoLayout hides the audio row and image grid and bindPreviewImages
        // returns at once; for any other entry bindVideoLayout hides the player and cover and
        // bindPreviewImages sets the audio row and grid.
        bindVideoLayout(holder, position, dynamic);
        bindPreviewImages(holder, position, dynamic);

        // topic
        if (dynamic.getTalk() == null || TextUtils.isEmpty(dynamic.getTalk().getName())) {
            // The tag is hidden when there is no topic or its name is empty, so no empty tag is
            // shown.
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_topic_tag, dynamic.getTalk().getName());
        }

        if (dynamic.isIs_monologue()) { // 独白动态处理
            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.VISIBLE);
            holder.setVisibilityRaw(R.id.tv_content, View.GONE);
            // The monologue time text is parsed as HTML, so markup in it is rendered rather than
            // shown literally.
            holder.setText(R.id.tv_feed_monologue_time, Html.fromHtml(dynamic.getMonologue_at_text()));
            if (!TextUtils.isEmpty(dynamic.getContent())) {
                holder.setText(R.id.tv_feed_monologue, dynamic.getContent());
            } else {
                // Cleared explicitly so a reused row does not keep another entry's monologue.
                holder.setText(R.id.tv_feed_monologue, "");
            }
        } else { // 非独白动态处理
            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.GONE);
            holder.setText(R.id.tv_content, dynamic.getContent());
        }
    }

    public final void bindVideoLayout(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            holder.setVisibilityRaw(R.id.player_container, View.GONE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.GONE);
            return;
        }

        holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityRaw(R.id.rv_image, View.GONE);

        holder.setVisibilityRaw(R.id.player_container, View.VISIBLE);
        holder.setVisibilityRaw(R.id.view_video_cover, View.VISIBLE);
        // Default size, also kept when BaseUtil cannot read a size from the preview URL and
        // returns null.
        int width = DisplayHelper.dp2px(166);
        int height = DisplayHelper.dp2px(243);
        Size imageSize = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
        // Square previews get 190x190 dp, wider ones 262x174 dp, taller ones 166x243 dp; e.g. a
        // 1280x720 preview gives 262x174 dp.
        if (imageSize != null) {
            if (imageSize.getWidth() == imageSize.getHeight()) {
                width = DisplayHelper.dp2px(190);
                height = DisplayHelper.dp2px(190);
            } else if (imageSize.getWidth() > imageSize.getHeight()) {
                width = DisplayHelper.dp2px(262);
                height = DisplayHelper.dp2px(174);
            } else {
                width = DisplayHelper.dp2px(166);
                height = DisplayHelper.dp2px(243);
            }
        }

        // The container, the prepare view, its thumbnail and the click cover all get the same size
        // so the cover lies exactly over the video area it opens.
        RelativeLayout view = (RelativeLayout) holder.getView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        PrepareView prepareView = (PrepareView) holder.getView(R.id.prepare_view);
        ViewGroup.LayoutParams prepareViewParams = prepareView.getLayoutParams();
        prepareViewParams.width = width;
        prepareViewParams.height = height;
        prepareView.setLayoutParams(prepareViewParams);
        ViewGroup.LayoutParams preViewThumbLayout = prepareView.getThumbView().getLayoutParams();
        preViewThumbLayout.width = width;
        preViewThumbLayout.height = height;
        prepareView.getThumbView().setLayoutParams(preViewThumbLayout);

        View coverView = (View) holder.getView(R.id.view_video_cover);
        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
        coverParams.width = width;
        coverParams.height = height;
        coverView.setLayoutParams(coverParams);

        // The preview image goes into the thumbnail view, with icon_home_default as the
        // placeholder.
        imageLoader.load(dynamic.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);
    }

    public final void bindPreviewImages(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }

        User user = dynamic.getUser();
        // Audio shows only when both URL and duration are non-empty. The duration string must
        // parse as an integer; anything else makes Integer.parseInt throw NumberFormatException
        // during the bind.
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        }

        String[] previewUrls = dynamic.getPreview_urls();
        // With no preview URLs the grid is hidden; an empty array still shows it, holding zero
        // cells.
        if (previewUrls == null) {
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);
            return;
        }

        holder.setVisibilityRaw(R.id.rv_image, View.VISIBLE);

        RecyclerView imagesView = (RecyclerView) holder.getView(R.id.rv_image);

        List<Album> albums = new ArrayList<>();
        for (String previewUrl : previewUrls) {
            albums.add(new Album(previewUrl));
        }
        int size = albums.size();

        // Six spans with every cell taking two lays the thumbnails out three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        // Turned off so the inner grid does not scroll apart from the outer feed list.
        imagesView.setNestedScrollingEnabled(false);
        imagesView.setLayoutManager(gridLayoutManager);
        // A new AlbumAdapter is made on every bind; the lambda below captures this bind's
        // position, entry and user, and the thumbnail index it receives becomes the previewIndex
        // for openImagePreview.
        AlbumAdapter albumAdapter = new AlbumAdapter(albums);
        imagesView.setAdapter(albumAdapter);
        albumAdapter.setOnAlbumClickListener(previewIndex -> openImagePreview(position, dynamic, user, previewIndex));
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * 暂停音频
     */
    public void stopAudio() {
        // Pauses without releasing, and does nothing when there is no player.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * 释放音频
     */
    public void pauseAudio() {
        if (audioPlayer != null) audioPlayer.release();
    }

    /**
     * 删除对话框
     */
    public final void showDeleteDialog(final int position) {
        // position is captured when the dialog opens, and the entry is looked up again only when
        // the user confirms.
        ConfirmDialog dialog = new ConfirmDialog(context, "\u786e\u5b9a\u5220\u9664\u6b64\u6761\u52a8\u6001\u5417\uff1f", "delete_dynamic", new ConfirmDialog.Callback() {
            @Override
            public void onCancel(String s) {
            }

            @Override
            public void onConfirm(String s, String s1) {
                Dynamic dynamic = dataSource.getDynamic(position);

                // Covers the case where the presenter has no entry at that position by confirm
                // time.
                if (dynamic == null) return;
                dataSource.deleteDynamic(dynamic.getId(), position);
            }
        });
        dialog.show();
    }

    /**
     * 点击事件
     */
    public class DynamicClickListener extends DebouncedClickListener {

        public BaseViewHolder holder;

        public DynamicClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            // 获取当前项的位置
            int position = holder.getAdapterPosition();
            // The position is read from the holder at click time, so a reused holder acts on the
            // entry it currently shows; taps are ignored when the presenter returns no entry.
            Dynamic dynamic = dataSource.getDynamic(position);
            if (dynamic == null) return;
            // Dispatch is by the tapped view's id. The avatar branch does nothing, which keeps
            // avatar taps from reaching the final branch that opens the detail page.
            if (id == R.id.rl_like) {// 点赞操作
                dataSource.toggleLike(position);
            } else if (id == R.id.view_video_cover) {
                dataSource.getRouter().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {//打招呼
                dataSource.accost(position);
            } else if (id == R.id.iv_avatar) {//头像点击不处理
            } else if (id == R.id.tv_audio_container) {//播放音频
                // Audio is not started while VideoCallManager reports a busy call.
                if (VideoCallManager.getInstance().isCallBusy(true, 0)) {
                    return;
                }
                // Passes the shared player and this holder, so the playback animation is shown in
                // the row that was tapped.
                downloadAndPlayAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete) { //删除动态
                showDeleteDialog(position);
            } else if (id == R.id.tv_watch) { // 打开评论
                // 打开评论动态
                dataSource.openDetail(position, true);
            } else if (id == R.id.tv_topic_tag) {
                // Topic navigation needs both a topic and its can_click flag; a tag without them
                // does nothing when tapped.
                if (dynamic.getTalk() != null && dynamic.getTalk().isCan_click()) {
                    // 话题跳转
                    dataSource.getRouter().openTopic(dynamic.getTalk());
                }
            } else {
                // 打开动态详情
                dataSource.openDetail(position, false);
            }
        }
    }

    /**
     * Returns the last playing row's animation to its placeholder and unselects its audio icon,
     * checking each view for null. playingHolder itself is left unchanged; the caller replaces it.
     */
    public void resetPlayingAudioView() {
        if (playingHolder != null) {
            SVGAImageView svgaView = (SVGAImageView) playingHolder.getView(R.id.svga_audio_play);
            AnsenImageView audioView = (AnsenImageView) playingHolder.getView(R.id.iv_audio);
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                svgaView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (audioView != null) {
                audioView.setSelected(false);
            }
        }
    }

    public final void downloadAndPlayAudio(String audioUrl, AudioPlayManager audioPlayer, BaseViewHolder holder) {
        // DownloadUtil supplies a local file path; an empty path means nothing is played and no
        // row state changes.
        DownloadUtil.load(audioUrl, new WeexCallbackListener() {
            @Override
            public void weexCallback(String localPath, DownloadResult downloadResult) {
                if (!TextUtils.isEmpty(localPath)) {
                    SVGAImageView svgaView = (SVGAImageView) holder.getView(R.id.svga_audio_play);
                    AnsenImageView audioView = (AnsenImageView) holder.getView(R.id.iv_audio);
                    // The row update and playback are posted to the animation view so they run on
                    // the main thread, where view changes must happen.
                    svgaView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The previous row is reset before playingHolder is replaced; the
                            // other order would reset the new row instead.
                            DynamicAdapter.this.resetPlayingAudioView();
                            DynamicAdapter.this.playingHolder = holder;
                            DynamicAdapter.this.playingPosition = holder.getAdapterPosition();
                            MLog.i("devlog", "playAudioAndSvga:nowPlayPosition-->" + playingPosition);
                            audioPlayer.playSvga(
                                    context, "file://" + localPath,
                                    svgaView, audioView, "dynamic_audio_play.svga"
                            );
                        }
                    });
                }
            }
        });
    }
}
