/*
 * Binds auction history rows to a recycler list, reading each row from the presenter's list so the
 * adapter keeps no copy of its own. The item count and each bound row come from that same list,
 * and avatar and gift images load through one ImageLoader made in the constructor.
 */
package auction;

import app.presenter.ImageLoader;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.AuctionHistory;
import com.module.lantaren.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public class AuctionHistoryAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public AuctionHistoryPresenter presenter;
    public ImageLoader             imageLoader;

    public AuctionHistoryAdapter(AuctionHistoryPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_auction_history;
    }

    @Override
    public int getItemCount() {
        return presenter.getHistories().size();
    }

    @Override
    public void bindItem(BaseViewHolder view, int position) {
        // getHistoryAt returns null for an index outside the list, and then the row keeps whatever
        // it showed before.
        AuctionHistory history = presenter.getHistoryAt(position);
        if (history == null) {
            return;
        }
        // Tags are set twice: the position under the avatar id here, and the holder itself as the
        // plain tag at the end.
        view.itemView.setTag(R.id.iv_avatar, position);
        imageLoader.displayImage(history.getAvatar_url(), view.getImageView(R.id.iv_avatar));
        imageLoader.displayImage(history.getImage_url(), view.getImageView(R.id.iv_gift));
        view.setText(R.id.tv_nickname, history.getNickname());
        if (!TextUtils.isEmpty(history.getRelation_text())) {
            view.setText(R.id.tv_relation, Html.fromHtml(history.getRelation_text()));
        }else{
            view.setVisibilityRaw(R.id.tv_relation, View.GONE);
        }
        // A count of 3 shows as "x3".
        view.setText(R.id.tv_num, "x" + history.getNum());
        if (!TextUtils.isEmpty(history.getExpired_text())) {
            // Expired text is also parsed as HTML and is hidden when absent.
            view.setText(R.id.tv_expired, Html.fromHtml(history.getExpired_text()));
        } else {
            view.setText(R.id.tv_expired, "");
        }
        view.itemView.setTag(view);
    }
}
