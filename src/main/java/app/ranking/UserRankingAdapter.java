/*
 * Binds the presenter's user ranking list into a RecyclerView. Each row shows the rank number,
 * nickname, avatar, age, level, noble icon, nameplate and rank value. The adapter reads the
 * presenter's list on every count, bind and click, and it collapses rows at the first three
 * positions. A tap anywhere on a row opens that user's detail through the presenter's router.
 */
package app.ranking;

import app.presenter.ImageLoader;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

import app.group.module.R;

public class UserRankingAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public RankingPresenter presenter;

    public UserRankingAdapter(RankingPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId(){
        return R.layout.item_group_ranking_jxqg;
    }

    @Override
    public int getItemCount(){
        return presenter.getUsers8().size();
    }

    /**
     * Full size is restored on each visible bind, because a recycled holder may have been
     * collapsed at positions 0 to 2.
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
        final User user = presenter.getUsers8().get(position);
        if(user == null) return;
        holder.setTextIfNotNull(R.id.tv_num, "" + (position + 1));
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_contribution, user.getRank_value_text());
        holder.setImageUrlWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_home_default);
        LevelView levelView = ((LevelView) holder.getView(R.id.lv_level));
        AnsenTextView tvAge = ((AnsenTextView) holder.getView(R.id.tv_age));
        // The age view is switched on whether sex equals 1 before its text is set.
        tvAge.Ni2(user.getSex() == 1, true);
        holder.setText(R.id.tv_age, user.getAge());
        // The fortune ranking shows the fortune level; any other type, charm included, shows the
        // charm level.
        levelView.setLevel(TextUtils.equals(presenter.getRankingType(), RankingPresenter.fortuneType) ? user.getFortune_level_info() : user.getCharm_level_info());
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            holder.setVisibilityRaw(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.iv_noble, View.VISIBLE);
            holder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
        }
        // Only the last row hides its divider; for example, with 10 users that is position 9.
        holder.setVisibilityRaw(R.id.view_line_split, (presenter.getUsers8().size() - 1 == position) ? View.GONE : View.VISIBLE);
        // The row keeps its position so the listener can read it back as the tag stored under the
        // view's own id.
        holder.setItemClickListener(itemClickListener, position);
        SVGAImageView svgaImageView = (SVGAImageView) holder.getView(R.id.svga_nameplate_tag);
        loadNameplate(svgaImageView, user.getNameplate_url());
    }

    public DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
            User user = presenter.getUsers8().get(position);
            if(user == null) return;
            presenter.getRouter().openUserDetail(user.getId());
        }
    };

    /**
     * A null view is skipped and an empty URL hides the view. A URL containing .svga becomes the
     * view's animation source; any other URL first stops any running animation and is then loaded
     * as a still image.
     */
    public final void loadNameplate(SVGAImageView svgaImageView, String nameplate) {
        ImageLoader ImageLoader = new ImageLoader(-1);
        if (svgaImageView == null) {
            return;
        }
        if (TextUtils.isEmpty(nameplate)) {
            svgaImageView.setVisibility(View.GONE);
            return;
        }
        svgaImageView.setVisibility(View.VISIBLE);
        if (nameplate.contains(".svga")) {
            svgaImageView.setSource(nameplate);
        } else {
            svgaImageView.stopAnimation(true);
            ImageLoader.loadImage(nameplate, svgaImageView);
        }
    }

}
