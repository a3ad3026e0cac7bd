/*
 * Binds the members of the presenter's current family into list rows and opens a member's detail
 * page on click. Rows read users through FamilyPresenter.getUser by position, so a row shows
 * whatever family the presenter holds at bind time. Each row passes its position to the shared
 * click listener.
 */
package app.family.ui;

import app.ui.DebouncedClickListener;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import app.presenter.ImageLoader;

import android.view.View;

import bzq.vnui.pccnth.R;

import com.app.model.protocol.bean.User;

public class FamilyMemberAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

	public FamilyPresenter presenter;
	public ImageLoader imageLoader;

	public FamilyMemberAdapter(FamilyPresenter presenter) {
		this.presenter = presenter;
		imageLoader = new ImageLoader(-1);
	}

	public DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onNormalClick(View v) {
			// Reads the row position stored as a tag under the view's own id, the same position
			// bindItem hands to setItemClickListener.
			final int pos = (int) v.getTag(v.getId());
			// A position past the current member list yields null, so a click that arrives after
			// the family changed does nothing.
			final User user = presenter.getUser(pos);
			if (user == null) {
				return;
			}
			presenter.getRouter().openUserDetail(user.getId());
		}
	};

	@Override
	public int getDefaultLayoutId() {
		return R.layout.item_member_ztxi;
	}

	@Override
	public int getItemCount() {
		// at most four members are shown
		return presenter.getMembers() == null ? 0 : Math.min(presenter.getMembers().size(), 4);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position) {
		final User user = presenter.getUser(position);
		if (user == null) {
			return;
		}
		imageLoader.displayImage(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar_woman);
		holder.setTextIfNotNull(R.id.tv_name, user.getNickname());
		// The role label is always bound, but it is shown only for managers and marked selected
		// only for the patriarch.
		holder.setSelected(R.id.tv_role, user.isPatriarch());
		holder.setVisible(R.id.tv_role, user.isFamilyManager());
		holder.setItemClickListener(clickListener, position);
	}
}
