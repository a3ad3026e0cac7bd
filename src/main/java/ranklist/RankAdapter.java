/*
 * Binds the presenter's loaded users to rows of a vertical list; the item count and each row's
 * user come from RankListPresenter, so the adapter keeps no list of its own. Each bind fills
 * nickname, fortune level, noble icon, avatar, the real-person badge, a nameplate animation sized
 * from its URL and the age tag. It then registers one shared debounced click listener with the row
 * position. A click looks the user up again by that position and hands it to the presenter, which
 * forwards it to the view.
 */
package ranklist;

import app.presenter.ImageLoader;
import helper.ChatUiHelper;

import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.module.lantaren.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class RankAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public RankListPresenter presenter;

    public RankAdapter(RankListPresenter presenter) {
        this.presenter = presenter;
        new ImageLoader(); // 实例不保留
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_header_rangking_adapter_online;
    }

    @Override
    public int getItemCount() {
        // Follows the presenter's list directly, so the count changes as soon as that list is
        // cleared or extended.
        return presenter.getUserCount();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // getUser gives null for a position outside the list, and then the row keeps whatever a
        // recycled holder showed before.
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }

        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        holder.getLevelView(R.id.lv_fortune).setLevel(user.getFortune_level_info());

        // Each optional view is set in both branches because holders are recycled; without the
        // else branches a row could keep another user's icon or badge.
        if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityRaw(R.id.iv_noble, View.VISIBLE);
            holder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
        } else {
            holder.setVisibilityRaw(R.id.iv_noble, View.GONE);
        }


        // 头像
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            holder.setImageUrl(R.id.iv_avatar, user.getAvatar_url());
        } else {
            ((ImageView) holder.getView(R.id.iv_avatar)).setImageDrawable(null);
        }

        // 实人认证
        if (user.isRealAuthPerson()) {
            holder.setVisibilityRaw(R.id.iv_auth, View.VISIBLE);
        } else {
            holder.setVisibilityRaw(R.id.iv_auth, View.GONE);
        }

        // 动态标签
        SVGAImageView svga_tag = (SVGAImageView) holder.getView(R.id.svga_tag);
        // The size is taken from the nameplate URL when it yields one; otherwise the default 32 by
        // 17 dp box is used. For example, a size of 40 by 20 becomes dp2px(40) by dp2px(20)
        // pixels.
        Size mSvgaSize = BaseUtil.getImageSizeByUrl(user.getNameplate_url());
        int width = DisplayHelper.dp2px(32), height = DisplayHelper.dp2px(17);
        if (mSvgaSize != null) {
            width = DisplayHelper.dp2px(mSvgaSize.getWidth());
            height = DisplayHelper.dp2px(mSvgaSize.getHeight());
        }
        // The cast holds only while the tag view sits in a ConstraintLayout. The new size is
        // applied before the nameplate is loaded into the view.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) svga_tag.getLayoutParams();
        lp.height = height;
        lp.width = width;
        svga_tag.setLayoutParams(lp);
        ChatUiHelper.loadNameplate(svga_tag, user.getNameplate_url());

        // 标签
        holder.setTextIfNotNull(R.id.tv_age, user.getAge());
        // Selected is true only when sex is 1, and it is set every time so a recycled row never
        // keeps the previous user's state.
        holder.setSelected(R.id.tv_age, user.getSex() == 1);

        holder.setItemClickListener(clickListener, position);
    }

    /**
     * One listener serves every row; it holds no row state and works only from the clicked view.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position is read back from the tag stored under the view's own id. The user is
            // looked up again, so a position that is now out of range gives null and the click is
            // ignored.
            int position = (int) v.getTag(v.getId());
            User user = presenter.getUser(position);
            if (user == null) {
                return;
            }
            presenter.onUserClick(user);
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Installs a vertical, non-reversed layout manager on each attach, replacing any the list
        // already had.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
