/*
 * Presenter for a dynamic's detail page. setDynamicId must come before loadDetail, which fetches
 * the dynamic and makes it the only entry of dynamics. toggleLike and accost look their item up
 * there and do nothing before the load or for an out-of-range position. Each server call uses a
 * RequestDataCallback bound to this presenter. Most callbacks first pass the reply to
 * checkCallbackData. On success they change the shared Dynamic or User object in place, pass the
 * dynamic to cacheDynamic where it changed, and tell the DynamicView which part to redraw.
 * Failures reach the user as a toast of the reply's error reason.
 */
package dynamiclist;

import android.text.TextUtils;
import android.view.View;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bravatro.giftview.GiftView;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.dynamic.FeedNavigator;
import app.presenter.BasePresenter;
import c.m.dynamicdetail.CMMDynamicDetailList;
import helper.ChatUiHelper;

/**
 * A dynamic's detail page: the dynamic as the one row of its list, its comments, its like, the
 * greeting to its writer, gifts, the report and block menu. Position is always the row in that
 * one-row list.
 */
public class ApiHandle extends BasePresenter {
    /**
     * Preference flag set by closeCommentTip; isShowCommentTip shows the tip while this flag reads
     * false.
     */
    private static final String KEY_COMMENT_TIP_CLOSED = "dynamic_comment_tip_closed";

    public DynamicView view;
    public AppApi api;
    /**
     * Set through setDynamicId; loadDetail and refreshCommentCount fetch by it.
     */
    public String dynamicId;
    /**
     * Null until loadDetail succeeds; sendComment and reportDynamic, and the callback of
     * refreshCommentCount, do nothing while it is null.
     */
    public Dynamic dynamic;
    /**
     * The detail's one row: the dynamic, once loaded.
     */
    public List<Dynamic> dynamics = new ArrayList<>();
    /**
     * Set by selectDynamic; getCurrentDynamic falls back to dynamic while this is null.
     */
    public Dynamic currentDynamic;

