package app.facade;

import static app.facade.ApiRequests.nextPage;
import static app.facade.ApiRequests.url;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api2.UserRelationApi;

/**
 * Other users as the signed-in user meets them: the nearby list, the recommended lists (one per
 * video category, each naming the others as tabs), searches by nickname, one user's profile, and
 * the feed of one type. List requests take the last page that came back as their cursor: one that
 * holds no users (a list being refreshed) asks for page 1, otherwise for the page after it.
 * getUserListPage, getUserListBase, getUserListMore, getUserListByType and getDynamicListPage
 * have no callers; their requests follow from their signatures alone.
 */
public class UserRelationApiImpl implements UserRelationApi {
    /** The list the recommend page shows; the page hands this path on with the users it opens. */
    private static final String RECOMMEND_LIST = "/api/user_search/video_category/1";

    /**
     * The next page of the list at a path the server gave (the user pager pages on from the
     * path it was handed with its users); any other text is a nickname to search for.
     */
    @Override
    public void getUserListByName(String name, UserListP lastP, RequestDataCallback<UserListP> callback) {
        if (name != null && (name.startsWith("/") || name.startsWith("http"))) {
            HTTPCaller.Instance().get(UserListP.class, url(name, "page", nextPage(lastP)), callback);
        } else {
            HTTPCaller.Instance().get(UserListP.class,
                    url("/api/users/search", "keyword", name, "page", nextPage(lastP)), callback);
        }
    }

    /**
     * The users near the signed-in user, nearest first (the nearby pages, for refresh and more).
     */
    @Override
    public void refreshUsers(UserListP lastP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users/nearby", "page", nextPage(lastP)), callback);
    }

    /**
     * The recommend page's list.
     */
    @Override
    public void loadUsers(UserListP lastP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url(RECOMMEND_LIST, "page", nextPage(lastP)), callback);
    }

    /**
     * Every user, as a search with no nickname given (the p2p page's list).
     */
    @Override
    public void searchUsers(UserListP lastP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users/search", "page", nextPage(lastP)), callback);
    }

    /**
     * One user's profile by id.
     */
    @Override
    public void getUserByKey(String userId, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/detail", "user_id", userId), callback);
    }

    @Override
    public void getUserListPage(RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users", "page", "1"), callback);
    }

    @Override
    public void getUserListBase(RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users", "page", "1"), callback);
    }

    @Override
    public void getUserListMore(UserListP lastP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users", "page", nextPage(lastP)), callback);
    }

    /**
     * The recommended list of video category type, narrowed to nicknames holding key.
     */
    @Override
    public void getUserListByType(int type, String key, UserListP lastP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class,
                url("/api/user_search/video_category/" + type, "keyword", key, "page", nextPage(lastP)), callback);
    }

    @Override
    public void getDynamicListPage(RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "page", "1"), callback);
    }

    /**
     * The feed of one type (the feed page's feedType), page by page.
     */
    @Override
    public void getDynamicListByKey(String type, DynamicListP lastP, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "type", type, "page", nextPage(lastP)), callback);
    }
}
