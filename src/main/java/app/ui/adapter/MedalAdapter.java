/*
 * Shows a user's medals, each in an SVGAImageView from item_user_medal_kiwi. The constructor
 * reverses the given list in place, so the caller's list is reversed too and its last medal
 * appears first. A medal with an SVGA URL plays that animation; otherwise its static icon URL is
 * loaded through ImageLoader into the same view.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.ImageLoader;

import com.app.model.protocol.bean.Medals;
import com.app.svga.SVGAImageView;
import com.bravatro.kiwi.R;

import java.util.Collections;
import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.MedalViewHolder> {

    public List<Medals> medals;
    public Context context;
    public ImageLoader imageLoader;

    public MedalAdapter(Context context, List<Medals> medals) {
        this.context = context;
        this.medals = medals;
        // Building a second adapter on the same list reverses it again and restores the original
        // order.
        Collections.reverse(medals);
        imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View   view = LayoutInflater.from(context).inflate(R.layout.item_user_medal_kiwi, null);
        return new MedalViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return medals.size();
    }

    @Override
    public void onBindViewHolder(MedalViewHolder viewHolder, final int i) {
        Medals medal = medals.get(i);
        if(medal == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one selects the static icon path.
        if (TextUtils.isEmpty(medal.getSvga_url())){
            imageLoader.load(medal.getIcon_url(), viewHolder.svgaView);
        }else{
            viewHolder.svgaView.loadUrl(medal.getSvga_url());
        }
    }

    public class MedalViewHolder extends RecyclerView.ViewHolder {

        public SVGAImageView svgaView;

        public MedalViewHolder(View itemView) {
            super(itemView);
            svgaView = itemView.findViewById(R.id.iv_image);
        }
    }
}
