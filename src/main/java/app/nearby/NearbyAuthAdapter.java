/*
 * Recycler adapter for the nearby list that reads all of its data from NearbyAuthPresenter. The
 * item count is the size of the presenter's user list, and each row is bound from
 * getUser(position). Binding writes the position into the holder's viewType field. The holder's
 * click listener reads that value back at click time to look up the user again. Taps on the chat
 * icon open the router's chat screen for that user's id, and other taps go to the presenter's
 * onItemClick.
 */
package app.nearby;

import app.presenter.ImageLoader;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import audio.AudioPlayManager;

import c.m.auth.nearby.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class NearbyAuthAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public NearbyAuthPresenter presenter;

    public NearbyAuthAdapter(NearbyAuthPresenter presenter) {
        this.presenter = presenter;
        new ImageLoader();
        new AudioPlayManager();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_nearby_auth;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener is created per holder and reused across rebinds. It therefore reads the
        // current position from the holder at click time instead of capturing a position here.
        AuthItemClickListener listener = new AuthItemClickListener(holder);
        holder.setClickListener(R.id.iv_chat, listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return this.presenter.getUserList().size();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // A position outside the list gives null, and the row then keeps whatever it showed
        // before.
        User user = this.presenter.getUser(position);
        if (user != null) {
            holder.setImageUrl(R.id.iv_avatar, user.getAvatar_url());
            holder.setText(R.id.tv_nickname, user.getNickname());
            // With an empty colour no text colour is set, so the nickname keeps whatever colour
            // the view last had.
            if (!TextUtils.isEmpty(user.getNickname_color()))
                holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));

            AnsenTextView ageView = holder.getView(R.id.tv_age);
            holder.setTextIfNotNull(R.id.tv_age, user.getAge());
            ageView.Ni2(user.isMan(), true);
            holder.setText(R.id.tv_location, user.getLocation_text());
            // A monologue hides the audio container and fills the monologue text.
            // Otherwise the monologue text is hidden.
            if (!TextUtils.isEmpty(user.getMonologue())) {
                holder.setVisibilityRaw(R.id.tv_audio_container, View.GONE);
                holder.setText(R.id.tv_monologue, user.getMonologue());
            } else {
                // Clearing the text stops a reused row from showing the previous user's monologue.
                holder.setText(R.id.tv_monologue, "");
            }
            AnsenTextView nicknameTextView = holder.getView(R.id.tv_nickname);
            // Limits the nickname to a single line that ends in an ellipsis when it is too long.
            nicknameTextView.setEllipsize(TextUtils.TruncateAt.END);
            nicknameTextView.setMaxLines(1);
            nicknameTextView.setSingleLine();

            // remember the bound position for click handling
            holder.viewType = position;
            holder.itemView.setTag(holder);
        }
    }

    public class AuthItemClickListener extends DebouncedClickListener {
        public BaseViewHolder holder;

        public AuthItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View view) {
            int position = holder.viewType;
            User user = presenter.getUser(position);
            // The list may have changed since this row was bound, so a position that is now out of
            // range makes the click do nothing.
            if (user == null) return;
            if (view.getId() == R.id.iv_chat) {
                presenter.getRouter()
                        .openChat(user.getId());
            } else {
                presenter.onItemClick(position);
            }
        }
    }
}
