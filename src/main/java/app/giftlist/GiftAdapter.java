/*
 * Binds a list of Gift items into RecyclerView rows, each showing the gift's name, count and icon.
 * The constructor replaces a null list with an empty one, so getItemCount never dereferences null.
 * It also builds a single ImageLoader that every row shares. onCreateViewHolder inflates a row and
 * GiftViewHolder caches its three child views; onBindViewHolder then fills them for the item at
 * each position.
 */
package app.giftlist;

import app.presenter.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.profile.userdetail.R;

import com.app.model.protocol.bean.Gift;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    public List<Gift> gifts;
    public Context context;
    public ImageLoader imageLoader;

    public GiftAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
        if (null == this.gifts) {
            this.gifts = new ArrayList<>();
        }
        imageLoader = new ImageLoader(R.mipmap.icon_gift_default);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout parameters are not resolved
        // against the RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_user_detail_gift_cmm_auth, null);
        GiftViewHolder holder = new GiftViewHolder(convertView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        Gift g = gifts.get(position);
        // A null entry returns early, so a recycled row keeps whatever it showed before.
        if (null == g) {
            return;
        }
        holder.getNameView().setText(g.getName());
        // String concatenation turns the count into text before it reaches setText.
        holder.getNumberView().setText("" + g.getNum());
        // The default icon is set first, so a recycled row never shows the previous gift's image;
        // it stays when the URL is empty.
        holder.getIconView().setImageResource(R.mipmap.icon_gift_default);
        if (!TextUtils.isEmpty(g.getImage_url())) {
            imageLoader.load(g.getImage_url(), holder.getIconView());
        }
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView numberView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getNumberView() {
            return numberView;
        }

    }
}
