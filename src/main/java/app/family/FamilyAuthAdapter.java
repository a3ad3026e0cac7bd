/*
 * Renders the family member list held by FamilyAuthPresenter, one row per member, and routes row
 * taps to the user detail screen and check-icon taps to selection changes. The adapter keeps no
 * data of its own: the count and the rows come from the presenter's members list, and selection
 * lives both on each User and in the presenter's selected list.
 */
package app.family;

import android.view.View;

import bzq.vnui.pccnth.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class FamilyAuthAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public FamilyAuthPresenter presenter;

    public FamilyAuthAdapter(FamilyAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_family_auth_yskm;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position) {
        final User member = this.presenter.getMember(position);
        holder.setImageUrlWithPlaceholder(R.id.iv_avatar, member.getAvatar_url(), BaseUtil.getDefaultAvatar(member.getSex()));
        holder.setTextIfNotNull(R.id.tv_nickname, member.getNickname());
        AnsenTextView tvAge = (AnsenTextView) holder.getView(R.id.tv_age);
        holder.setText(R.id.tv_age, member.getAge());
        tvAge.Ni2(member.isMan(), true);
        holder.setImageUrl(R.id.iv_noble, member.getChat_noble_icon_url());
        holder.setVisibilityRaw(R.id.iv_noble, member.isNoble() ? View.VISIBLE : View.GONE);
        // The divider is hidden only on the last row.
        holder.setVisibilityRaw(R.id.vew_line, position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.setTextIfNotNull(R.id.tv_status, member.getAuth_status_text());
        // Only members whose auth status is 0 can be selected, and they show a checked or
        // unchecked icon; any other status shows the ignore icon.
        if (member.getAuth_status() == 0) {
            if (member.isSelect()) {
                holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_checked_etam);
            } else {
                holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_unchecked_yncg);
            }
        } else {
            holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_ignore_esoj);
        }

        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.getRouter().openUserDetail(member.getId());
            }
        });
        holder.setClickListener(R.id.iv_check, new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                // This is the same status guard as the icon, so taps on members not in status 0 do
                // nothing. The User flag, the presenter's list and the icon are updated together,
                // so they stay in step without a rebind.
                if (member.getAuth_status() == 0) {
                    member.setSelect(!member.isSelect());
                    presenter.updateSelected(member, member.isSelect());
                    if (member.isSelect()) {
                        holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_checked_etam);
                    } else {
                        holder.setImageResource(R.id.iv_check, R.mipmap.icon_family_unchecked_yncg);
                    }
                    // Lets the presenter notify the view when this tap left no pending member
                    // selected.
                    presenter.checkAllSelected();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.presenter.getMembers2().size();
    }
}
