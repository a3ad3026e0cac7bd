/*
 * Binds each FastWord in a CommonWordsModel's list to one row, reading the count and items
 * straight from the model. Row clicks go back to the model, which passes the word on to its view.
 */
package app.commonwords;

import android.view.View;

import c.m.commonwords.R;

import com.app.model.protocol.bean.FastWord;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class CommonWordsAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public CommonWordsModel model;

    public CommonWordsAdapter(CommonWordsModel model) {
        this.model = model;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_common_words;
    }

    @Override
    public int getItemCount() {
        return model.getFastWords().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {

        final FastWord item = model.getWord(position);
        if (item == null) {
            return;
        }
        holder.setTextIfNotNull(R.id.tv_content, item.getContent());

        // Only the last row hides its divider. Rows are recycled, so the else branch must show the
        // divider again.
        if (position == model.getFastWords().size() - 1) {
            holder.setVisibilityRaw(R.id.view_line, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.view_line, View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                // This is the position captured at bind time. If the list has since shrunk past
                // it, getWord returns null and selectWord does nothing.
                model.selectWord(position);
            }

        });

    }

}
