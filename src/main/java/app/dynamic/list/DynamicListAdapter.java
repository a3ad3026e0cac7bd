/*
 * Binds a list of posts from the presenter into feed rows: author header, plain or monologue text,
 * counters, a sized video preview, an audio row and a grid of preview images. Each holder gets one
 * debounced click listener that maps the tapped view id to a presenter action, using the holder's
 * position at click time. Tapping audio downloads the file, and the callback posts a runnable onto
 * the row's animation view. That runnable checks the row still sits at the clicked position,
 * resets the previous row's icons, records the row in playingHolder and nowPlayPosition, and then
 * plays.
 */
package app.dynamic.list;

import format.DurationFormatter;

import app.presenter.ImageLoader;

import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.user.form.UserAlbumsForm;
import app.weex.WeexCallbackListener;

import audio.AudioPlayManager;

import album.WebWidgetView;

import app.download.DownloadResult;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.dorderix.view.SpanTextView;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Context used for the delete dialog, each image grid's layout manager and audio animation
     * playback.
     */
    public Context context2;
    /**
     * Supplies the items and receives every click action; getItemCount reads its list size
     * directly, so the row count always follows that list.
     */
    public WebPresenter dataSource;

    public ImageLoader imageLoader;
    public AudioPlayManager audioPlayer;

    /**
     * One instance shared by every row's content text; a tapped link goes to onTopicClick.
     */
    public SpanTextView.LinkClickListener htmlCallback = new SpanTextView.LinkClickListener() {
        @Override
        public void onLinkClicked(View view, String url) {
            onTopicClick(url);
        }
    };
    /**
     * Holder whose audio icons currently show playback; PlayAudioRunnable sets it and
     * resetAudioIcons restores its icons before another row starts.
     */
    public BaseViewHolder playingHolder;
    /**
     * Stays -1 until the first audio playback starts; onViewAttachedToWindow compares it against
     * reattached rows.
     */
    public int nowPlayPosition = -1;

    /**
     * A single image loader and a single audio player are created here and shared by all rows.
     */
    public DynamicListAdapter(Context context, WebPresenter dataSource) {
        this.context2 = context;
        this.dataSource = dataSource;
        imageLoader = new ImageLoader(-1);
        audioPlayer = new AudioPlayManager();
    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_mine_dynamic_all;
    }


    /**
     * The item is captured when the dialog opens. On confirm, its index is looked up at that
     * moment, and nothing is deleted once it is gone from the list.
     */
    public final void showDeleteDialog(int position) {
        final Dynamic dynamic = dataSource.getItem(position);
        new ConfirmDialog(context2, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(String remark) {

            }

            @Override
            public void onConfirm(String remark, String txtInput) {
                // The earlier position may be stale by now: if the item was captured at 5 and a
                // row above was removed while the dialog was open, indexOf now returns 4.
                int currentPosition = dataSource.getItems().indexOf(dynamic);
                if (currentPosition < 0) {
                    return;
                }
                dataSource.deleteItem(dynamic.getId(), currentPosition);
            }

            @Override
            public void onExtra(String remark) {
                // Keeps the interface's default behaviour for the extra action.
                ConfirmDialog.ConfirmListener.super.onExtra(remark);
            }
        }).show();
    }


    /**
     * Reports false when no player exists.
     */
    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder is enough across rebinds, because it reads the holder's position
        // on each click instead of holding a bound position.
        ItemClickListener clickListener = new ItemClickListener(holder);
        holder.setClickListener(R.id.rl_like, clickListener);
        holder.setClickListener(R.id.view_video_cover, clickListener);
        holder.setClickListener(R.id.svga_accost, clickListener);
        holder.setClickListener(R.id.iv_avatar, clickListener);
        holder.setClickListener(R.id.tv_audio_container, clickListener);
        holder.setClickListener(R.id.tv_delete, clickListener);
        holder.setClickListener(R.id.tv_watch, clickListener);
        holder.setClickListener(R.id.tv_topic_tag, clickListener);
        // A tap on the row outside the listed views falls through to the else branch and opens the
        // detail with false.
        holder.itemView.setOnClickListener(clickListener);
    }

    public void stopAudio() {
        // Releases the player, whereas releaseAudio only pauses it.
        if (audioPlayer != null)
            audioPlayer.release();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int adapterPosition = holder.getAdapterPosition();
        // When the row with the playing audio is attached again while the player is still playing,
        // the player is paused and then resumed.
        if (adapterPosition == nowPlayPosition && audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            audioPlayer.resume();
        }
        MLog.i("zyc", "onViewAttachedToWindow:adapterPosition-->" + adapterPosition);

    }

    /**
     * Null or empty links are ignored; anything else is opened through the session holder.
     */
    public void onTopicClick(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppServices.getSessionHolder().openUrl(url);
    }

    @Override
    public int getItemCount() {
        return dataSource.getItems().size();
    }

    public class ItemClickListener extends DebouncedClickListener {

        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int viewId = view.getId();
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an item, so the tap is dropped
            // instead of reading a wrong index.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Dynamic dynamic = dataSource.getItem(adapterPosition);
            User user = dynamic.getUser();
            if (viewId == R.id.rl_like) {
                dataSource.toggleLike(adapterPosition);
            } else if (viewId == R.id.view_video_cover) {
                dataSource.getNavigator().openVideo(dynamic.getVideoForm());
            } else if (viewId == R.id.svga_accost) {
                dataSource.sendAccost(adapterPosition);
            } else if (viewId == R.id.iv_avatar) {
                dataSource.getNavigator().openUserProfile(user.getId());
            } else if (viewId == R.id.tv_audio_container) {
                // Playback is asynchronous: it starts only after the download callback runs.
                downloadAndPlayAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (viewId == R.id.tv_delete) {
                showDeleteDialog(adapterPosition);
            } else if (viewId == R.id.tv_watch) {
                // The comment-count view opens the same detail as a row tap, but passes true
                // instead of false.
                dataSource.openDetail(adapterPosition, true);
            } else if (viewId == R.id.tv_topic_tag) {
                dataSource.getNavigator().openTopic(dynamic.getTalk());
            } else {
                dataSource.openDetail(adapterPosition, false);
            }
        }

    }

    public final void bindVideoInfo(BaseViewHolder holder, int position, Dynamic item) {
        // For non-video posts only the video views are hidden; audio and images are left to
        // bindAudioAndImages.
        if (!item.isVideo()) {
            holder.setVisibilityRaw(R.id.player_container, View.GONE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.GONE);
            return;
        }
        holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        holder.setVisibilityRaw(R.id.rv_image, View.GONE);
        holder.setVisibilityRaw(R.id.player_container, View.VISIBLE);
        holder.setVisibilityRaw(R.id.view_video_cover, View.VISIBLE);
        // Portrait 166x243 dp is the default when no size can be read from the preview URL.
        int imageWidth = DisplayHelper.dp2px(166);
        int imageHeight = DisplayHelper.dp2px(243);
        Size sizeByUrl = BaseUtil.getImageSizeByUrl(item.getVideoPreviewUrl());
        // The aspect of the size read from the URL picks the box: 720x720 gives 190x190 dp,
        // 1920x1080 gives 262x174 dp and 1080x1920 gives 166x243 dp.
        if (sizeByUrl != null) {
            if (sizeByUrl.getWidth() == sizeByUrl.getHeight()) {
                imageWidth = DisplayHelper.dp2px(190);
                imageHeight = DisplayHelper.dp2px(190);
            } else if (sizeByUrl.getWidth() > sizeByUrl.getHeight()) {
                imageWidth = DisplayHelper.dp2px(262);
                imageHeight = DisplayHelper.dp2px(174);
            } else {
                imageWidth = DisplayHelper.dp2px(166);
                imageHeight = DisplayHelper.dp2px(243);
            }
        }

        // The same size goes to the container, the prepare view, its thumbnail and the click
        // cover, so the cover that receives video taps lines up with the preview.
        RelativeLayout videoContainer = holder.getView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams2 = videoContainer.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        videoContainer.setLayoutParams(layoutParams2);

        PrepareView prepareView = holder.getView(R.id.prepare_view);
        ViewGroup.LayoutParams layoutParams1 = prepareView.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = imageHeight;
        prepareView.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams3 = prepareView.getThumbView().getLayoutParams();
        layoutParams3.width = imageWidth;
        layoutParams3.height = imageHeight;
        prepareView.getThumbView().setLayoutParams(layoutParams3);

        View videoCover = holder.getView(R.id.view_video_cover);
        ViewGroup.LayoutParams layoutParams4 = videoCover.getLayoutParams();
        layoutParams4.width = imageWidth;
        layoutParams4.height = imageHeight;
        videoCover.setLayoutParams(layoutParams4);

        // The thumbnail is loaded from the preview URL, with a default image resource passed in.
        imageLoader.display(item.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Dynamic item = dataSource.getItem(position);
        // A null item returns early and leaves the recycled views showing their previous content.
        if (item == null)
            return;
        FrameAvatarView avatarView = holder.getView(R.id.iv_avatar);
        avatarView.setAvatar(item.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(item.getUser().getSex()), "");
        holder.setTextIfNotNull(R.id.tv_nickname, item.getUser().getNickname());
        AnsenTextView tv_age = holder.getView(R.id.tv_age);
        tv_age.Ni2(item.getUser().isMan(), true);
        holder.setTextIfNotNull(R.id.tv_age, item.getUser().getAge());
        // Monologue posts show their own block with an HTML time line and hide the regular content
        // view.
        if (item.isIs_monologue()) {
            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.VISIBLE);
            holder.setVisibilityRaw(R.id.tv_content, View.GONE);
            holder.setText(R.id.tv_feed_monologue_time, Html.fromHtml(item.getMonologue_at_text()));
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.setText(R.id.tv_feed_monologue, item.getContent());
            } else {
                // Empty content is cleared explicitly so a recycled row does not keep another
                // post's text.
                holder.setText(R.id.tv_feed_monologue, "");
            }
        } else {
            holder.setVisibilityRaw(R.id.rl_feed_monologue, View.GONE);
            // The content view is hidden when the text is empty, yet its HTML text and link
            // callback are still set.
            holder.setVisibilityRaw(R.id.tv_content, !TextUtils.isEmpty(item.getContent()) ? View.VISIBLE : View.GONE);
            SpanTextView contentTv = holder.getView(R.id.tv_content);
            contentTv.setCallback(htmlCallback);
            contentTv.setHtmlText(item.getContent());
        }
        holder.setTextIfNotNull(R.id.tv_watch, item.getComment_num());
        holder.setTextIfNotNull(R.id.tv_time, item.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, item.getLike_num());
        holder.setSelected(R.id.iv_like, item.isIs_like());
        // The verification badge shows only when real_person_status equals 1.
        holder.setVisibilityRaw(R.id.iv_auth, (item.getUser().getReal_person_status() == 1) ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_location, item.getCity_name());
        // The separator between time and location shows only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(item.getCity_name()) && !TextUtils.isEmpty(item.getShow_at_text()));

        // Video binding must come first: it hides the audio row and image grid, and
        // bindAudioAndImages returns early for video so it does not show them again.
        bindVideoInfo(holder, position, item);
        bindAudioAndImages(holder, position, item);

        // The holder's viewType is overwritten with the row position, and the holder is stored as
        // the row view's tag.
        holder.viewType = position;
        holder.itemView.setTag(holder);
    }


    public final void bindAudioAndImages(BaseViewHolder holder, final int position, final Dynamic item) {
        if (item.isVideo()) {
            return;
        }
        final User dUser = item.getUser();
        // The audio row needs both a URL and a duration; Integer.parseInt throws
        // NumberFormatException if the duration is not numeric.
        if (TextUtils.isEmpty(item.getAudio_url()) || TextUtils.isEmpty(item.getDuration())) {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_audio, DurationFormatter.format(Integer.parseInt(item.getDuration())));
        }
        final String[] preview_urls = item.getPreview_urls();
        // A null preview array hides the grid, while an empty array shows a grid with no cells.
        if (preview_urls == null) {
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityRaw(R.id.rv_image, View.VISIBLE);
        RecyclerView rv = holder.getView(R.id.rv_image);
        // A new item list, layout manager and adapter are built on every bind, so a recycled grid
        // never keeps the previous post's images.
        List<Album> albums = new ArrayList<>();
        for (String url : preview_urls) {
            albums.add(new Album(url));
        }
        // With 6 spans and span size 2, five previews lay out as a row of three and a row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context2, 6, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //每个条目占2列，即每行显示三个条目
                return 2;
            }
        });
        // Nested scrolling is turned off so the grid scrolls only with the outer list.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(gridLayoutManager);
        final WebWidgetView adapter = new WebWidgetView(albums);
        rv.setAdapter(adapter);
        adapter.setItemClickCallback(new WebWidgetView.ItemClickCallback() {
            @Override
            public void onItemClick(int index) {
                //查看大图
                String[] allUrls = item.getFile_urls();
                // The viewer uses the full file URLs rather than the previews. It reads them from
                // the item bound to this row and ignores an index past their end.
                if (allUrls == null) {
                    return;
                }
                // With four previews but three file URLs, tapping index 3 does nothing.
                if (index > allUrls.length - 1) {
                    return;
                }
                //在此记录下item对象
                dataSource.selectDynamic(item);
                // The form carries the author id, post id, source tag, like state and count, row
                // position, tapped index and all full URLs.
                UserAlbumsForm form = new UserAlbumsForm(dUser.getId(), item.getId(),
                        "from_dynamic", item.isIs_like(), position, item.getLike_num(), index, allUrls);
                form.setNickname(dUser.getNickname());
                dataSource.getNavigator().openUserAlbums(form);
            }
        });
    }


    //下载并播放语音
    public final void downloadAndPlayAudio(String url, AudioPlayManager playManager, BaseViewHolder holder) {
        // DownloadUtil loads the file and reports to an AudioDownloadCallback bound to this
        // adapter, row and player.
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, playManager));
    }

    /**
     * Connects a finished download to playback on the row that was tapped.
     */
    public static class AudioDownloadCallback implements WeexCallbackListener {

        public final DynamicListAdapter adapter;
        public final BaseViewHolder holder;
        public final AudioPlayManager playManager;
        private final int clickPosition;

        public AudioDownloadCallback(DynamicListAdapter adapter, BaseViewHolder holder, AudioPlayManager playManager) {
            this.adapter = adapter;
            this.holder = holder;
            this.playManager = playManager;
            // Captured when the callback is built, which is at click time, so the runnable can
            // detect whether the row was recycled in the meantime.
            this.clickPosition = holder.getAdapterPosition();
        }

        @Override
        public void weexCallback(String url, DownloadResult result) {
            // An empty URL means no file is available, and nothing is shown or played.
            if (!TextUtils.isEmpty(url)) {
                SVGAImageView svgaAudioPlay = holder.getView(R.id.svga_audio_play);
                AnsenImageView iv_audio = holder.getView(R.id.iv_audio);
                // Playback runs through the view's message queue rather than directly inside the
                // download callback.
                svgaAudioPlay.post(new PlayAudioRunnable(this, url, svgaAudioPlay, iv_audio));

            }
        }

        public static class PlayAudioRunnable implements Runnable {

            public final AudioDownloadCallback callback;
            public final String url;
            public final SVGAImageView svgaView;
            public final AnsenImageView ansenView;

            public PlayAudioRunnable(AudioDownloadCallback callback, String url, SVGAImageView svgaView, AnsenImageView ansenView) {
                this.callback = callback;
                this.url = url;
                this.svgaView = svgaView;
                this.ansenView = ansenView;
            }

            @Override
            public void run() {
                // If the holder was rebound since the click, for example clicked at 3 and now
                // showing row 10, the playback is dropped.
                if (callback.holder.getAdapterPosition() != callback.clickPosition) {
                    return;
                }
                //复原之前播放的语音
                callback.adapter.resetAudioIcons();
                //播放语音和svg动画
                callback.adapter.playingHolder = callback.holder;
                callback.adapter.nowPlayPosition = callback.holder.getAdapterPosition();
                MLog.i("zyc", "playAudioAndSvga:nowPlayPosition-->" + callback.adapter.nowPlayPosition);
                // The downloaded path is turned into a file URI; the player plays it together with
                // the named animation on the row's views.
                callback.playManager.playSvga(callback.adapter.context2, "file://" + url, svgaView, ansenView, "dynamic_audio_play.svga");
            }
        }
    }

    /**
     * Stops the previous row's animation, puts back its placeholder image and deselects its icon;
     * missing views are skipped.
     */
    public void resetAudioIcons() {
        if (playingHolder != null) {
            SVGAImageView svga = playingHolder.getView(R.id.svga_audio_play);
            ImageView iv = playingHolder.getView(R.id.iv_audio);
            if (svga != null) {
                svga.stopAnimation(true);
                svga.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (iv != null) {
                iv.setSelected(false);
            }

        }
    }


    /**
     * Only pauses, so playback can go on later; stopAudio releases the player instead.
     */
    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }


}
