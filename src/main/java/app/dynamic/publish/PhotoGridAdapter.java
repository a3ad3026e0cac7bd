/*
 * Draws the picked media as a grid of square tiles, reading the list and the limit from
 * DynamicPublishPresenter. A trailing add tile appears while the list is below the limit. Video
 * tiles show a play icon, and tile and delete taps go back to the presenter.
 */
package app.dynamic.publish;

import app.presenter.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import c.m.au.dynamiclist.R;

import com.app.util.DisplayHelper;
import com.luck.picture.lib.entity.LocalMedia;

import media.MediaTypes;

/**
 * DESCRIPTION：选择相册item
 */

public class PhotoGridAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public DynamicPublishPresenter presenter;

    public ImageLoader imageLoader;

    public PhotoGridAdapter(DynamicPublishPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_create_dynamic_auth;
    }

    @Override
    public int getItemCount() {
        // With a limit of 6, three items give 4 cells (three tiles plus the add tile), and six
        // items give 6, so the add tile disappears at the limit.
        if(presenter.getMediaList().size()>=presenter.getImageLimit()){
            return presenter.getImageLimit();
        }
        return presenter.getMediaList().size() + 1;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The tile side is the shorter screen side minus 30dp, divided by three. For example, a
        // 1080px portrait width where dp2px(30) is 90 gives (1080-90)/3 = 330px.
        if (DisplayHelper.getWidthPixels() > DisplayHelper.getHeightPixels()) {
            //判断横竖屏显示间距
            layoutParams.width = (DisplayHelper.getHeightPixels() - DisplayHelper.dp2px(30)) / 3;
            layoutParams.height = (DisplayHelper.getHeightPixels() - DisplayHelper.dp2px(30)) / 3;
        } else {
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
            layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        }
        holder.itemView.setLayoutParams(layoutParams);

        // The cell just past the last item is the add tile; its image is cleared because the
        // holder may be reused from a media tile.
        if (position == presenter.getMediaList().size()) {
            holder.setVisibilityRaw(R.id.iv_add, View.VISIBLE);
            holder.getImageView(R.id.iv_image).setImageDrawable(null);
            holder.setVisibilityRaw(R.id.iv_delete, View.GONE);

            holder.setVisibilityRaw(R.id.iv_play, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.iv_delete, View.VISIBLE);
            holder.setVisibilityRaw(R.id.iv_add, View.GONE);
            LocalMedia localMedia = presenter.getMedia(position);
            if (!TextUtils.isEmpty(localMedia.getPath())) {
                //普通图片
                imageLoader.displayImage(localMedia.getPath(),
                        (ImageView) holder.getView(R.id.iv_image));
            }
            if (MediaTypes.isVideo(localMedia.getMimeType())) {
                //视频显示播放按钮
                holder.setVisibilityRaw(R.id.iv_play, View.VISIBLE);
            } else {
                holder.setVisibilityRaw(R.id.iv_play, View.GONE);
            }

        }

        // The add tile also routes here, with position equal to the list size, so openPreview
        // receives that index too.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });
        // The delete icon is hidden on the add tile, so only media tiles reach delete.
        holder.setClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.delete(position);
            }
        });
    }


}
