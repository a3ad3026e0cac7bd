/*
 * Lists the opening delays from the presenter's rob-seconds list, one row each, and marks the row
 * whose position equals the presenter's selected index. A tap stores that position in the
 * presenter, which reports the chosen delay to the view, then rebinds all rows so the mark moves.
 */
package luckybag;

import android.view.View;

import com.app.model.protocol.LuckyBagListP;
import com.draviria.m.luckybag.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

/**
 * How long after sending the bag opens to grabs; the chosen delay is shown selected.
 */
public class GrabAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final LuckBagPresenter presenter;

    public GrabAdapter(LuckBagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_lucky_bag_grab;
    }

    @Override
    public int getItemCount() {
        return presenter.getRobSeconds().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        LuckyBagListP.RobSecondsInfo info = presenter.getRobSeconds().get(position);
        holder.setTextIfNotNull(R.id.tv_grab, info.getText());
        holder.itemView.setSelected(position == presenter.getSelectedSeconds());
        holder.itemView.setOnClickListener((View v) -> {
            presenter.selectSeconds(position);
            notifyDataSetChanged();
        });
    }
}
