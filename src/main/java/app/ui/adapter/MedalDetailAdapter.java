/*
 * Shows gifts with their price and image in item_medal_detail, and reports a tapped gift to an
 * OnGiftClickListener. Gifts arrive through setGifts, which stores the list and redraws every row.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import com.app.model.protocol.bean.Gift;
import com.bravatro.kiwi.R;

import java.util.List;

public class MedalDetailAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    @NonNull
    public List<Gift> gifts;

    public OnGiftClickListener giftClickListener;


    public MedalDetailAdapter(){

    }
    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_medal_detail;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public interface OnGiftClickListener {
        void onGiftClick(Gift entity);
    }

    public void setGiftClickListener(OnGiftClickListener l) {
        this.giftClickListener = l;
    }

    public void setGifts(@NonNull List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Gift gift = gifts.get(position);
        if (gift != null) {
            holder.setTextIfNotNull(R.id.tv_diamonds, String.valueOf(gift.getPrice()));
            holder.setImageUrl(R.id.iv_medal, gift.getImage_url());
            // Each bind sets a fresh debounced listener in place of the old one, so a recycled row
            // reports the gift it now shows.
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNormalClick(View v) {
                    // With no listener set, taps are ignored.
                    if (giftClickListener != null) {
                        giftClickListener.onGiftClick(gift);
                    }
                }
            });
        }
    }

}
