/*
 * Lists payment channels as selectable cards, keeping the selection in the is_selected flag of
 * each PaymentChannel object. A tap reads the row position from the view tag and makes that
 * channel the only selected one. It then redraws the list and tells the OnSelectListener.
 * getSelectedChannel scans the same flags, and each card also shows a bonus label built by
 * getGiftText.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import app.presenter.ImageLoader;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import com.app.model.protocol.bean.PaymentChannel;
import com.bravatro.kiwi.R;

import java.util.List;

public class PaymentChannelAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public List<PaymentChannel> channels;
    public ImageLoader imageLoader;

    public PaymentChannelAdapter(List<PaymentChannel> paymentChannels) {
        this.channels = paymentChannels;
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_payment_channel;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public PaymentChannel getSelectedChannel() {
        // Returns the first flagged channel, or null when none is flagged.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isIs_selected()) {
                return channels.get(i);
            }
        }
        return null;
    }

    public PaymentChannelAdapter.OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelected();
    }

    public void setSelectListener(PaymentChannelAdapter.OnSelectListener l) {
        this.selectListener = l;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        PaymentChannel entity = channels.get(position);
        imageLoader.load(entity.getIcon_url(), holder.getImageView(R.id.iv_icon));
        // Weixin channels get the Weixin selector; every other channel gets the Alipay selector.
        holder.setBackgroundResource2(R.id.ll_item, entity.isWeixin() ? R.drawable.selector_paychannel_weixin : R.drawable.selector_paychannel_alipay);
        holder.setTextIfNotNull(R.id.tv_name, entity.getName());
        holder.setText(R.id.tv_diamond_top, getGiftText(entity));
        // The icon beside the bonus label shows only when getGiftText returns non-empty text.
        holder.setVisible(R.id.iv_diamond_top, !TextUtils.isEmpty(getGiftText(entity)));
        holder.setItemClickListener(clickListener, position);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            selectChannel(position);
            // The listener fires even when the tapped channel was already selected and
            // selectChannel returned early.
            if (selectListener != null) {
                selectListener.onSelected();
            }
        }
    };

    public final void selectChannel(int position) {
        // Tapping the selected channel again returns here, skipping the loop and the full redraw.
        if (channels.get(position).isIs_selected()) {
            return;
        }

        for (int i = 0; i < channels.size(); i++) {
            if (i == position) {
                channels.get(i).setIs_selected(true);
            } else {
                channels.get(i).setIs_selected(false);
            }
        }
        notifyDataSetChanged();
    }

    public final String getGiftText(PaymentChannel entity) {
        if (entity == null) {
            return "";
        }

        String giftNum = entity.getGive_diamond_amount();
        // Expects give_diamond_amount to be an integer string. An empty value, "0" or a negative
        // amount gives empty text; "50" gives the fixed prefix followed by 50.
        if (TextUtils.isEmpty(giftNum) || Integer.parseInt(giftNum) <= 0) {
            return "";
        }
        return "送" + entity.getGive_diamond_amount();
    }
}
