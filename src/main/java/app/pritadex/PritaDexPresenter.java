/*
 * Loads one topic and its dynamics for PritaDexActivity, a page at a time, and holds the list the
 * adapter draws. Each request goes through the shop api with a callback bound to this presenter.
 * Answers change the list in place, then tell the view which row, or the whole list, to redraw. A
 * load whose cursor is on page 0 replaces the list and any other load appends to it. The last page
 * that came is kept as the cursor for the next load-more. Like, greet and follow results are
 * written into the Dynamic objects themselves.
 */
package app.pritadex;

import android.app.Activity;

import com.app.dialog.SelectCategoryDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TopicSquareDetailP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.dynamic.FeedNavigator;
import app.dynamic.TopicSquareActivity;
import app.presenter.BasePresenter;
import category.CategoryItem;

/**
 * A topic of the topic square and its dynamics, a page at a time: liking, greeting the writer,
 * following the writer and deleting one's own dynamic.
 */
public class PritaDexPresenter extends BasePresenter {
    private final PritaDexView view;
    private final AppApi api;
    private final int topicId;
    /**
     * Read directly by the activity and adapter; only the callbacks below change it.
     */
    private final List<Dynamic> dynamics = new ArrayList<>();
    /** The last page that came; a fresh one (page 0) asks for the first page. */
    private TopicSquareDetailP page = new TopicSquareDetailP();

