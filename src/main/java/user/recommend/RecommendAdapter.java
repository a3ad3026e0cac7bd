/*
 * Binds users from a RecommendPresenter into grid cells. Each cell gets a square avatar sized from
 * the screen width, margins chosen by column, a nickname with an optional color and a monologue.
 * The presenter's list is the only data source: the item count and every bind read it by position,
 * so changes to it show only after the adapter is notified. Each holder has one debounced listener
 * that serves both the call button and the whole cell.
 */
package user.recommend;

import app.presenter.ImageLoader;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import c.m.auth.recommend.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import app.videocall.VideoCallManager;

/**
 * 推荐页适配器
 */
public class RecommendAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public RecommendPresenter presenter;
    public ImageLoader imageLoader;

    public RecommendAdapter(RecommendPresenter presenter) {
        super();
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener reads the holder's adapter position when the click happens, not at
        // creation, so it follows the item if the item moves.
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setClickListener(R.id.iv_call,listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_recommend_auth_new;
    }


    @Override
    public int getItemCount() {
        return presenter.getUsers2().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {


        final User user = presenter.getUserAt(position);
        if (user == null) {
            return;
        }
        //设置头像长宽相等
        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.iv_avatar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The cell is half of the screen width minus 20dp. For example, a 1080 px screen where
        // dp2px(20) is 60 gives (1080 - 60) / 2 = 510 px on each side.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20)) / 2;
        params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20)) / 2;
        imageView.setLayoutParams(params);
        imageLoader.load(user.getAvatar_url(), imageView);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // In a two-column grid, even positions are the left column with a 15dp outer and 5dp inner
        // margin, and odd positions mirror this.
        if (position % 2 == 0) {
            layoutParams.leftMargin = DisplayHelper.dp2px(15);
            layoutParams.rightMargin = DisplayHelper.dp2px(5);
        } else {
            layoutParams.leftMargin = DisplayHelper.dp2px(5);
            layoutParams.rightMargin = DisplayHelper.dp2px(15);
        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setTag(R.id.iv_avatar, position);
        //昵称
        holder.setText(R.id.tv_nickname, user.getNickname().trim());
        if (!TextUtils.isEmpty(user.getNickname_color())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. When
            // no color is given, a recycled view keeps the color it had before.
            holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
        }

        //描述
        if (!TextUtils.isEmpty(user.getMonologue())) {
            holder.setText(R.id.tv_monologue, user.getMonologue());
        } else {
            // Cleared explicitly so that a recycled view does not keep another user's monologue.
            holder.setText(R.id.tv_monologue, "");
        }
        AnsenTextView ansenTextView = (AnsenTextView) holder.getView(R.id.tv_nickname);
        ansenTextView.setEllipsize(TextUtils.TruncateAt.END);
        ansenTextView.setMaxLines(1);
        ansenTextView.setSingleLine();

        holder.itemView.setTag(holder);
    }



    public class ItemClickListener extends DebouncedClickListener{
        public BaseViewHolder holder;
        public ItemClickListener(BaseViewHolder holder){
            this.holder = holder;
        }
        @Override
        public void onNormalClick(View v) {
            // getAdapterPosition can return NO_POSITION (-1); getUserAt returns null for it and
            // the click is ignored.
            int position = holder.getAdapterPosition();
            final User user =  presenter.getUserAt(position);
            if (user == null) {
                return;
            }
            if(v.getId()==R.id.iv_call){
                // Returns early without calling when the busy check reports another call in
                // progress.
                if (VideoCallManager.getInstance().checkBusyAndToast()) {
                    return;
                }
                AppServices.getSessionHolder().call(user, "audio");
            }else{
                presenter.openUserDetail(position);

            }
        }
    }

}
