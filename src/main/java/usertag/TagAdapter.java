package usertag;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.module.user_tag_m.R;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

/**
 * A user's nameplates in a row: a picture where the nameplate is a link to one, else its text.
 */
public class TagAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private final List<String> tags = new ArrayList<>();

    public void setData(List<String> list) {
        tags.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            tags.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_nameplate_tag;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        String tag = tags.get(position);
        boolean picture = tag != null && (tag.startsWith("http://") || tag.startsWith("https://"));
        holder.setVisibilityRaw(R.id.iv_tag, picture ? View.VISIBLE : View.GONE);
        holder.setVisibilityRaw(R.id.tv_tag, picture ? View.GONE : View.VISIBLE);
        if (picture) {
            holder.setImageUrl(R.id.iv_tag, tag);
        } else {
            holder.setText(R.id.tv_tag, tag);
        }
    }
}