    public PritaDexPresenter(PritaDexView view, int topicId) {
        this.view = view;
        this.topicId = topicId;
        this.api = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    /**
     * An out-of-range position, such as a stale one after a delete, gives null, and the actions
     * that check for null then do nothing.
     */
    public Dynamic getDynamic(int position) {
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    public TopicSquareDetailP getPage() {
        return page;
    }

    /**
     * A fresh cursor is on page 0, so its answer clears the list before adding the first page.
     */
    public void refresh() {
        load(new TopicSquareDetailP());
    }

    public void loadMore() {
        // No request is sent on the last page, but the view is still told so that its load-more
        // indicator stops.
        if (page.isLastPaged()) {
            view.requestDataFinish();
        } else {
            load(page);
        }
    }

    private void load(final TopicSquareDetailP cursor) {
        api.loadPritaDexDetail(topicId, cursor, new RequestDataCallback<TopicSquareDetailP>(this) {
            @Override
            public void dataCallback(TopicSquareDetailP result) {
                // No answer came: checkCallbackData has already prompted the view, and the list
                // and cursor stay as they were.
                if (!checkCallbackData(result, true)) {
                    view.requestDataFinish();
                    return;
                }
                // A server error keeps the old list and cursor, so the same page can be asked for
                // again.
                if (result.getError() != 0) {
                    view.requestDataFinish();
                    view.showToast(result.getError_reason());
                    return;
                }
                // Decided by the cursor that was sent, not by the answer. A refresh sends page 0
                // and clears the list; a load-more sends the last page, say page 1, and the new
                // feeds are appended after it.
                if (cursor.getCurrent_page() == 0) {
                    dynamics.clear();
                }
                // The answer becomes the cursor, so the next loadMore sends it and isLastPaged
                // reads from it.
                page = result;
                if (result.getFeeds() != null) {
                    dynamics.addAll(result.getFeeds());
                }
                // Finishing comes before onPritaDexLoaded, which redraws from the list already
                // updated above.
                view.requestDataFinish();
                view.onPritaDexLoaded(result.getTopic());
            }
        });
    }

    /** Likes the dynamic, or takes the like back when it is liked already. */
    public void likeDynamic(final int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null) {
            return;
        }
        // The new state is worked out before the request but written into the dynamic only on
        // success; the like count comes from the answer.
        final boolean like = !dynamic.isIs_like();
        RequestDataCallback<Like> callback = new RequestDataCallback<Like>(this) {
            @Override
            public void dataCallback(Like result) {
                boolean done = checkCallbackData(result, true) && result.getError() == 0;
                if (done) {
                    dynamic.setIs_like(like);
                    dynamic.setLike_num(result.getLike_num());
                    cacheDynamic(dynamic);
                } else if (result != null) {
                    view.showToast(result.getError_reason());
                }
                // The view is told on every answer, success or not, so the row is redrawn either
                // way.
                view.onLikeResult(done, position);
            }
        };
        api.sendLike(dynamic.getId(), "from_dynamic", like, callback);
    }

    /** Greets the writer of the dynamic. */
    public void accostDynamic(int position) {
        final Dynamic dynamic = getDynamic(position);
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        api.getRingByCode("feed", dynamic.getUser().getId(), dynamic.getId(), new RequestDataCallback<Ring>(this) {
            @Override
            public void dataCallback(Ring ring) {
                if (checkCallbackData(ring, true)) {
                    if (ring.isSuccess()) {
                        // Marked on the Dynamic object itself; the view then finds its row by
                        // indexOf.
                        dynamic.setIs_ringed(true);
                        view.onDynamicLoaded(dynamic);
                    } else {
                        view.showToast(ring.getError_reason());
                    }
                }
            }
        });
    }

    /** The writer's menu: follow or unfollow. */
    public void showMore(final int position) {
        Dynamic dynamic = getDynamic(position);
        // The dialog needs a current activity; with none, or with no dynamic or writer, nothing is
        // shown.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (dynamic == null || dynamic.getUser() == null || activity == null) {
            return;
        }
        final User user = dynamic.getUser();
        // The first item's label shows follow or unfollow from the writer's state at this moment.
        // On click only an item's type is checked, so the cancel item does nothing here.
        List<CategoryItem> items = Arrays.asList(
                new CategoryItem(activity.getString(user.isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1),
                new CategoryItem(activity.getString(R.string.cancel), "cancel", -1));
        SelectCategoryDialog dialog = new SelectCategoryDialog(activity, items);
        dialog.setListener(new SelectCategoryDialog.Listener() {
            @Override
            public void onItemClick(int index, CategoryItem item) {
                if ("change_follow".equals(item.getType())) {
                    // toggleFollow reads isFollowing again at click time to choose between follow
                    // and unfollow.
                    toggleFollow(user, position);
                }
            }
        });
        dialog.show();
    }

    private void toggleFollow(final User user, final int position) {
        String userId = String.valueOf(user.getId());
        if (user.isFollowing()) {
            api.unfollowUser(userId, new RequestDataCallback<BaseProtocol>(this) {
                @Override
                public void dataCallback(BaseProtocol result) {
                    onFollowed(result, user, false, position);
                }
            });
        } else {
            api.followUser(userId, new RequestDataCallback<GeneralResultP>(this) {
                @Override
                public void dataCallback(GeneralResultP result) {
                    onFollowed(result, user, true, position);
                }
            });
        }
    }

    private void onFollowed(BaseProtocol result, User user, boolean following, int position) {
        boolean done = checkCallbackData(result, true) && result.getError() == 0;
        if (done) {
            // every dynamic of the writer shows the new state
            for (Dynamic dynamic : dynamics) {
                if (dynamic.getUser() != null && dynamic.getUser().getId() == user.getId()) {
                    dynamic.getUser().setFollowing(following);
                }
            }
        }
        // The view is told whether or not the change worked; on failure no dynamic was changed.
        view.onFollowResult(done, position);
    }

    public void deleteDynamic(final String dynamicId, final int position) {
        api.deleteDynamic(dynamicId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        for (int i = 0; i < dynamics.size(); i++) {
                            // The caller's id is text, so each dynamic's id is turned into text to
                            // compare. Only the first match is removed, and the view is refreshed
                            // at once.
                            if (String.valueOf(dynamics.get(i).getId()).equals(dynamicId)) {
                                dynamics.remove(i);
                                view.onRefresh();
                                break;
                            }
                        }
                    }
                    // The server's reason is shown whether the delete worked or not.
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void openDetail(int position, boolean showInput) {
        FeedNavigator.getInstance().openDetail(getDynamic(position), showInput);
    }

    /** The dynamic's photos open: its like state is kept for the list to take back. */
    public void recordClick(Dynamic dynamic) {
        // Stored under the signed-in user's id and the dynamic's id; nothing is kept when no user
        // is signed in.
        cacheDynamic(dynamic);
    }

    public void openTopicList() {
        TopicSquareActivity.open();
    }
}
