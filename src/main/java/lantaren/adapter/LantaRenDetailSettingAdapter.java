/*
 * Renders a settings list that mixes section titles and selectable entries, choosing each row's
 * view type and layout from the bean's title flag.
 */
package lantaren.adapter;

import android.view.View;

import app.recycler.BaseItemRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.garratia.LantaRenDetailBean;
import com.module.lantaren.R;

public final class LantaRenDetailSettingAdapter extends
        BaseItemRecyclerAdapter<LantaRenDetailBean, BaseViewHolder> {

    public final int normalViewType = 1;
    public int titleViewType = 0;

    @Override
    public void onItemClick(BaseViewHolder holder, LantaRenDetailBean bean, int position, View v) {
        super.onItemClick(holder, bean, position, v);
    }

    @Override
    public void bindItem(BaseViewHolder holder, LantaRenDetailBean bean, int position) {
        holder.setTextIfNotNull(R.id.tv_name, bean.getName());
        // Only non-title rows get an icon, swapped to the selected image when the bean is
        // selected, plus a red dot and a click target on the root container.
        if (!bean.isTitle()) {
            holder.setImageResource(R.id.iv_img,
                    bean.isSelected() ? bean.getImgSelect() : bean.getImg());
            addViewIds(R.id.root_container);
            holder.setVisible(R.id.view_point, bean.getShowRedPoint());
        }

    }

    @Override
    public int getItemViewType(int position) {
        LantaRenDetailBean item = getItem(position);
        if (item != null) {
            return item.isTitle() ? titleViewType : normalViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type other than titleViewType, including a base-class fallback type, gets the entry
        // layout.
        if (viewType == titleViewType) {
            return R.layout.item_lantaren_detail_setting_title;
        }
        return R.layout.item_lantaren_detail_setting;
    }
}
