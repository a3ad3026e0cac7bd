/*
 * Shows one preview row per chat image: the item count and the messages both come from the
 * presenter, and each row loads the message's big image url into iv_img through the base holder.
 */
package app.recycler;

import com.app.base.R;
import com.app.model.dao.bean.ChatMsgDM;

import common.ImagePreviewPresenter;

public final class ImagePreviewAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public final ImagePreviewPresenter presenter;

    public ImagePreviewAdapter(ImagePreviewPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.adapter_item_image_preview;
    }

    @Override
    public int getItemCount() {
        return presenter.getImageCount();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ChatMsgDM chatMessage = presenter.getChatMsg(position);
        // A null message leaves the recycled row's previous image in place.
        if (chatMessage != null && holder != null) {
            holder.setImageUrl(R.id.iv_img, chatMessage.getImage().getBig_url());
        }
    }
}
