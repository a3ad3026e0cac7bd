/*
 * Shows each gift in the presenter's list as a cell with its name, an "x" plus its count, and its
 * picture. Both the number of cells and the gift at each position come from the presenter.
 */
package giftwall;

import com.app.model.protocol.bean.Gift;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import peltelor.userdetail.R;

/**
 * The gift wall's cells: the gift's picture, name and how many were received.
 */
public class GiftAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public GiftWallPresenter presenter;

    public GiftAdapter(GiftWallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_gift_wall_kiwi;
    }

    @Override
    public int getItemCount() {
        // A missing presenter gives an empty wall.
        return presenter == null ? 0 : presenter.getGifts().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Gift gift = presenter.getGift(position);
        // An out-of-range position gives null, and the cell is left unbound.
        if (gift == null) {
            return;
        }
        holder.setText(R.id.tv_name, gift.getName());
        // For example, a num of 3 shows as "x3".
        holder.setText(R.id.tv_number, "x" + gift.getNum());
        holder.setImageUrl(R.id.iv_image, gift.getImage_url());
    }
}
