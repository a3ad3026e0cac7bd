package generalsetting;

import com.app.model.protocol.bean.GeneralMenu;
import com.kyleduo.switchbutton.SwitchButton;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import c.m.m.mysetting.R;

/**
 * One row a switch: its title and whether it is on.
 */
public class GeneralMenuAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public GeneralPresenter presenter;

    public GeneralMenuAdapter(GeneralPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_general_setting;
    }

    @Override
    public int getItemCount() {
        return presenter == null ? 0 : presenter.getMenuCount();
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        GeneralMenu menu = presenter.getMenu(position);
        if (menu == null) {
            return;
        }
        holder.setText(R.id.tv_title, menu.getTitle());
        SwitchButton switchButton = holder.getView(R.id.sb_switch);
        // the row shows the saved state; a flip asks the presenter to save the new one
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setCheckedImmediatelyNoEvent(menu.getStatus() == 1);
        switchButton.setOnCheckedChangeListener((button, checked) -> presenter.setStatus(position, checked));
    }
}
