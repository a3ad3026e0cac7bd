/*
 * Shows avatars of users on the matching screen, with a sex-based default avatar as placeholder.
 * The user list is held by reference, and setUsers only swaps it without notifying, so the caller
 * must refresh the view afterwards.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.kiwi.R;

import java.util.List;

/**
 * @describer 匹配页面
 */
public class OnlineMatchAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    @NonNull
    public List<User> users;

    public OnlineMatchAdapter(@NonNull List<User> users){
        this.users = users;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_online_matching;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        User user = users.get(position);
        // A null user leaves the row unbound.
        if(user != null){
            holder.setImageUrlWithPlaceholder(R.id.iv_avatar,user.getAvatar_url(),BaseUtil.getDefaultAvatar(user.getSex()));
        }
    }

    public void setUsers(@NonNull List<User> users){
        this.users = users;
    }
}
