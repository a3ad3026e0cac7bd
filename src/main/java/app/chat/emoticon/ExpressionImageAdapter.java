/*
 * Shows expression images in a RecyclerView built on BaseRecyclerAdapter, loading each image by
 * URL into the item layout. A tap writes the current keyword onto the tapped EmoticonImage and
 * passes it to the listener. The keyword is set apart from the images, so setKeyword must be
 * called before the user taps for the image to carry the right keyword.
 */
package app.chat.emoticon;

import android.view.View;

import com.braletia.chatinput.R;
import com.app.model.protocol.bean.EmoticonImage;

import java.util.ArrayList;
import java.util.List;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class ExpressionImageAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public List<EmoticonImage> images = new ArrayList<>();
    public OnImageClickListener listener;
    public String keyword;

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_expression_image;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setImages(List<EmoticonImage> images) {
        // A null list is ignored and the previous images stay on screen rather than being cleared.
        if (images == null) {
            return;
        }
        this.images = images;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final EmoticonImage image = images.get(position);
        holder.setImageUrl(R.id.iv_image, image.getFile_url());
        // The tap is handled in onNormalClick of DebouncedClickListener.
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                if (listener == null) {
                    return;
                }
                // The keyword is read at tap time, not bind time, so the latest setKeyword wins;
                // the image object in the list is changed in place.
                image.setEmoticon_keyword(keyword);
                listener.onImageSelected(image);
            }
        });
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {

        void onImageSelected(EmoticonImage image);
    }
}
