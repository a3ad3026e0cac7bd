package yuanfentab;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.TabMenu;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import c.m.m.yuanfen.R;

/**
 * The home tab's top menu: the fast matches and the entries the server lists. The entry of the
 * match running is selected.
 */
public class TopMenuAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public final YuanFenPresenter presenter;
    private String selectedAction;

    public TopMenuAdapter(YuanFenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_yuanfen_top_menu;
    }

    @Override
    public int getItemCount() {
        return presenter.getTabMenus() == null ? 0 : presenter.getTabMenus().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        TabMenu menu = presenter.getTabMenus().get(position);
        holder.setText(R.id.tv_title, menu.getTitle());
        holder.setTextIfNotNull(R.id.tv_sub_head, menu.getSub_head());
        holder.setVisibilityRaw(R.id.tv_tag, TextUtils.isEmpty(menu.getTag_url()) ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(selectedAction != null && menu.getStyle() != null && menu.getStyle().endsWith(selectedAction));
        holder.itemView.setTag(menu);
        holder.itemView.setOnClickListener(clickListener);
    }

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            presenter.onMenuClick((TabMenu) v.getTag());
        }
    };

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Selects the entry of the match of that mode ("video", "audio"); the others are unselected.
     */
    public void selectByAction(String action) {
        selectedAction = action;
        notifyDataSetChanged();
    }
}
