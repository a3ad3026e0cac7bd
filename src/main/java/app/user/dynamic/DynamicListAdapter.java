/*
 * Binds the presenter's list of Dynamic posts into feed rows: author, counts, text and location,
 * plus either a sized video preview or a grid of images from a nested AlbumAdapter. Each row gets
 * one debounced click handler that maps the tapped view to a presenter call, such as like, accost,
 * gift, open detail or the more menu. Deleting goes through a confirmation dialog first. Audio is
 * downloaded, then played on the UI thread through the single AudioPlayManager, while
 * currentHolder and nowPlayPosition remember the playing row so resetAudioView can clear its
 * animation when another row starts.
 */
package app.user.dynamic;

import app.presenter.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.userdetail.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.weex.WeexCallbackListener;
import audio.AudioPlayManager;
import app.download.DownloadResult;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * A single player is shared by every row, so starting audio in one row replaces whatever
     * another row was playing through it.
     */
    public AudioPlayManager audioPlayer;
    public Context context;
    public ImageLoader imageLoader;
    public DynamicPresenter presenter;
    //当前播放音频界面的下标
    public int nowPlayPosition = -1;
    //当前播放音频界面的holder
    public BaseViewHolder currentHolder;

    public DynamicListAdapter(Context context, final DynamicPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imageLoader = new ImageLoader(-1);
        audioPlayer = new AudioPlayManager();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_detail_dynamic_all_cmm_auth;
    }

    @Override
    public int getItemCount() {
        // The row count reads the presenter's list on each call, so the adapter keeps no copy of
        // the data.
        return presenter.getDynamics().size();
    }

    public final void downloadAudio(final String audioUrl, final AudioPlayManager audioPlayer, final BaseViewHolder holder) {
        // Downloads the file and hands the local path to AudioDownloadCallback, which plays it
        // through the player passed here; the click handler passes the adapter's own player.
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(DynamicListAdapter.this, holder, audioPlayer));
    }

    /**
     * Carries the tapped row's holder across the asynchronous download, so playback animates that
     * row.
     */
    private class AudioDownloadCallback implements WeexCallbackListener {

        private final DynamicListAdapter adapter;
        private final BaseViewHolder holder;
        private final AudioPlayManager audioPlayer;

        public AudioDownloadCallback(DynamicListAdapter adapter, BaseViewHolder holder, AudioPlayManager audioPlayer) {
            this.adapter = adapter;
            this.holder = holder;
            this.audioPlayer = audioPlayer;
        }

        @Override
        public void weexCallback(String audioPath, DownloadResult downloadResult) {
            // An empty path ends the flow with no view change and no playback.
            if (!TextUtils.isEmpty(audioPath)) {
                final SVGAImageView svgaView = (SVGAImageView) holder.getView(R.id.svga_audio_play);
                final AnsenImageView ansenView = (AnsenImageView) holder.getView(R.id.iv_audio);
                // Playback is posted to the animation view, so it runs on the UI thread whatever
                // thread the download result arrived on.
                svgaView.post(new AudioPlayTask(this, audioPath, svgaView, ansenView));
            }
        }

        private class AudioPlayTask implements Runnable {
            private final AudioDownloadCallback callback;
            private final String audioPath;
            private final SVGAImageView svgaView;
            private final AnsenImageView ansenView;

            public AudioPlayTask(AudioDownloadCallback callback, String audioPath, SVGAImageView svgaView, AnsenImageView ansenView) {
                this.callback = callback;
                this.audioPath = audioPath;
                this.svgaView = svgaView;
                this.ansenView = ansenView;
            }

            @Override
            public void run() {
                // Clears the row that played last before this row becomes current, so the playing
                // animation moves from row to row.
                callback.adapter.resetAudioView();

                // 保存当前holder与位置
                callback.adapter.currentHolder = callback.holder;
                // The position is read when the task runs, not when the download started, so it
                // reflects any list changes in between.
                callback.adapter.nowPlayPosition = callback.holder.getAdapterPosition();
                MLog.i("dev", "playAudioAndSvga:nowPlayPosition-->" + callback.adapter.nowPlayPosition);

                callback.audioPlayer.playSvga(
                        callback.adapter.context,
                        "file://" + audioPath,
                        svgaView,
                        ansenView,
                        "dynamic_audio_play.svga"
                );
            }
        }
    }

    public final void showDeleteDialog(final int position) {
        //删除动态
        final Dynamic dynamic = presenter.getDynamic(position);
        // Nothing is deleted until the user confirms, and cancelling leaves the list as it is; the
        // position passed on is the one captured when the dialog opened.
        ConfirmDialog dialog = new ConfirmDialog(context, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.Callback() {
            @Override
            public void onConfirm(String dialogName, String callbackID) {
                // The dynamic is the one shown when the dialog opened, whatever the list does meanwhile.
                presenter.deleteDynamic(dynamic.getId(), position);
            }

            @Override
            public void onCancel(String dialogName) {

            }
        });
        dialog.show();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One handler serves nine child views and the row itself, telling them apart by view id.
        DynamicClickHandler clickHandler = new DynamicClickHandler(holder);

        holder.setClickListener(R.id.rl_like, clickHandler);
        holder.setClickListener(R.id.view_video_cover, clickHandler);
        holder.setClickListener(R.id.rl_accost, clickHandler);
        holder.setClickListener(R.id.iv_avatar, clickHandler);
        holder.setClickListener(R.id.tv_audio_container, clickHandler);
        holder.setClickListener(R.id.tv_delete, clickHandler);
        holder.setClickListener(R.id.tv_watch, clickHandler);
        holder.setClickListener(R.id.iv_dynamic_more, clickHandler);
        holder.setClickListener(R.id.iv_send_gift, clickHandler);
        holder.itemView.setOnClickListener(clickHandler);
    }

    public class DynamicClickHandler extends DebouncedClickListener {
        public BaseViewHolder holder;

        public DynamicClickHandler(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            // The position is read at click time, so it follows moves since the last bind; if the
            // presenter returns null for it, no branch runs.
            int position = holder.getAdapterPosition();
            Dynamic dynamic = presenter.getDynamic(position);
            if (dynamic == null) return;

            // Any id not matched below, including a tap on the row itself, opens the detail with
            // the flag false; tv_watch opens it with the flag true.
            if (id == R.id.rl_like) {
                //点赞取消点赞
                presenter.likeDynamic(position);
            } else if (id == R.id.view_video_cover) {
                //播放视频
                presenter.getRouter().playVideo(dynamic.getVideoForm());
            } else if (id == R.id.rl_accost) {
                //打招呼
                presenter.accost(position);
            } else if (id == R.id.iv_avatar) {
                //查看用户详情
                presenter.getRouter().openUserDetail(dynamic.getUser().getId());
            } else if (id == R.id.tv_audio_container) {
                //播放音频
                downloadAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else
                if (id == R.id.tv_delete) {
                // This only opens the confirmation; deletion happens in the dialog callback.
                showDeleteDialog(position);
            }  else if (id == R.id.tv_watch) {
                //查看评论,滚动到评论区域
                presenter.openDynamicDetail(position, true);
            } else if (id == R.id.iv_dynamic_more) {
                // The more menu is left to the presenter, keyed only by position.
                presenter.showMoreMenu(position);
            } else if (id == R.id.iv_send_gift) {
                // Gifting is likewise delegated by position.
                presenter.sendGift(position);
            } else {
                //动态详情
                presenter.openDynamicDetail(position, false);
            }
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        Dynamic dynamic = presenter.getDynamic(position);

        {
            // The margin is set before the null checks and reset to 0 for every other row, because
            // a recycled holder would otherwise keep the 35dp it got as the last row.
            View v= holder.getView(R.id.rl_like);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if(position==presenter.getDynamics().size()-1){
                layoutParams.bottomMargin= DisplayHelper.dp2px(35);
            }else{
                layoutParams.bottomMargin= DisplayHelper.dp2px(0);
            }
            v.setLayoutParams(layoutParams);
        }


        if (dynamic == null) return;
        // Every line below dereferences the user, so a dynamic without one gets only the margin
        // update.
        if(presenter.getDynamic(position).getUser()==null){
            return;
        }
        holder.setImageUrlWithPlaceholder(R.id.iv_avatar, dynamic.getUser().getAvatar_url(), BaseUtil.getDefaultAvatar(dynamic.getUser().getSex()));
        holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());
        holder.setTextIfNotNull(R.id.tv_watch, dynamic.getComment_num());
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());

        AnsenTextView tv_age = (AnsenTextView) holder.getView(R.id.tv_age);
        holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
        tv_age.Ni2(dynamic.getUser().isMan(), true);
        //----------------------------------------------iv_like--------------
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setText(R.id.tv_location, dynamic.getCity_name());
        // The separator between time and city shows only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location, (!(TextUtils.isEmpty(dynamic.getCity_name()) || TextUtils.isEmpty(dynamic.getShow_at_text()))));
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.setText(R.id.tv_content, dynamic.getContent());
        } else {
            holder.setVisibilityRaw(R.id.tv_content, View.GONE);
        }

        // For a video, bindVideo hides the image grid and bindImages returns at once; for other
        // posts, bindImages alone decides whether the grid shows.
        bindVideo(holder, position, dynamic);
        bindImages(holder, position, dynamic);
        // The holder's viewType field is overwritten with the bound position, and the row view
        // carries its holder as its tag.
        holder.viewType = position;//记录当前的位置
        holder.itemView.setTag(holder);
    }

    public final void bindVideo(BaseViewHolder holder, int position, Dynamic dynamic) {
        // The player container, its prepare view and the tap cover all get one size, two fifths of
        // the screen width wide and width*2*207/790 high: 1080px gives 432 wide and 447120/790 =
        // 565 high.
        if (dynamic.isVideo()) {
            holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);

            holder.setVisibilityRaw(R.id.player_container, View.VISIBLE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.VISIBLE);
            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.player_container);
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            layoutParams.width = DisplayHelper.getWidthPixels() * 2 / 5;
            layoutParams.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
            relativeLayout.setLayoutParams(layoutParams);

            PrepareView prepareView = (PrepareView) holder.getView(R.id.prepare_view);
            ViewGroup.LayoutParams layoutParams1 = prepareView.getLayoutParams();
            layoutParams1.width = DisplayHelper.getWidthPixels() * 2 / 5;
            layoutParams1.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
            prepareView.setLayoutParams(layoutParams1);


            View view_video_cover = holder.getView(R.id.view_video_cover);
            ViewGroup.LayoutParams layoutParams2 = view_video_cover.getLayoutParams();
            layoutParams2.width = DisplayHelper.getWidthPixels() * 2 / 5;
            layoutParams2.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
            view_video_cover.setLayoutParams(layoutParams2);

            //加载缩略图
            imageLoader.displayImage(dynamic.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_home_default);

        } else {
            // Non-video rows hide the player and cover; the audio container's visibility is not
            // changed here.
            holder.setVisibilityRaw(R.id.player_container, View.GONE);
            holder.setVisibilityRaw(R.id.view_video_cover, View.GONE);
        }
    }

    public final void bindImages(BaseViewHolder holder, int position, Dynamic dynamic) {
        if (dynamic.isVideo()) {
            return;
        }

        dynamic.getUser();
        String[] file_images_url = dynamic.getPreview_urls();
        // With no preview urls the grid is hidden, but an empty array still shows it with no
        // cells.
        if (file_images_url == null) {
            holder.setVisibilityRaw(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityRaw(R.id.rv_image, View.VISIBLE);
        RecyclerView rv_image = (RecyclerView) holder.getView(R.id.rv_image);
        // A new Album list, layout manager and AlbumAdapter are built on every bind, so nothing
        // from the grid a recycled holder showed before is reused.
        List<Album> albums = new ArrayList<>();
        for (String str :
                file_images_url) {
            Album album = new Album(str);
            albums.add(album);
        }
        int count = albums.size();
        // With six spans and 2 or 4 images, each cell takes 3 spans, giving two per row (4 images
        // make a 2x2 grid); any other count takes 2 spans, three per row (5 images make rows of 3
        // and 2).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (count == 4 || count == 2) {
                    return 3;
                }
                return 2;
            }
        });
        rv_image.setNestedScrollingEnabled(false);
        rv_image.setLayoutManager(gridLayoutManager);
        AlbumAdapter albumAdapter = new AlbumAdapter(albums);
        rv_image.setAdapter(albumAdapter);
        albumAdapter.setClickListener(new AlbumAdapter.AlbumClickListener() {
            @Override
            public void onImageClick(int position) {
                // The preview opens the file urls rather than the preview urls the grid shows,
                // each marked image/jpeg; position here is the tapped cell's index and shadows the
                // row position.
                String[] file_images_url = dynamic.getFile_urls();
                if (file_images_url == null) return;
                List<LocalMedia> selectList = new ArrayList<>();
                for (String str :
                        file_images_url) {
                    LocalMedia media = new LocalMedia();
                    media.setMimeType("image/jpeg");
                    media.setPath(str);
                    selectList.add(media);
                }
                PictureSelectUtil.preview(position, selectList);
            }
        });
    }

    public void onAudioStateChanged(boolean playing) {

    }


    /**
     * 停止音频
     */
    public void stopAudio() {
        // This only pauses the shared player; releasing it is done by pauseAudio.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * 释放播放器
     */
    public void pauseAudio() {
        if (audioPlayer != null) {
            // Calls release on the shared player without clearing the field, so later calls still
            // reach that same instance.
            audioPlayer.release();
        }
    }

    public void resetAudioView() {
        // Acts on the row that last started playback: stops its animation with clearing on,
        // restores the placeholder image and deselects the audio icon. currentHolder is not
        // cleared, so a second call repeats the same reset.
        if (currentHolder != null) {
            SVGAImageView svgaView = (SVGAImageView) currentHolder.getView(R.id.svga_audio_play);
            AnsenImageView ansenView = (AnsenImageView) currentHolder.getView(R.id.iv_audio);
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                svgaView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (ansenView != null) {
                ansenView.setSelected(false);
            }
        }
    }

    public boolean isAudioPlaying() {
        // Returns false when there is no player; otherwise it reports the player's own state.
        return audioPlayer != null && audioPlayer.isPlaying();
    }
}
