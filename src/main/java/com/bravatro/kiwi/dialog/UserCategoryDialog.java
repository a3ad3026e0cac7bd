/*
 * Shows a bottom-anchored sheet with a user's header (avatar, noble decorations, real-name badge,
 * nickname, age) above a list of category actions. The constructor picks a noble or plain layout
 * from the noble level, fills the header, docks the window at the bottom at full width and
 * attaches a CategoryAdapter that reads the dialog's categories list directly. Tapping the avatar
 * or nickname dismisses the dialog and opens the user's profile through the router. Tapping a row
 * dismisses the dialog, then reports the row to the OnItemSelectListener if one is set. The
 * listener is read at click time, so it may be set after construction.
 */
package com.bravatro.kiwi.dialog;

import chat.ChatUiHelper;
import image.ImageLoader;
import app.api2.ApiProvider;
import app.ui.DebouncedClickListener;
import category.CategoryItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.User;
import com.app.util.DividerItemDecoration;
import com.bravatro.kiwi.R;

import java.util.List;

public class UserCategoryDialog extends BaseDialog {

    public RecyclerView recyclerView;
    public OnItemSelectListener onItemSelectListener;
    public List<CategoryItem> categories;
    /**
     * Read once, when the divider decoration is added in the constructor, so changing it
     * afterwards has no effect on the list.
     */
    public int dividerColor = R.color.dialog_select_category_item_split;
    public User user;
    public ImageLoader imageLoader;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public UserCategoryDialog(Context context, List<CategoryItem> categories, User user) {
        super(context, R.style.bottom_dialog);
        // Any level above zero, for example 3, selects the noble layout; zero or below uses the
        // plain one.
        if (user.getNoble_level() > 0) {
            setContentView(R.layout.dialog_user_category_noble);
        } else {
            setContentView(R.layout.dialog_user_category);
        }
        imageLoader = new ImageLoader(-1);
        this.user = user;
        this.categories = categories;
        ImageView iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        imageLoader.load(user.getAvatar_url(), iv_avatar, R.mipmap.icon_default_avatar);
        ImageView iv_noble = (ImageView) findViewById(R.id.iv_noble);
        // Uses the same level check as the layout choice, so the noble background views are looked
        // up only when the noble layout is showing.
        if (user.getNoble_level() > 0) {
            ImageView ivNobleBg = (ImageView) findViewById(R.id.iv_noble_bg);
            ChatUiHelper.setNobleLevelIcon(user.getNoble_level(),ivNobleBg);
            ImageView ivAvatarBg = (ImageView) findViewById(R.id.iv_avatar_bg);
            imageLoader.loadFrame(user.getNoble_frame_url(), ivAvatarBg);
        }
        // The badge follows isNoble, not the level check, and shows the level placeholder until
        // the icon URL loads.
        if (!user.isNoble()) {
            iv_noble.setVisibility(View.GONE);
        } else {
            iv_noble.setVisibility(View.VISIBLE);
            imageLoader.loadWithPlaceholder(user.getNoble_icon_url(), iv_noble, R.mipmap.icon_noble_level);
        }

        ImageView iv_auth_person = (ImageView) findViewById(R.id.iv_auth);
        if (user.isRealAuthPerson()) {
            iv_auth_person.setVisibility(View.VISIBLE);
        } else {
            iv_auth_person.setVisibility(View.GONE);
        }
        TextView tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_nickname.setText(user.getNickname());
        AnsenTextView tv_age = (AnsenTextView) findViewById(R.id.tv_age);
        tv_age.Ni2(user.isMan(), true);
        tv_age.setText(user.getAge());
        tv_nickname.setOnClickListener(clickListener);
        iv_avatar.setOnClickListener(clickListener);
        Window window = getWindow();
        // Docks the sheet at the bottom, full screen width, with height wrapping its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // Unlike the confirm dialog, this one closes on back press or a tap outside, and no
        // selection is reported then.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Removing the item animator and fixing the size keeps rows from animating, and lets the
        // list skip relayout when it changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CategoryAdapter(context));
        // The divider takes dividerColor's value at this moment.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, dividerColor));
    }


    /**
     * Shared by the avatar and nickname views. It dismisses first, then opens the profile route
     * with the user's id as the user_id query value.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View view) {
            dismiss();
            ApiProvider.getRouter().getNavigator().openUrl("app://users/profile?user_id=" + user.getId());
        }
    };

    /**
     * position is the adapter index and item is categories at that index when the row was bound.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, CategoryItem item);
    }



    /**
     * Keeps no copy of the data: the row count and each row come from the outer dialog's
     * categories field.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public Context context;

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public TextView tip;
            public ImageView icon;
            public View container;

            public CategoryViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_name);
                tip = (TextView) view.findViewById(R.id.tv_tip);
                icon = (ImageView) view.findViewById(R.id.iv_image);
                container = view.findViewById(R.id.category_main_container);
            }
        }

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself, and the
            // parent still supplies the layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            final CategoryItem item = categories.get(position);
            holder.title.setText(item.getTitle());
            // The tip's visibility is set in both branches so that a reused holder never keeps a
            // stale tip.
            if (TextUtils.isEmpty(item.getTip())) {
                holder.tip.setVisibility(View.GONE);
            } else {
                holder.tip.setText(item.getTip());
                holder.tip.setVisibility(View.VISIBLE);
            }
            // A row whose title equals the localized cancel string gets the other_color tint; a
            // textColorResId other than -1 below then overrides it.
            if (item.getTitle().equals(context.getString(R.string.cancel))) {
                holder.title.setTextColor(context.getResources().getColor(R.color.other_color));
            }

            // -1 marks a row with no icon; any other value is used as a drawable resource and
            // makes the icon visible.
            if (item.getIconResId() != -1) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(item.getIconResId());
            }

            if (item.getTextColorResId() != -1) {
                holder.title.setTextColor(context.getResources().getColor(item.getTextColorResId()));
            }

            // The position is captured when the row is bound, and the dialog is dismissed before
            // the listener runs.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // With no listener set, the tap only dismisses the dialog.
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(position, categories.get(position));
                    }

                }
            });
        }
    }
}
