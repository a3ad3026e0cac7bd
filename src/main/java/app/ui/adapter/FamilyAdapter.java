/*
 * Lists Family entries as rows of avatar and name, inflating item_join_family_limit for each row.
 * The constructor always leaves a non-null list, and each bind reads one Family by position. The
 * holder looks up the avatar and name views once, so binding only sets content. Avatars load
 * through an ImageLoader built with the default avatar mipmap.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.ImageLoader;

import com.app.model.protocol.bean.Family;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyViewHolder> {

    public List<Family>   families;
    public Context        context;
    public ImageLoader imageLoader;

    public FamilyAdapter(Context context, List<Family> families) {
        this.context = context;
        this.families = families;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if(null == families) {
            this.families = new ArrayList<>();
        }
        imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);
    }

    @Override public FamilyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the root view's layout_ attributes from the XML are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_join_family_limit, null);
        return new FamilyViewHolder(view);
    }

    @Override public int getItemCount() {
        return families.size();
    }

    @Override public void onBindViewHolder(FamilyViewHolder viewHolder, final int i) {
        Family family = families.get(i);
        // A null entry leaves the holder exactly as it was.
        if(family == null) {
            return;
        }
        imageLoader.load(family.getAvatar_url(), viewHolder.avatarView);
        viewHolder.nameView.setText(family.getName());
    }

    public class FamilyViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView  nameView;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
