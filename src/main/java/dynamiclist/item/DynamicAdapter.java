/*
 * Binds each dynamic feed entry, fetched by position from the WebPresenter, into a recycled row.
 * bindItem fills the header, tags and text or monologue, then calls bindVideo and bindAudio, which
 * choose between a sized video cover and an audio chip with a six-span image grid. One
 * ItemClickListener per holder sends taps, by view id, back to the presenter or its navigator.
 * Audio plays by downloading the file through DownloadUtil and then posting a runnable that resets
 * the previously playing row and records the new holder and position in the shared adapter fields
 * playingPosition and currentHolder, which onViewAttachedToWindow reads again.
 */
package dynamiclist.item;

import app.presenter.ImageLoader;
import format.DurationFormatter;
import app.download.DownloadResult;
import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.user.form.UserAlbumsForm;
import app.videocall.VideoCallManager;
import app.weex.WeexCallbackListener;
import audio.AudioPlayManager;
import album.AlbumAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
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
import com.module.dynamiclist.R;

import java.util.List;

/**
 * 动态适配器
 */
public class DynamicAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Shared by every row for official badges, noble icons and video thumbnails.
     */
    public ImageLoader imageLoader;
    /**
     * Source of the list data and target of every click action; getItemCount, bindItem and the
     * click listener all read from it, so it must be non-null from construction on.
     */
    public WebPresenter listener;
    public Context context;
    public AudioPlayManager audioPlayer;
    /**
     * Adapter position of the row whose audio last started, or -1 before any playback;
     * AudioPlayRunnable.run sets it and onViewAttachedToWindow compares against it.
     */
    public int playingPosition = -1;
    /**
     * Holder whose audio views were last animated; resetAudioView clears that row before another
     * starts. Nothing here sets it back to null, so it keeps referring to the last holder that
     * played.
     */
    public BaseViewHolder currentHolder;

    public DynamicAdapter(Context context, WebPresenter presenter) {
        this.context = context;
        this.listener = presenter;
        this.imageLoader = new ImageLoader(-1);
        // One AudioPlayManager serves all rows; every download callback plays through this
        // instance.
        this.audioPlayer = new AudioPlayManager();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_dynamic_all;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder covers all these ids plus the row itself, and it looks up the
        // dynamic at click time, so it stays valid when the holder is rebound to another position.
        ItemClickListener clickListener = new ItemClickListener(holder);
        holder.setClickListener(R.id.rl_like, clickListener);
        holder.setClickListener(R.id.view_video_cover, clickListener);
        holder.setClickListener(R.id.rl_accost, clickListener);
        holder.setClickListener(R.id.iv_avatar, clickListener);
        holder.setClickListener(R.id.tv_audio_container, clickListener);
        holder.setClickListener(R.id.iv_dynamic_more, clickListener);
        holder.setClickListener(R.id.tv_watch, clickListener);
        holder.setClickListener(R.id.tv_content, clickListener);
        holder.setClickListener(R.id.iv_send_gift, clickListener);
        holder.setClickListener(R.id.tv_topic_tag, clickListener);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // Counts straight from the presenter's list, so each getDynamic(position) call in bindItem
        // is bounded by that list's current size.
        return listener.getDynamicList().size();
    }

    /**
     * Debounced click handler tied to one holder; each click reads the position that bindItem
     * stored and dispatches on the clicked view id.
     */
    public class ItemClickListener extends DebouncedClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            // viewType holds the position written at the end of bindItem, not a layout type.
            int position = holder.viewType;
            Dynamic dynamic = listener.getDynamic(position);
            // A click on a position with no dynamic is ignored before any branch runs.
            if (dynamic == null) return;
            User user = dynamic.getUser();
            MLog.i("dev", "viewHolder.getAdapterPosition(): " + position);
            if (id == R.id.rl_like) {
                // 点赞用户动态
                listener.likeDynamic(position);
            } else if (id == R.id.view_video_cover) {
                listener.getNavigator().openVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                listener.accost(position);
            } else if (id == R.id.iv_avatar) {
                // Avatar taps on official posts stop here and open no profile.
                if (dynamic.isIs_official()) return;
                listener.getNavigator().openUserDetail(user.getId());
            } else if (id == R.id.iv_dynamic_more) {
                listener.showMoreMenu(position);
            } else if (id == R.id.tv_audio_container) {
                // While the video call manager reports busy, the audio is neither downloaded nor
                // played.
                if (VideoCallManager.getInstance().checkBusyAndToast()) return;
                downloadAudioFile(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_watch) {
                // The comment count opens the detail with the flag true; any id without its own
                // branch, such as tv_content or the row itself, falls through to openDetail with
                // false.
                listener.openDetail(position, true);
            } else if (id == R.id.iv_send_gift) {
                listener.sendGift(position);
            } else if (id == R.id.tv_topic_tag) {
                // The topic opens only when a talk exists and it reports that it can be clicked.
                if (dynamic.getTalk() != null && dynamic.getTalk().isCan_click()) {
                    listener.getNavigator().openTopic(dynamic.getTalk());
                }
            } else {
                listener.openDetail(position, false);
            }
        }
    }

    /**
     * Non-video rows hide the player and cover and return; video rows hide the audio chip and
     * image grid, then give four views one shared width and height.
     */
    public final void bindVideo(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (!dynamic.isVideo()) {
            //如果不是视频，前后收起
            holder.setVisibilityRaw(R.id.player_container, View.GONE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.GONE);
            return;
        }
        holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityRaw(R.id.rv_image, View.GONE);
        holder.setVisibilityRaw(R.id.player_container, View.VISIBLE);
        holder.setVisibilityRaw(R.id.view_video_cover, View.VISIBLE);
        // Default 166 by 243 dp portrait box, kept when no size can be read from the preview URL.
        int width = DisplayHelper.dp2px(166);
        int height = DisplayHelper.dp2px(243);
        Size size = BaseUtil.getImageSizeByUrl(dynamic.getVideoPreviewUrl());
        if (size != null) {
            // Shape comes from comparing the size parsed from the URL: 640x640 gives a 190 dp
            // square, 1280x720 gives 262 by 174 dp, and 720x1280 gives 166 by 243 dp.
            if (size.getWidth() == size.getHeight()) {//正方形的视频
                width = DisplayHelper.dp2px(190);
                height = DisplayHelper.dp2px(190);
            } else if (size.getWidth() > size.getHeight()) {//宽图
                width = DisplayHelper.dp2px(262);
                height = DisplayHelper.dp2px(174);
            } else {//长图
                width = DisplayHelper.dp2px(166);
                height = DisplayHelper.dp2px(243);
            }
        }
        // The container, prepare view, its thumbnail and the click cover all get the same size, so
        // the cover lies exactly over the thumbnail.
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.player_container);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = width;
        params.height = height;
        layout.setLayoutParams(params);

        PrepareView videoView = (PrepareView) holder.getView(R.id.prepare_view);
        params = videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);

        params = videoView.getThumbView().getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.getThumbView().setLayoutParams(params);

        View view = holder.getView(R.id.view_video_cover);
        params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        // The thumbnail loads into the prepare view's thumb, with icon_home_default as the
        // placeholder.
        imageLoader.displayImage(dynamic.getVideoPreviewUrl(), videoView.getThumbView(), R.mipmap.icon_home_default);
    }

    /**
     * Runs only for non-video rows: it shows the audio chip when both the URL and the duration are
     * set, then builds the image grid from the preview URLs.
     */
    public final void bindAudio(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (dynamic.isVideo()) return;
        User user = dynamic.getUser();
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.VISIBLE);
            // parseInt needs a numeric duration string; any other text throws
            // NumberFormatException during binding.
            holder.setTextIfNotNull(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(dynamic.getDuration())));
        } else {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        }

        final String[] preview_urls = dynamic.getPreview_urls();
        // A null preview array hides the grid; an empty array still shows it, with no cells.
        if (preview_urls == null) {
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityRaw(R.id.rv_image, View.VISIBLE);
        RecyclerView rv_image = (RecyclerView) holder.getView(R.id.rv_image);
        List<Album> list = new java.util.ArrayList<>();
        for (String url : preview_urls) {
            Album album = new Album(url);
            list.add(album);
        }
        // Six spans with every cell taking two places three thumbnails in each row; five URLs, for
        // example, lay out as three and then two.
        GridLayoutManager manager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        // Nested scrolling is off, so the grid scrolls with the outer list instead of on its own.
        rv_image.setNestedScrollingEnabled(false);
        rv_image.setLayoutManager(manager);
        // Each bind creates a new layout manager and adapter, replacing whatever the recycled
        // holder had before.
        AlbumAdapter adapter = new AlbumAdapter(list);
        rv_image.setAdapter(adapter);
        adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Thumbnails come from preview_urls, but a tap opens the bound dynamic's file_urls.
                // An index past their end is ignored.
                final String[] preview_urls = dynamic.getFile_urls();
                if (preview_urls == null || index > preview_urls.length - 1)
                    return;
                // Official posts preview in place through PictureSelectUtil; others store the
                // dynamic on the presenter and open the album screen with like state, row
                // position, like count and the tapped index.
                if (dynamic.isIs_official()) {
                    previewImages(index, preview_urls);
                } else {
                    listener.setCurrentDynamic(dynamic);
                    UserAlbumsForm form = new UserAlbumsForm(user.getId(), dynamic.getId(), "from_dynamic", dynamic.isIs_like(), position, dynamic.getLike_num(), index, preview_urls);
                    form.setNickname(user.getNickname());
                    listener.getNavigator().openAlbum(form);
                }
            }
        });


    }


    /**
     * Fills one row from the dynamic at position; when the dynamic or its user is null the method
     * returns and the views keep what they showed before.
     */
    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        final Dynamic dynamic = listener.getDynamic(position);
        if (dynamic == null) return;
        // Reads the same entry from the presenter a second time to get its user.
        final User user = listener.getDynamic(position).getUser();
        if (user == null) return;
        /******* tags start *********/
        if (dynamic.isIs_official()) {
            holder.setVisibilityRaw(R.id.tv_tags, View.GONE);
            holder.setVisibilityRaw(R.id.iv_official, View.VISIBLE);
            holder.setVisibilityRaw(R.id.tv_age, View.GONE);
            // The official badge uses the server icon URL when there is one, else a bundled
            // drawable.
            if (!TextUtils.isEmpty(dynamic.getOfficial_tag_url())) {
                imageLoader.loadImage(dynamic.getOfficial_tag_url(), holder.getImageView(R.id.iv_official));
            } else {
                holder.setImageResource(R.id.iv_official, R.mipmap.icon_dynamic_official);
            }
        } else {
            holder.setVisibilityRaw(R.id.iv_official, View.GONE);
            holder.setVisibilityRaw(R.id.tv_age, View.VISIBLE);
        }
        /******* tags end *********/
        FrameAvatarView userAvatar = (FrameAvatarView) holder.getView(R.id.iv_avatar);
        userAvatar.loadAvatar(
                dynamic.getUser().getAvatar_url(),
                BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()),
                ""
        );
        holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());
        holder.setTextIfNotNull(R.id.tv_watch, dynamic.getComment_num());
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());
        AnsenTextView age = (AnsenTextView) holder.getView(R.id.tv_age);
        holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
        age.Ni2(dynamic.getUser().isMan(), true);
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        // The verified badge appears only when real_person_status is exactly 1.
        holder.setVisibilityRaw(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_location, dynamic.getCity_name());
        holder.setSelected(R.id.iv_svga_container, dynamic.isIs_ringed());

        if (dynamic.isIs_official()) {
            holder.setVisibilityRaw(R.id.iv_dynamic_more, View.GONE);
            holder.setVisibilityRaw(R.id.iv_send_gift, View.GONE);
        } else {
            // The more menu and gift button are hidden on the viewer's own posts, found by
            // comparing the user id with the presenter's current user id.
            holder.setVisibilityRaw(R.id.iv_dynamic_more, user.getId() == listener.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
            holder.setVisibilityRaw(R.id.iv_send_gift, user.getId() == listener.getCurrentUser().getId() ? View.GONE : View.VISIBLE);
        }
        //搭讪按钮
        holder.setVisibilityRaw(R.id.rl_accost, dynamic.isIs_official() ? View.INVISIBLE : View.VISIBLE);
        //设置标签和头部的展示关系
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));
        //是否为贵族
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            // Hiding when there is no icon URL stops a recycled row from keeping another user's
            // noble icon.
            holder.setVisibilityRaw(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.iv_noble, View.VISIBLE);
            holder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
        }
        //是否为新人
        holder.setVisible(R.id.iv_new_user, user.isIs_new_user());
        /*** 独白模式 start****/
        if (dynamic.isIs_monologue()) {

            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.VISIBLE);
            holder.setVisibilityRaw(R.id.tv_content, View.GONE);
            // The monologue time text is parsed as HTML before display.
            holder.setText(R.id.tv_feed_monologue_time, android.text.Html.fromHtml(dynamic.getMonologue_at_text()));
            // Empty content is set to blank so that a recycled row does not keep another post's
            // monologue.
            if (!TextUtils.isEmpty(dynamic.getContent()))
                holder.setText(R.id.tv_feed_monologue, dynamic.getContent());
            else
                holder.setText(R.id.tv_feed_monologue, "");
        } else {
            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.GONE);
            // Regular content is hidden when empty; links inside it go through linkCallback.
            holder.setVisibilityRaw(R.id.tv_content, TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
            SpanTextView textView = (SpanTextView) holder.getView(R.id.tv_content);
            textView.setCallback(linkCallback);
            textView.setHtmlText(dynamic.getContent());
        }
        /*** 独白模式 end****/
        if (dynamic.getTalk() != null && !TextUtils.isEmpty(dynamic.getTalk().getName())) {
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_topic_tag, dynamic.getTalk().getName());
        } else {
            holder.setVisibilityRaw(R.id.tv_topic_tag, View.GONE);
        }
        // Video binds before audio; bindAudio returns early for video rows, so the audio chip and
        // grid that bindVideo hid stay hidden.
        bindVideo(holder, position, dynamic);
        bindAudio(holder, position, dynamic);
        // Stores the position in viewType for ItemClickListener and the holder as the item view's
        // tag.
        holder.viewType = position;
        holder.itemView.setTag(holder);
    }

    /**
     * Passes link taps in content text on to onLinkClick.
     */
    public SpanTextView.LinkClickListener linkCallback = new SpanTextView.LinkClickListener() {
        @Override
        public void onLinkClicked(View tvLink, String linkPath) {
            onLinkClick(linkPath);
        }
    };

    /**
     * Null or empty paths are dropped; any other path goes to the session holder's link handler.
     */
    public void onLinkClick(String linkPath) {
        if (TextUtils.isEmpty(linkPath)) return;
        AppServices.getSessionHolder().handleLink(linkPath);
    }

    /**
     * Wraps each URL as a LocalMedia typed image/jpeg and opens the picture previewer at position,
     * which here is the tapped index.
     */
    public final void previewImages(int position, final String[] preview_urls) {
        List<LocalMedia> medias = new java.util.ArrayList<>();
        for (int i = 0; i < preview_urls.length; i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(preview_urls[i]);
            medias.add(localMedia);
        }
        PictureSelectUtil.preview(position, medias);
    }

    /**
     * stopAudio and pauseAudio both only pause the shared player; neither clears playingPosition
     * or currentHolder.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * False when there is no player as well as when it is idle.
     */
    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    public void pauseAudio() {
        if (audioPlayer != null) audioPlayer.pause();
    }

    /**
     * When the row recorded as playing is attached again while audio is playing, the player is
     * paused and then resumed.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPlayer.resume();
            }
        }
    }

    public final void downloadAudioFile(@NonNull String audioUrl, @NonNull AudioPlayManager player, @NonNull BaseViewHolder holder) {
        // The holder goes with the callback so the result can animate that row's own play views.
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(this, holder, player));
    }

    /**
     * Receives the download result and treats a non-empty url as a local file path, posting
     * playback onto the SVGA view so it runs on that view's UI thread.
     */
    public class AudioDownloadCallback implements WeexCallbackListener {
        public final DynamicAdapter adapter;
        public final BaseViewHolder holder;
        public final AudioPlayManager player;

        AudioDownloadCallback(DynamicAdapter adapter, BaseViewHolder holder, AudioPlayManager player) {
            this.adapter = adapter;
            this.holder = holder;
            this.player = player;
        }

        @Override
        public void weexCallback(String url, DownloadResult result) {
            // An empty url means there is nothing to play; the result argument is not read here.
            if (!TextUtils.isEmpty(url)) {
                final SVGAImageView svgaView = (SVGAImageView) holder.getView(R.id.svga_audio_play);
                final AnsenImageView ansenView = (AnsenImageView) holder.getView(R.id.iv_audio);
                svgaView.post(new AudioPlayRunnable(this, url, svgaView, ansenView));
            }
        }

        /**
         * Runnable that moves the playing marker to this row and starts playback with its
         * animation.
         */
        public class AudioPlayRunnable implements Runnable {
            public final AudioDownloadCallback callback;
            public final String path;
            public final SVGAImageView svgaView;
            public final AnsenImageView ansenView;

            AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView ansenView) {
                this.callback = callback;
                this.path = path;
                this.svgaView = svgaView;
                this.ansenView = ansenView;
            }

            @Override
            public void run() {
                // Order matters: reset must clear the previous currentHolder before it is
                // replaced; the other way round would reset the new row instead.
                callback.adapter.resetAudioView();
                callback.adapter.currentHolder = callback.holder;
                callback.adapter.playingPosition = callback.holder.getAdapterPosition();
                callback.player.playSvga(callback.adapter.context, "file://" + path, svgaView, ansenView, "dynamic_audio_play.svga");
            }
        }
    }

    /**
     * Stops the last playing row's animation, restores its placeholder and deselects its icon;
     * before any playback there is no holder and nothing happens.
     */
    public void resetAudioView() {
        if (currentHolder != null) {
            SVGAImageView svgaView = (SVGAImageView) currentHolder.getView(R.id.svga_audio_play);
            AnsenImageView imgView = (AnsenImageView) currentHolder.getView(R.id.iv_audio);
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                svgaView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (imgView != null) {
                imgView.setSelected(false);
            }
        }
    }
}
