/*
 * Feeds a grid of the report's chosen media from ReportPresenter's list, adding one trailing add
 * tile while fewer than the presenter's maximum are chosen. Each cell is sized to a quarter of the
 * screen width less 29 dp. Its clicks go back to the presenter as delete or item clicks carrying
 * the cell position.
 */
package app.report;

import app.presenter.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import com.app.util.DisplayHelper;
import com.luck.picture.lib.entity.LocalMedia;
import com.moudle.report.R;

public class ReportImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public ReportPresenter presenter;
    public ImageLoader imageLoader;

    public ReportImageAdapter(ReportPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader(R.mipmap.icon_home_default);
    }

    public static ReportPresenter getPresenter(ReportImageAdapter adapter) {
        return adapter.presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_report_cmm;
    }

    @Override
    public int getItemCount() {
        // With maxCount 4: two media give 3 items, the last being the add tile; four or more give
        // exactly 4 and no add tile.
        if (presenter.getMediaList().size() >= presenter.getMaxCount()) {
            return presenter.getMaxCount();
        }
        return presenter.getMediaList().size() + 1;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px( 29)) / 4;
        layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px( 29)) / 4;

        holder.itemView.setLayoutParams(layoutParams);

        ImageView imageView = holder.getImageView(R.id.iv_image);
        // The add tile shows neither image nor delete button; its click reaches onMediaClick with
        // a position equal to the list size.
        if (position == presenter.getMediaList().size()) {
            imageView.setVisibility(View.GONE);
            holder.setVisibilityRaw(R.id.iv_delete, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.iv_delete, View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            LocalMedia media = presenter.getMedia(position);
            if (!TextUtils.isEmpty(media.getPath())) {
                imageLoader.displayImage(media.getPath(), imageView);
            }
        }
        holder.setItemClickListener(clickListener, position);
        holder.setTagAndClickListener(R.id.iv_delete, clickListener, position);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read back as the tag keyed by the clicked view's own id, so both
            // holder helpers must store it that way.
            int position = (int) v.getTag(v.getId());
            if (v.getId() == R.id.iv_delete) {
                getPresenter(ReportImageAdapter.this).delete(position);
            } else {
                getPresenter(ReportImageAdapter.this).onMediaClick(position);
            }
        }
    };
}
