/*
 * Binds the presenter's love ranking list into a RecyclerView, one row per pair, with the rank
 * number, both nicknames, both avatars and the rank value text. The adapter reads the presenter's
 * list on every count, bind and click and keeps no copy of its own. Rows at the first three
 * positions are collapsed to nothing. A tap on either avatar opens that side's user detail through
 * the presenter's router.
 */
package app.ranking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Love;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import app.group.module.R;

public class LoveRankingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public RankingPresenter presenter;

    public LoveRankingAdapter(RankingPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId(){
        return R.layout.item_group_love_ranking_ileo;
    }

    @Override
    public int getItemCount(){
        return presenter.getLoves().size();
    }

    /**
     * Size and visibility are set together because holders are recycled. A holder collapsed at
     * positions 0 to 2 must get its WRAP_CONTENT height and MATCH_PARENT width back when it is
     * rebound further down.
     */
    public void setItemVisible(BaseViewHolder holder, boolean visible){
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if(visible){
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position){
        if (position < 3){
            setItemVisible(holder, false);
            return;
        }
        setItemVisible(holder, true);
        final Love love = presenter.getLoves().get(position);
        if(love == null) return;
        // The rank shown is one-based, so position 3, the first visible row, shows 4. A sex of 0
        // marks that name view as selected.
        holder.setTextIfNotNull(R.id.tv_num, "" + (position + 1));
        holder.setTextIfNotNull(R.id.tv_left_name, love.getLeft_nickname());
        holder.setSelected(R.id.tv_left_name, love.getLeft_sex() == 0 ? true : false);
        holder.setSelected(R.id.tv_right_name,love.getRight_sex() == 0 ? true : false);
        holder.setTextIfNotNull(R.id.tv_right_name, love.getRight_nickname());
        holder.setText(R.id.tv_contribution, love.getRank_value_text());
        holder.setImageUrlWithPlaceholder(R.id.iv_right_avatar, love.getRight_avatar(), R.mipmap.icon_home_default);
        holder.setImageUrlWithPlaceholder(R.id.iv_left_avatar, love.getLeft_avatar(), R.mipmap.icon_home_default);
        // Each avatar stores its position as a tag, so the shared listener can find the pair; the
        // clicked view's id decides which side's user id is used.
        holder.setTagAndClickListener(R.id.iv_right_avatar, itemClickListener, position);
        holder.setTagAndClickListener(R.id.iv_left_avatar, itemClickListener, position);
    }

    public DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            Love love = presenter.getLoves().get(position);
            if (love == null) return;
            if(v.getId() == R.id.iv_right_avatar){
                presenter.getRouter().openUserDetail(love.getRight_user_id());
            } else if(v.getId() == R.id.iv_left_avatar){
                presenter.getRouter().openUserDetail(love.getLeft_user_id());
            }
        }
    };

}
