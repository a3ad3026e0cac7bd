/*
 * Loads a paged feed of Dynamic items, keeping every loaded item in feeds and the last page
 * response in listData, and reports results to a FeedView. requestFirstPage marks a refresh and
 * clears listData's feeds. feedCallback then empties feeds, appends the page and notifies the
 * view, and loadMore passes listData back to fetch the following page until isLastPaged. An empty
 * feedType selects the tag query; any other value selects the live API's keyed list. On success,
 * like, ring, follow and blacklist actions update the affected items in place before telling the
 * view.
 */
package app.dynamic;

import android.text.TextUtils;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicFeedPresenter extends BasePresenter{

	public FeedView view;
	public AppApi repository;
	/**
	 * Every item loaded so far across pages, in arrival order; positions from the view index into
	 * this list.
	 */
	public List<Dynamic> feeds = new ArrayList();
	/**
	 * Serves both first-page and next-page requests, and calls requestDataFinish before anything
	 * else so the view learns the request ended even when the result is rejected.
	 */
	public RequestDataCallback<DynamicListP> feedCallback = new RequestDataCallback<DynamicListP>(this) {
		@Override
		public void dataCallback(DynamicListP result) {
			view.requestDataFinish();
			if(checkCallbackData(result,true)) {
				if (result.getError() == 0) {
					int errorCode = -1;
					// The view receives -2 after a refresh has replaced the list and -1 after a
					// page has been appended.
					if (refreshing) {
						refreshing = false;
						feeds.clear();
						errorCode = -2;
					}
					// the same page arriving twice is ignored
					if (listData.getFeeds() != null && listData.getCurrent_page() == result.getCurrent_page())
						return;
					// The response replaces listData, and the next loadMore passes this object to
					// the request.
					listData = result;
					if (result.getFeeds() != null)
						feeds.addAll(result.getFeeds());
					view.showTabs(result.getTabs());
					view.onDataLoaded(feeds.isEmpty(), errorCode);
				} else
					view.showToast(result.getError_reason());
			}
		}
	};
	/**
	 * Starts with no feeds, so the first response passes the duplicate-page check.
	 */
	public DynamicListP listData = new DynamicListP();
	@Override
	public BaseView getView() {
		return this.view;
	}

	/**
	 * Any out-of-range position gives null rather than an exception.
	 */
	public Dynamic getDynamic(int index) {
		if (index >= feeds.size() || index < 0)
			return null;
		return (Dynamic)feeds.get(index);
	}

	/**
	 * Empty selects the tag query; any other value is sent as the key to the live API.
	 */
	public String feedType = "";

	public DynamicFeedPresenter(FeedView dynamicFeedView) {
		this.view = dynamicFeedView;
		this.repository = AppServices.getShopApi();
		AppServices.getThemeApi();
	}

	public void openDynamic(int position) {
		Dynamic dynamic = getDynamic(position);
		if(dynamic == null)
			return;
		view.openDynamicDetail(dynamic);
	}

	/**
	 * Copies the like flag, like count, comment count and ring flag from each cached copy onto the
	 * matching feed item; items with no cached copy keep their values.
	 */
	public void mergeLocalState() {
		Iterator iterator = feeds.iterator();
		while(iterator.hasNext()){
			Dynamic dynamic = (Dynamic)iterator.next();
			// cached entries are keyed by current user id and dynamic id
			String string2 = getCurrentUser().getId() + "_" + dynamic.getId();
			Dynamic remoteDynamic = getAppController().getCachedDynamic(string2);
			if(remoteDynamic == null)
				continue;
			dynamic.setIs_like(remoteDynamic.isIs_like());
			dynamic.setLike_num(remoteDynamic.getLike_num());
			dynamic.setComment_num(remoteDynamic.getComment_num());
			dynamic.setIs_ringed(remoteDynamic.isIs_ringed());
		}
	}

	/**
	 * Takes a response obtained elsewhere. feeds is cleared only when listData holds no feeds, as
	 * after requestFirstPage or on a new presenter; otherwise the items are appended. Pages are
	 * not checked for repeats, and the view always receives -2.
	 */
	public void updateList(DynamicListP dynamicListP) {
		if (dynamicListP == null)
			return;
		setExpiredAt(dynamicListP.getExpired_at());
		if (listData.getFeeds() == null)
			feeds.clear();
		this.listData = dynamicListP;
		if (dynamicListP.getFeeds() != null)
			feeds.addAll(dynamicListP.getFeeds());
		view.onDataLoaded(feeds.isEmpty(), -2);
	}

	private boolean refreshing;

	public void requestFirstPage(String keyword) {
		refreshing = true;
		// Nulling the feeds turns off the duplicate-page check in feedCallback, so a first page is
		// accepted even when its page number equals the one already shown.
		listData.setFeeds(null);
		if (TextUtils.isEmpty(feedType))
			repository.loadDynamicListByTag(listData,keyword,feedCallback);
		else {
			AppServices.getLiveApi().getDynamicListByKey(feedType,listData,feedCallback);
		}
	}

	/**
	 * The server's error_reason is shown as a toast on success as well as on failure.
	 */
	public void unfollowUser(final User currentUser) {
		repository.unfollowUser(String.valueOf(currentUser.getId()), new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol baseProtocol) {
				if(checkCallbackData(baseProtocol,true)){
					if(baseProtocol.getError() == 0)
						setFollowingState(currentUser,false);
					view.showToast(baseProtocol.getError_reason());
				}
			}
		});
	}

	/**
	 * Updates every feed item whose user has the same id, since one user may have several items.
	 */
	public void setBlackingState(User user, boolean isBlacking) {
		Iterator iterator = getFeeds2().iterator();
		while (iterator.hasNext()) {
			Dynamic dynamic = (Dynamic)iterator.next();
			if (dynamic.getUser().getId() != user.getId())
				continue;
			dynamic.getUser().setBlacking(isBlacking);
		}
	}

	/**
	 * isLiked is stored as given, while the like count comes from the server's Like result.
	 */
	public void onLikeResult(boolean isLiked, final Like likeResult, final int position) {
		final Dynamic dynamic = getDynamic(position);
		if (dynamic == null)
			return;
		dynamic.setLike_num(likeResult.getLike_num());
		dynamic.setIs_like(isLiked);
		view.onLikeChanged(true,position);
	}

	public void onLikeClick(int position) {
		Dynamic dynamic = getDynamic(position);
		if (dynamic == null)
			return;
		likeDynamic(position,dynamic.getId());
	}

	public List<Dynamic> getFeeds2() {
		return this.feeds;
	}

	/**
	 * Sends the item's user id and item id; on success both the user and the item are marked as
	 * rung, and the view is told which position changed.
	 */
	public void sendRing(final int position) {
		Dynamic dynamic = getDynamic(position);
		if(dynamic == null)
			return;
		User feedUser = dynamic.getUser();
		if(feedUser == null)
			return;
		final User user = feedUser;
		final Dynamic currentDynamic = dynamic;
		repository.getRingByCode("feed", feedUser.getId(), dynamic.getId(), new RequestDataCallback<Ring>() {
			@Override
			public void dataCallback(Ring ring) {
				if(checkCallbackData(ring,true)){
					if(ring.isSuccess()) {
						user.setIs_ringed(true);
						currentDynamic.setIs_ringed(true);
						view.onRingChanged(true,position);
					}else
						view.showToast(ring.getError_reason());
				}

			}
		});
	}

	public void setFollowingState(User user, boolean isFollowing) {
		Iterator iterator = getFeeds2().iterator();
		while (iterator.hasNext()) {
			Dynamic dynamic = (Dynamic)iterator.next();
			if (dynamic.getUser().getId() != user.getId())
				continue;
			dynamic.getUser().setFollowing(isFollowing);
		}
	}

	public void toggleBlacklist(User user) {
		if(user == null)
			return;
		if (user.isBlacking()) {
			unblockUser(user);
		} else {
			blockUser(user);
		}
	}

	public void openComments(int position) {
		Dynamic dynamic = getDynamic(position);
		if (dynamic == null)
			return;
		view.showCommentPage(dynamic);
	}

	public void likeDynamic(final int position, String dynamicId) {
		Dynamic currentDynamic = getDynamic(position);
		cacheDynamic(currentDynamic);
		repository.likeDynamic(dynamicId,"from_dynamic", new RequestDataCallback<Like>() {
			@Override
			public void dataCallback(Like likeResult) {
				// This callback passes false to checkCallbackData and tests getError_code, while
				// the follow and blacklist callbacks pass true and test getError.
				if(checkCallbackData(likeResult,false)) {
					if (likeResult.getError_code() == 0)
						onLikeResult(true, likeResult, position);
					else
						view.showToast(likeResult.getError_reason());
				}
			}
		});
	}

	public void setFeedType(String propertyId) {
		this.feedType = propertyId;
	}

	public DynamicListP getList() {
		return this.listData;
	}

	public void toggleFollow(User user) {
		if(user == null)
			return;
		if (user.isFollowing()) {
			unfollowUser(user);
		} else {
			followUser(user);
		}
	}

	/**
	 * At the last page no request is made; requestDataFinish alone ends the view's wait.
	 */
	public void loadMore(String keyword) {
		if (listData.isLastPaged()) {
			view.requestDataFinish();
		} else if (TextUtils.isEmpty(feedType))
			repository.loadDynamicListByTag(listData,keyword,feedCallback);
		else {
			AppServices.getLiveApi().getDynamicListByKey(feedType,listData,feedCallback);
		}
	}

	/**
	 * Builds a UserForm from the item id and the double-tap flag and hands it to the app
	 * controller.
	 */
	public void submitFollowForm(int position, boolean isDoubleTap) {
		Dynamic dynamic = getDynamic(position);
		UserForm userForm = new UserForm(dynamic.getId(), isDoubleTap);
		getAppController().openUserForm(userForm);
	}

	public void followUser(final User currentUser) {
		repository.followUser(String.valueOf(currentUser.getId()), new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP baseProtocol) {
				if(checkCallbackData(baseProtocol,true)){
					if(baseProtocol.getError() == 0)
						setFollowingState(currentUser,true);
					view.showToast(baseProtocol.getError_reason());
				}
			}
		});
	}

	public void unblockUser(final User currentUser) {
		repository.removeBlacklist(String.valueOf(currentUser.getId()), new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP generalResultP) {
				if(checkCallbackData(generalResultP,true)) {
					if (generalResultP.getError() == 0) {
						setBlackingState(currentUser, false);
					}
					view.showToast(generalResultP.getError_reason());
				}
			}
		});
	}

	/**
	 * On success the flag is set on the passed User and also on each feed item's user with the
	 * same id.
	 */
	public void blockUser(final User currentUser) {
		repository.addBlacklist(String.valueOf(currentUser.getId()), new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP generalResultP) {
				if(checkCallbackData(generalResultP,true)){
					if (generalResultP.getError() == 0) {
						currentUser.setBlacking(true);
						setBlackingState(currentUser, true);
					}
					view.showToast(generalResultP.getError_reason());
				}

			}
		});
	}
}
