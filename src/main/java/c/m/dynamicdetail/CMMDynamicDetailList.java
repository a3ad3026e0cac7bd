/*
 * Shows in one RecyclerView either a dynamic's comments or the users who liked it, as chosen by
 * the type that init sets. Without init, dynamicId stays null and reload returns at once, so
 * nothing loads. Each load replaces the whole comments or likers list with the server's answer.
 * Every change goes through onListChanged, which redraws, toggles the empty label and reports the
 * new count to the Callback. The detail page adds or removes comments locally through
 * insertComment and removeComment, and reloads through refresh, refreshLikeList and
 * onDynamicChanged.
 */
package c.m.dynamicdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

/**
 * One tab of a dynamic's detail: its comments (type 1), oldest first, or the users who liked it
 * (type 2). A comment is tapped to reply to it and long-pressed for its menu.
 */
public class CMMDynamicDetailList extends BaseFragment {
    /**
     * These values are also passed as the index in updateTabCount.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_LIKE = 2;

    /**
     * The detail page the lists report to.
     */
    public interface Callback {
        /**
         * index is the list's type: 1 comments, 2 likes.
         */
        void updateTabCount(int count, int index);

        void onCommentClick(DynamicComment comment, int position);

        void onCommentLongClick(DynamicComment comment, int position);

        void onReplyDynamic(int position);

        void closePage();

        void showContentMenu(String msg);
    }

    /**
     * Comments unless init says otherwise.
     */
    public int type = TYPE_COMMENT;
    public String dynamicId;
    public Callback callback;
    /**
     * Both lists exist, but only the one matching type is filled and shown.
     */
    public final List<DynamicComment> comments = new ArrayList<>();
    public final List<User> likers = new ArrayList<>();
    public RecyclerView recyclerView;
    public ListAdapter adapter;

    public void init(int type, String dynamicId, Callback callback) {
        this.type = type;
        this.dynamicId = dynamicId;
        this.callback = callback;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.cmm_fragment_dynamic_detail_list);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        reload();
    }

    /**
     * The size of the list the type selects; the adapter's row count and the tab count both come
     * from here.
     */
    public int getCount() {
        return type == TYPE_COMMENT ? comments.size() : likers.size();
    }

    public void reload() {
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        if (type == TYPE_COMMENT) {
            AppServices.getShopApi().getDynamicComments(dynamicId, new RequestDataCallback<DynamicComment>() {
                @Override
                public void dataCallback(DynamicComment result) {
                    // A failed or missing answer leaves the current rows and the tab count as they
                    // were.
                    if (result == null || !result.isSuccess() || result.getComments() == null) {
                        return;
                    }
                    // The list is cleared before adding, so each reload replaces the rows rather
                    // than appending.
                    comments.clear();
                    comments.addAll(result.getComments());
                    onListChanged();
                }
            });
        } else {
            AppServices.getShopApi().getDynamicLikeUsers(dynamicId, new RequestDataCallback<UserListP>() {
                @Override
                public void dataCallback(UserListP result) {
                    if (result == null || !result.isSuccess() || result.getUsers() == null) {
                        return;
                    }
                    likers.clear();
                    likers.addAll(result.getUsers());
                    onListChanged();
                }
            });
        }
    }

    public void refresh() {
        reload();
    }

    /**
     * Only the likes tab reloads; the comments tab ignores this call.
     */
    public void refreshLikeList() {
        if (type == TYPE_LIKE) {
            reload();
        }
    }

    /**
     * The detail loaded the dynamic again: its likes and comments may have changed.
     */
    public void onDynamicChanged(Dynamic dynamic) {
        // A dynamic without an id keeps the old id, and the reload runs either way.
        if (dynamic != null && dynamic.getId() != null) {
            dynamicId = dynamic.getId();
        }
        reload();
    }

    public void insertComment(DynamicComment comment) {
        if (type != TYPE_COMMENT || comment == null) {
            return;
        }
        // The new comment goes at the end, matching the oldest-first order.
        comments.add(comment);
        onListChanged();
    }

    public void removeComment(int position) {
        // An out-of-range position is ignored; for example, with 3 comments, position 3 changes
        // nothing.
        if (type != TYPE_COMMENT || position < 0 || position >= comments.size()) {
            return;
        }
        comments.remove(position);
        onListChanged();
    }

    private void onListChanged() {
        // Before onCreateContent the adapter is null, yet the count is still reported.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisibility(R.id.tv_empty, getCount() == 0);
        if (callback != null) {
            // The type lets the page update the right tab; for example, 5 comments report (5, 1).
            callback.updateTabCount(getCount(), type);
        }
    }

    public class ListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

        @Override
        public int getDefaultLayoutId() {
            return R.layout.cmm_item_dynamic_comment;
        }

        @Override
        public int getItemCount() {
            return getCount();
        }

        @Override
        public void bindItem(final BaseViewHolder holder, int position) {
            // Like rows reuse the comment layout, so their time text and listeners are cleared;
            // otherwise a recycled comment row would keep its click handlers.
            if (type == TYPE_LIKE) {
                User user = likers.get(position);
                holder.setImageUrlWithPlaceholder(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
                holder.setText(R.id.tv_nickname, user.getNickname());
                holder.setText(R.id.tv_content, "赞了这条动态");
                holder.setText(R.id.tv_time, "");
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            final DynamicComment comment = comments.get(position);
            holder.setImageUrlWithPlaceholder(R.id.iv_avatar, comment.getAvatar_url(), BaseUtil.getDefaultAvatar(0));
            holder.setText(R.id.tv_nickname, comment.getNickname());
            String content = comment.getContent();
            // A reply is prefixed with the replied-to nickname; for example, reply nickname "Ann"
            // and content "hi" give "回复@Ann：hi".
            if (!TextUtils.isEmpty(comment.getReply_nickname())) {
                content = "回复@" + comment.getReply_nickname() + "：" + content;
            }
            holder.setText(R.id.tv_content, content);
            holder.setText(R.id.tv_time, comment.getShow_at_text());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, so earlier inserts or removals
                    // do not point at the wrong comment; -1 for a row being removed is skipped.
                    int index = holder.getAdapterPosition();
                    if (callback != null && index >= 0) {
                        callback.onCommentClick(comments.get(index), index);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (callback != null && index >= 0) {
                        callback.onCommentLongClick(comments.get(index), index);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