    public ApiHandle(DynamicView view) {
        this.view = view;
        this.api = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void loadDetail() {
        api.getDynamicDetail(dynamicId, new RequestDataCallback<Dynamic>(this) {
            @Override
            public void dataCallback(Dynamic result) {
                // Called before the reply is checked, so the loading state ends even when the
                // reply is rejected or reports an error.
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                dynamic = result;
                // Clearing before adding keeps the list at one row when the detail is loaded
                // again.
                dynamics.clear();
                dynamics.add(result);
                view.updateDynamic(result);
                view.addDynamic(result);
                view.updateFollowState(true, -1);
            }
        });
    }

    public Dynamic getDynamic() {
        return dynamic;
    }

    public Dynamic getDynamic(int position) {
        // With the single row, only position 0 yields the dynamic; -1 or 1 return null, as does
        // any position before the load.
        return position >= 0 && position < dynamics.size() ? dynamics.get(position) : null;
    }

    public Dynamic getItem(int position) {
        return getDynamic(position);
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public Dynamic getCurrentDynamic() {
        return currentDynamic != null ? currentDynamic : dynamic;
    }

    public void selectDynamic(Dynamic dynamic) {
        this.currentDynamic = dynamic;
    }

    public FeedNavigator getViewLayer() {
        return FeedNavigator.getInstance();
    }

    public boolean isShowCommentTip() {
        return !SPManager.getInstance().getBoolean(KEY_COMMENT_TIP_CLOSED);
    }

    public void closeCommentTip() {
        SPManager.getInstance().putBoolean(KEY_COMMENT_TIP_CLOSED, true);
    }

    /**
     * Likes the dynamic, or takes the like back when it is liked already.
     */
    public void toggleLike(final int position) {
        final Dynamic item = getDynamic(position);
        if (item == null) {
            return;
        }
        // The target state comes from the item before the request, and the callback applies that
        // same value. For a liked item, liking is false, sendLike asks to remove the like, and
        // success sets is_like to false.
        final boolean liking = !item.isIs_like();
        RequestDataCallback<Like> callback = new RequestDataCallback<Like>(this) {
            @Override
            public void dataCallback(Like like) {
                if (!checkCallbackData(like, true)) {
                    return;
                }
                if (!like.isSuccess()) {
                    view.showToast(like.getError_reason());
                    return;
                }
                item.setIs_like(liking);
                // The count is the server's figure from the reply, not the old count plus or minus
                // one.
                item.setLike_num(like.getLike_num());
                cacheDynamic(item);
                if (liking) {
                    view.updateLikeState(true, position);
                } else {
                    view.updateFollowState(true, position);
                }
                // The like list shows the new liker.
                view.onRefreshComplete();
            }
        };
        api.sendLike(item.getId(), "from_dynamic", liking, callback);
    }

    /**
     * Greets the dynamic's writer.
     */
    public void accost(final int position) {
        final Dynamic item = getDynamic(position);
        // The greeting goes to the writer, so a dynamic without a user is skipped.
        if (item == null || item.getUser() == null) {
            return;
        }
        api.getRingByCode("feed", item.getUser().getId(), item.getId(), new RequestDataCallback<Ring>(this) {
            @Override
            public void dataCallback(Ring ring) {
                if (!checkCallbackData(ring, true)) {
                    return;
                }
                if (ring.isSuccess()) {
                    // Both the dynamic and its user object are marked as greeted, so views drawing
                    // either one see the change.
                    item.setIs_ringed(true);
                    item.getUser().setIs_ringed(true);
                    view.updateTopState(true, position);
                } else {
                    view.showToast(ring.getError_reason());
                }
            }
        });
    }

    /**
     * The comment input opens for a comment on the dynamic itself.
     */
    public void openComments(int position) {
        // Only a view that implements the detail list's Callback gets the reply input; any other
        // view is left unchanged.
        if (view instanceof CMMDynamicDetailList.Callback) {
            ((CMMDynamicDetailList.Callback) view).onReplyDynamic(position);
        }
    }

    /**
     * Opens the gift panel of the page, for the dynamic's writer.
     */
    public void sendGift(int position) {
        // The panel is looked up in the view's own hierarchy; nothing happens when the view is not
        // an Android View or has no gift view.
        if (view instanceof View) {
            GiftView giftView = ((View) view).findViewById(R.id.giftview);
            if (giftView != null) {
                giftView.showGiftPanel();
            }
        }
    }

    public void copyContent(String content) {
        ChatUiHelper.copyText(content);
        view.showToast("复制成功");
    }

    public void deleteDynamic(String id) {
        // Deletes by the id passed in, not by the loaded dynamic's id.
        api.deleteDynamic(id, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                // The server's message is shown whether or not the delete succeeded.
                view.showToast(result.getError_reason());
                // The page closes only on success, and only for a Callback view.
                if (result.isSuccess() && view instanceof CMMDynamicDetailList.Callback) {
                    ((CMMDynamicDetailList.Callback) view).closePage();
                }
            }
        });
    }

    /**
     * A comment on the dynamic, or a reply to the comment commentId by the user replyUserId
     * (both "" for a comment on the dynamic).
     */
    public void sendComment(String replyUserId, String commentId, String content) {
        // Rejects null, empty and whitespace-only text; the isEmpty check on content comes first,
        // so trim is never called on null. For example, "  " trims to "" and sends nothing.
        if (dynamic == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return;
        }
        // Empty reply targets are sent as null, so a plain comment on the dynamic carries no
        // comment id and no user id.
        api.postDynamicComment(dynamic.getId(), content.trim(), TextUtils.isEmpty(commentId) ? null : commentId,
                TextUtils.isEmpty(replyUserId) ? null : replyUserId, null, new RequestDataCallback<DynamicComment>(this) {
                    @Override
                    public void dataCallback(DynamicComment comment) {
                        if (!checkCallbackData(comment, true)) {
                            return;
                        }
                        if (!comment.isSuccess()) {
                            view.showToast(comment.getError_reason());
                            return;
                        }
                        // The new count from the reply is stored as text on the dynamic.
                        dynamic.setComment_num(String.valueOf(comment.getComment_num()));
                        cacheDynamic(dynamic);
                        view.addComment(comment);
                    }
                });
    }

