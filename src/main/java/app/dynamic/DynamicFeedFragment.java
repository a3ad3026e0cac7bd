/*
 * Shows a paged list of dynamics whose data lives in a DynamicFeedPresenter. The fragment owns two
 * adapters over the presenter's feed list: DynamicAdapter for the whole feed and
 * DynamicListAdapter for the user's own posts. Switching feeds swaps which one is attached. Pages
 * are requested on first load, on refresh, after a switch and when a Dynamic arrives on the bus,
 * and come back through onDataLoaded. Rows call back through both WebPresenter interfaces, whose
 * paired methods lead to the same presenter calls.
 */
package app.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.presenter.Presenter;
import category.CategoryItem;
import dynamiclist.item.DynamicAdapter;

/**
 * The dynamics feed: every user's posts newest first (or, on "mine", the signed-in user's own, with
 * delete), page by page; like, greet, follow or block a writer, open a post's detail or comments,
 * its photos, its voice clip. With a tag (a topic's name) it shows that topic's posts only.
 */
public class DynamicFeedFragment extends BaseFragment implements FeedView, dynamiclist.item.WebPresenter,
        app.dynamic.list.WebPresenter {
    /**
     * Argument key for the tag; newInstance stores it and onCreateContent reads it back.
     */
    public static final String KEY_TAG = "tag";
    /**
     * Feed type of the user's own posts; switchFeed sets the empty string for the whole feed.
     */
    public static final String TYPE_MINE = "mine";

    public DynamicFeedPresenter presenter;
    public RecyclerView recyclerView;
    public DynamicAdapter feedAdapter;
    public app.dynamic.list.DynamicListAdapter mineAdapter;
    public String tag;
    /**
     * The dynamic a row last chose, through setCurrentDynamic or selectDynamic.
     */
    public Dynamic currentDynamic;

    /**
     * A null or empty tag gives the general feed with its header; any other tag limits the feed to
     * that topic.
     */
    public static DynamicFeedFragment newInstance(String tag) {
        DynamicFeedFragment fragment = new DynamicFeedFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Presenter getPresenter() {
        // Made lazily so that the base class and onCreateContent share the same one.
        if (presenter == null) {
            presenter = new DynamicFeedPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dynamic_feed);
        getPresenter();
        // Missing arguments leave tag null, which counts as no topic.
        tag = getArguments() == null ? null : getArguments().getString(KEY_TAG);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, the many whole-list and single-row notifies redraw rows without
        // animation.
        recyclerView.setItemAnimator(null);
        feedAdapter = new DynamicAdapter(getContext(), this);
        // Both adapters are built up front over the same list, so a switch only changes which is
        // attached.
        mineAdapter = new app.dynamic.list.DynamicListAdapter(getContext(), this);
        recyclerView.setAdapter(feedAdapter);
        // A topic's feed shows no switches of its own.
        setVisibility(R.id.ll_feed_header, TextUtils.isEmpty(tag));
        // Starts with the whole-feed tab coloured as selected.
        showFeedTab(false);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_feed_all) {
                    switchFeed(false);
                } else if (v.getId() == R.id.tv_feed_mine) {
                    switchFeed(true);
                } else if (v.getId() == R.id.tv_topic_square) {
                    TopicSquareActivity.open();
                } else if (v.getId() == R.id.tv_publish) {
                    DynamicPublishActivity.open();
                }
            }
        };
        // The four views are looked up even when the header is hidden for a topic, so the layout
        // must always hold them.
        for (int id : new int[]{R.id.tv_feed_all, R.id.tv_feed_mine, R.id.tv_topic_square, R.id.tv_publish}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    @Override
    public void onFirstLoad() {
        // The first page is requested only on the base class's first-load call; tag may be null
        // here.
        presenter.requestFirstPage(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Likes and comments made on a detail page show here too.
        if (presenter != null && !presenter.getFeeds2().isEmpty()) {
            // Skipped while nothing is loaded. Otherwise the presenter merges its local state into
            // the list and the attached adapter redraws.
            presenter.mergeLocalState();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both adapters stop their audio, whichever one is attached.
        feedAdapter.stopAudio();
        mineAdapter.releaseAudio();
    }

    @Override
    public void customBus(Object message) {
        // A dynamic was published: it heads the feed.
        if (message instanceof Dynamic && presenter != null && isAdded()) {
            // Any Dynamic on the bus reloads from the first page of whichever feed is showing.
            // isAdded keeps a detached fragment from requesting.
            presenter.requestFirstPage(tag);
        }
    }

    public boolean isMine() {
        // Reads the presenter's feed type, so the presenter must already exist.
        return TYPE_MINE.equals(presenter.feedType);
    }

    public void switchFeed(boolean mine) {
        // Tapping the tab already shown does nothing, so there is no reload.
        if (mine == isMine()) {
            return;
        }
        feedAdapter.stopAudio();
        mineAdapter.releaseAudio();
        // The order matters. Audio stops, then the type changes. The shared list is emptied before
        // the other adapter is attached, so it never shows rows from the other feed. Then the new
        // type's first page is requested with the same tag.
        presenter.setFeedType(mine ? TYPE_MINE : "");
        presenter.getFeeds2().clear();
        recyclerView.setAdapter(mine ? mineAdapter : feedAdapter);
        showFeedTab(mine);
        presenter.requestFirstPage(tag);
    }

    private void showFeedTab(boolean mine) {
        TextView all = findViewById(R.id.tv_feed_all);
        TextView own = findViewById(R.id.tv_feed_mine);
        all.setTextColor(ContextCompat.getColor(getContext(), mine ? R.color.tab_text : R.color.tab_text_selected));
        own.setTextColor(ContextCompat.getColor(getContext(), mine ? R.color.tab_text_selected : R.color.tab_text));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.requestFirstPage(tag);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMore(tag);
    }

    // ---- FeedView ----

    /**
     * The presenter tells of a follow or a block by its message: the rows show the new state.
     */
    @Override
    public void showToast(String text) {
        super.showToast(text);
        // Guarded because a message can arrive before the list is set up.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Tabs from the presenter are ignored on this screen.
     */
    @Override
    public void showTabs(List<TabMenu> tabs) {
    }

    @Override
    public void onDataLoaded(boolean empty, int code) {
        // The refresh layout is told whether the presenter's list has reached its last page; code
        // itself is not read here.
        requestDataFinish(presenter.getList().isLastPaged());
        setVisibility(R.id.tv_empty, empty);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void openDynamicDetail(Dynamic dynamic) {
        // Both detail openings go through the navigator; the flag decides whether the comment
        // input shows.
        getNavigator().openDetail(dynamic, false);
    }

    @Override
    public void showCommentPage(Dynamic dynamic) {
        getNavigator().openDetail(dynamic, true);
    }

    @Override
    public void onLikeChanged(boolean liked, int position) {
        // Only that row redraws. The position matches either adapter, since both read the same
        // list.
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onRingChanged(boolean ringed, int position) {
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    // ---- the rows (both lists) ----

    @Override
    public List<Dynamic> getDynamicList() {
        // getDynamicList and getItems serve the two adapters' interfaces and both return the
        // presenter's list as it gives it.
        return presenter.getFeeds2();
    }

    @Override
    public List<Dynamic> getItems() {
        return presenter.getFeeds2();
    }

    @Override
    public Dynamic getDynamic(int position) {
        return presenter.getDynamic(position);
    }

    @Override
    public Dynamic getItem(int position) {
        return presenter.getDynamic(position);
    }

    @Override
    public User getCurrentUser() {
        return presenter.getCurrentUser();
    }

    @Override
    public FeedNavigator getNavigator() {
        return FeedNavigator.getInstance();
    }

    /**
     * Likes the post, or takes the like back when it is liked already.
     */
    @Override
    public void likeDynamic(final int position) {
        // A null row does nothing.
        final Dynamic dynamic = presenter.getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // Liking goes through the presenter; only taking a like back is done here, through its
        // repository.
        if (!dynamic.isIs_like()) {
            presenter.onLikeClick(position);
            return;
        }
        presenter.repository.cancelLike(dynamic.getId(), "from_dynamic", new RequestDataCallback<Like>(presenter) {
            @Override
            public void dataCallback(Like like) {
                // A null answer shows the network message and a refused one shows its reason; in
                // both cases the row is left as it was.
                if (like == null || !like.isSuccess()) {
                    showToast(like == null ? getString(R.string.net_unable) : like.getError_reason());
                    return;
                }
                // The count comes from the server's answer rather than from subtracting one. The
                // dynamic is cached through the presenter before its row redraws.
                dynamic.setIs_like(false);
                dynamic.setLike_num(like.getLike_num());
                presenter.cacheDynamic(dynamic);
                onLikeChanged(false, position);
            }
        });
    }

    @Override
    public void toggleLike(int position) {
        likeDynamic(position);
    }

    @Override
    public void accost(int position) {
        // accost and sendAccost both send a greeting through the presenter's sendRing.
        presenter.sendRing(position);
    }

    @Override
    public void sendAccost(int position) {
        presenter.sendRing(position);
    }

    @Override
    public void openDetail(int position, boolean showInput) {
        // Only an existing row opens; the presenter is handed the position and showInput.
        if (presenter.getDynamic(position) != null) {
            presenter.submitFollowForm(position, showInput);
        }
    }

    /**
     * Gifts are sent from the post's detail.
     */
    @Override
    public void sendGift(int position) {
        openDetail(position, false);
    }

    @Override
    public void setCurrentDynamic(Dynamic dynamic) {
        currentDynamic = dynamic;
    }

    @Override
    public void selectDynamic(Dynamic dynamic) {
        currentDynamic = dynamic;
    }

    @Override
    public void deleteItem(final String dynamicId, int position) {
        // The row is found by id rather than by the position given, which is not used.
        presenter.repository.deleteDynamic(dynamicId, new RequestDataCallback<com.app.model.protocol.BaseProtocol>(presenter) {
            @Override
            public void dataCallback(com.app.model.protocol.BaseProtocol result) {
                // With no answer, the network prompt shows and the list stays.
                if (result == null) {
                    netUnablePrompt();
                    return;
                }
                // The server's message shows on success and failure alike; only success removes
                // the row.
                showToast(result.getError_reason());
                if (!result.isSuccess()) {
                    return;
                }
                List<Dynamic> feeds = presenter.getFeeds2();
                // Only the first match goes. If none matches, the list stays as it was but is
                // still redrawn.
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i).getId().equals(dynamicId)) {
                        feeds.remove(i);
                        break;
                    }
                }
                // -1 is the code for a later page. onDataLoaded then shows the empty view if the
                // last row went.
                onDataLoaded(feeds.isEmpty(), -1);
            }
        });
    }

    /**
     * Follow or unfollow the writer, block or unblock them.
     */
    @Override
    public void showMoreMenu(int position) {
        Dynamic dynamic = presenter.getDynamic(position);
        // A row without a user gets no menu.
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        final User user = dynamic.getUser();
        List<CategoryItem> items = new ArrayList<>();
        // Each label follows the current state: a followed user offers unfollow, a blocked one
        // offers removal from the list. The user rides on the item to the listener.
        items.add(new CategoryItem(getString(user.isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1, user));
        items.add(new CategoryItem(getString(user.isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1, user));
        items.add(new CategoryItem(getString(R.string.cancel), "cancel", -1));
        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), items);
        dialog.setListener(new SelectCategoryDialog.Listener() {
            @Override
            public void onItemClick(int index, CategoryItem item) {
                // Only the type string picks the action; cancel and any other item do nothing
                // here.
                if ("change_follow".equals(item.getType())) {
                    // The presenter reports by message, and the showToast override above then
                    // redraws the rows.
                    presenter.toggleFollow(user);
                } else if ("change_black".equals(item.getType())) {
                    presenter.toggleBlacklist(user);
                }
            }
        });
        dialog.show();
    }
}
