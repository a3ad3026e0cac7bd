/*
 * Shows a list of quick-reply words held by the presenter, reading the count and each item from it
 * on every bind, and passes a tapped word to whatever listener was set afterwards.
 */
package lantaren.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import familyroom.FamilyLantaRenPresenter;
import com.app.model.protocol.bean.FastWord;
import com.module.lantaren.R;

import java.util.ArrayList;

public class HotWordAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public FamilyLantaRenPresenter presenter;

    public HotWordAdapter(FamilyLantaRenPresenter presenter) {
        new ArrayList<>();
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_hot_word;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so that list must be non-null before
        // layout, and changes appear only after a notify call on this adapter.
        return presenter.getFastWords().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final FastWord fastWord = presenter.getFastWord(position);
        // A null word returns early and leaves the recycled row unchanged, including its previous
        // text and click handler; empty content likewise keeps the old text.
        if (fastWord == null) {
            return;
        }
        TextView tvFastWord = holder.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(fastWord.getContent())) {
            tvFastWord.setText(fastWord.getContent());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                listener.onWordClick(fastWord);
            }
        });
    }

    public OnWordClickListener listener;

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.listener = listener;
    }


    public interface OnWordClickListener {
        void onWordClick(FastWord fastWord);
    }
}