    public void deleteComment(int commentId, final int position) {
        api.deleteDynamicComment(String.valueOf(commentId), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                view.showToast(result.getError_reason());
                if (result.isSuccess()) {
                    // position is the comment's row, which is passed to showEmpty after a
                    // successful delete.
                    view.showEmpty(position);
                }
            }
        });
    }

    /**
     * Takes the dynamic's comment count from the server again, and redraws its row.
     */
    public void refreshCommentCount() {
        if (dynamicId == null) {
            return;
        }
        api.getDynamicDetail(dynamicId, new RequestDataCallback<Dynamic>(this) {
            @Override
            public void dataCallback(Dynamic result) {
                // This callback does not use checkCallbackData, so a failed or empty reply is
                // dropped silently, with no toast.
                if (result == null || !result.isSuccess() || dynamic == null) {
                    return;
                }
                // Only the comment count is copied; the rest of the loaded dynamic stays as it
                // was.
                dynamic.setComment_num(result.getComment_num());
                cacheDynamic(dynamic);
                view.updateFollowState(true, -1);
            }
        });
    }

    /**
     * The other lists that show the dynamic take over its like, comment and greeting state.
     */
    public void notifyDynamicChanged() {
        cacheDynamic(dynamic);
    }

    public void reportDynamic() {
        // A report is aimed at the writer, so nothing is sent without a user.
        if (dynamic == null || dynamic.getUser() == null) {
            return;
        }
        report(dynamic.getUser().getId(), "dynamic", "举报动态：" + dynamic.getContent());
    }

    public void reportComment(DynamicComment comment) {
        report(comment.getUser_id(), "dynamic_comment", "举报评论：" + comment.getContent());
    }

    /**
     * The form carries the loaded dynamic's id even for a comment report; it is "" when no dynamic
     * is loaded.
     */
    private void report(int userId, String type, String content) {
        Map<String, String> form = new HashMap<>();
        form.put("user_id", String.valueOf(userId));
        form.put("complain_type", type);
        form.put("feed_id", dynamic == null ? "" : dynamic.getId());
        form.put("content", content);
        api.postFormData(form, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void changeFollow(final User user) {
        if (user == null) {
            return;
        }
        // The request follows the current state: a followed user is unfollowed, any other user is
        // followed, and the block flag is kept as it is.
        if (user.isFollowing()) {
            api.unfollowUser(String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>(this) {
                @Override
                public void dataCallback(BaseProtocol result) {
                    onRelationChanged(result, user, false, user.isBlacking());
                }
            });
        } else {
            api.followUser(String.valueOf(user.getId()), new RequestDataCallback<GeneralResultP>(this) {
                @Override
                public void dataCallback(GeneralResultP result) {
                    onRelationChanged(result, user, true, user.isBlacking());
                }
            });
        }
    }

    public void changeBlack(final User user) {
        if (user == null) {
            return;
        }
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP result) {
                // Blocking a user also ends following them.
                boolean blocking = !user.isBlacking();
                onRelationChanged(result, user, !blocking && user.isFollowing(), blocking);
            }
        };
        // One callback serves both requests, because it derives the new state from the user rather
        // than from the call made.
        if (user.isBlacking()) {
            api.removeBlacklist(String.valueOf(user.getId()), callback);
        } else {
            api.addBlacklist(String.valueOf(user.getId()), callback);
        }
    }

    private void onRelationChanged(BaseProtocol result, User user, boolean following, boolean blacking) {
        if (!checkCallbackData(result, true)) {
            return;
        }
        // The server's message is shown on failure too, but the flags and the redraw change only
        // on success, so a failed request leaves the user unchanged.
        view.showToast(result.getError_reason());
        if (result.isSuccess()) {
            user.setFollowing(following);
            user.setBlacking(blacking);
            view.updateFollowState(true, -1);
        }
    }
}
