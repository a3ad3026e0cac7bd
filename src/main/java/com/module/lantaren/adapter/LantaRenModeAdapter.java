/*
 * Adapter for a grid of room mode cards whose behaviour depends on the type given to update. With
 * "shop", each card shows a buy button and price; otherwise a check mark and the selected state
 * follow each mode's isIs_selected. Every clickable view carries its position as a tag, and the
 * debounced listener reads that position to send preview, buy or selection events. A selection
 * clears every mode's flag before setting the chosen one.
 */
package com.module.lantaren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.model.protocol.bean.RoomMode;
import com.app.util.DisplayHelper;
import com.module.lantaren.R;

import java.util.List;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class LantaRenModeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * The list and the type are replaced together by update, which then refreshes all cards.
     */
    public List<RoomMode> modes;

    public ModeActionListener listener;

    public String type;

    public Context context;
    public LantaRenModeAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_lantaren_room_mode_bg_kiwi;
    }

    @Override
    public int getItemCount() {
        return this.modes == null ? 0 : this.modes.size();
    }

    public void setListener(ModeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        RoomMode mode = modes.get(position);

        if(mode==null)
            return ;

        ViewGroup.LayoutParams layoutParams=holder.getView(R.id.iv_mode_bg).getLayoutParams();
        // Each card image is half the real window width minus 15dp, and 220dp tall. For example, a
        // 1080px window at density 3 gives 540 - 45 = 495px.
        layoutParams.width=DisplayHelper.getWindowRealWidth(context)/2-DisplayHelper.dp2px(15);
        layoutParams.height=DisplayHelper.dp2px(220);
        holder.getView(R.id.iv_mode_bg).setLayoutParams(layoutParams);
        AnsenRelativeLayout container = (AnsenRelativeLayout) holder.getView(R.id.container);
        // Cleared first because holders are recycled; only the non-shop branch sets it again.
        container.setSelected(false);
        if (TextUtils.equals("shop", type)) {
            holder.setVisibilityRaw(R.id.ll_buy, View.VISIBLE);
            holder.setVisibilityRaw(R.id.iv_check, View.GONE);
            // The price is inserted as an integer, and the white 15dp span covers only the first
            // two characters, the buy label.
            String str = String.format("购买（价格：%d", mode.getPrice());
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setTextIfNotNull(R.id.tv_price, builder);
        } else {
            holder.setVisibilityRaw(R.id.ll_buy, View.GONE);
            holder.setVisible(R.id.iv_check, mode.isIs_selected());
            container.setSelected(mode.isIs_selected());
        }
        container.Df0();
        holder.setText(R.id.tv_title, mode.getTitle());
        holder.setText(R.id.tv_expire, mode.getExpire_text());
        holder.setImageUrl(R.id.iv_mode_bg, mode.getPreview_image_url());
        // Each tag holds the card position; the handler reads it back with v.getTag(v.getId()).
        holder.setTagAndClickListener(R.id.ll_buy, modeClickListener, position);
        holder.setTagAndClickListener(R.id.iv_preview, modeClickListener, position);
        holder.setItemClickListener(modeClickListener, position);
    }

    public void update(List<RoomMode> modes, String type) {
        this.modes = modes;
        this.type = type;
        notifyDataSetChanged();
    }

    public interface ModeActionListener {
        void onModeSelected(RoomMode mode);

        void onBuyClick(RoomMode mode);

        void onPreviewClick(RoomMode mode);
    }

    public DebouncedClickListener modeClickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The cast expects a position tag stored under the view's own id. Without a listener
            // the handler returns before any selection flag changes.
            int index = (int) v.getTag(v.getId());
            if (listener == null)
                return;
            RoomMode mode = modes.get(index);
            if (v.getId() == R.id.iv_preview) {
                listener.onPreviewClick(mode);
            } else if (v.getId() == R.id.ll_buy) {
                listener.onBuyClick(mode);
            } else {
                // Keeps a single selection by clearing every mode before marking this one. No
                // notify happens here, so the cards redraw only when the listener or a later
                // update refreshes them.
                for (RoomMode m : modes)
                    m.setIs_selected(false);
                mode.setIs_selected(true);
                listener.onModeSelected(mode);
            }
        }
    };


}
