/*
 * Shows label cards with a description, a background image and a tag image, and opens a card's
 * click URL when it is tapped. The tag image plays as an SVGA animation when its URL contains
 * ".svga" and loads as a still image otherwise. A null list counts as empty.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.app.model.protocol.bean.TagInfo;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.bravatro.kiwi.R;

import java.util.List;

public class TagInfoAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public List<TagInfo> tagInfos;

    public TagInfoAdapter(List<TagInfo> tagInfos, TagInfoCallback callback) {
        this.tagInfos = tagInfos;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_label_cards_infos;
    }

    @Override
    public int getItemCount() {
        return tagInfos == null ? 0 : tagInfos.size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        TagInfo tagInfo = tagInfos.get(position);
        if(tagInfo == null) {
            return;
        }
        holder.setTextIfNotNull(R.id.tv_desc, tagInfo.getDescription());
        holder.setImageUrl(R.id.iv_bg, tagInfo.getBg_url());

        // The iv_tags view must be an AutoSvgaImageView in the layout, or this cast fails.
        SVGAImageView autoSvgaImageView = (AutoSvgaImageView) holder.getView(R.id.iv_tags);
        // The test matches ".svga" anywhere in the URL, for example inside a query string, not
        // only at its end.
        if(tagInfo.getImage_url().contains(".svga")){
            autoSvgaImageView.loadUrl(tagInfo.getImage_url());
        }else {
            holder.setImageUrl(R.id.iv_tags, tagInfo.getImage_url());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards without a click URL ignore taps.
                if(!TextUtils.isEmpty(tagInfo.getClick_url())){
                    AppServices.getSessionHolder().openUrl(tagInfo.getClick_url());
                }
            }
        });
    }

    public interface TagInfoCallback {

    }
}
