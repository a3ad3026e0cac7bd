/*
 * Shows the presenter's setting menus as rows with a title, subtitle and divider. Rows that have a
 * URL get a visible right-side icon. Row clicks go to the presenter, which opens that URL.
 */
package app.goddess.setting;

import android.text.TextUtils;
import android.view.View;

import c.m.p2pvideo.R;

import com.app.model.protocol.bean.TabMenu;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public class GoddessSettingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public GoddessSettingPresenter presenter;

    public GoddessSettingAdapter(GoddessSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_goddess_setting_menu;
    }

    @Override
    public int getItemCount() {
        return presenter.getMenus() != null ? presenter.getMenus().size() : 0;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final TabMenu menu = presenter.getMenu(position);
        if (menu == null) {
            return;
        }
        holder.setText(R.id.tv_title, menu.getTitle());
        holder.setText(R.id.tv_state, menu.getSub_head());

        // getItemCount is read again here, so the divider is hidden on whichever row is last at
        // bind time. The else branch restores the divider on recycled rows.
        if (position == getItemCount() - 1) {
            holder.setVisibilityRaw(R.id.view_line, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.view_line, View.VISIBLE);
        }
        // INVISIBLE, unlike GONE, keeps the icon's space, so rows without a URL keep the same
        // layout as rows with one.
        if (TextUtils.isEmpty(menu.getUrl())) {
            holder.setVisibilityRaw(R.id.iv_right, View.INVISIBLE);
        } else {
            holder.setVisibilityRaw(R.id.iv_right, View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the menu captured at bind time, not a position looked up later.
                presenter.onMenuClick(menu);
            }
        });

    }

}
