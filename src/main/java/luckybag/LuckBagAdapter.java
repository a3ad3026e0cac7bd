/*
 * Lists the presenter's lucky bags with icon and description, and marks the row at the presenter's
 * selected bag index. The count and the items are read from the presenter on every bind, so after
 * a load the adapter only needs a refresh. A tap stores the position in the presenter and rebinds
 * every row so the mark moves.
 */
package luckybag;

import android.view.View;

import com.app.model.protocol.bean.LuckyBag;
import com.draviria.m.luckybag.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

/**
 * The kinds of lucky bag on offer; the chosen one is shown selected.
 */
public class LuckBagAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final LuckBagPresenter presenter;

    public LuckBagAdapter(LuckBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_lucky_bag;
    }

    @Override
    public int getItemCount() {
        return presenter.getBags().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        LuckyBag bag = presenter.getBags().get(position);
        holder.setImageUrl(R.id.iv_lucky_bag, bag.getIcon_url());
        holder.setTextIfNotNull(R.id.tv_lucky_bag, bag.getDescription());
        holder.itemView.setSelected(position == presenter.getSelectedBag());
        holder.itemView.setOnClickListener((View v) -> {
            presenter.selectBag(position);
            notifyDataSetChanged();
        });
    }
}
