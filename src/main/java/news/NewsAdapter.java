package news;

import android.view.View;

import com.app.model.protocol.bean.Televisions;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import c.m.m.yuanfen.R;
import yuanfentab.YuanFenPresenter;

/**
 * The home tab's news ticker: one row an item, locked for the item's seconds.
 */
public class NewsAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public final YuanFenPresenter presenter;

    public NewsAdapter(YuanFenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_yuanfen_news;
    }

    @Override
    public int getItemCount() {
        return presenter.getTvList().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Televisions tv = presenter.getTvAt(position);
        if (tv == null) {
            return;
        }
        // the lock shows until the countdown of the ticker ends it
        holder.setVisibilityRaw(R.id.ll_lock, tv.getSeconds() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.setVisibilityRaw(R.id.tv_go_tv, tv.getSeconds() > 0 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_lock, holder.itemView.getContext().getString(R.string.yuanfen_news_lock, tv.getSeconds()));
    }
}
